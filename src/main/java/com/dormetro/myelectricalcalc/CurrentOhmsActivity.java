/*
 * Calculates electric current from a voltage and either a power or a resistance, and refreshes the
 * result as the user types. Every text edit and unit-spinner choice ends in CurrentOhmsCalculate,
 * which reads both inputs, scales kilo units by 1000, divides (I = P/V or I = V/R) and writes the
 * current, optionally in milliamps. The radio buttons set the shared cselect field and swap the
 * second field's caption and unit list. Clear and share can be reached from both buttons and the
 * options menu, and a banner and an interstitial ad surround the screen.
 */
package com.dormetro.myelectricalcalc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class CurrentOhmsActivity extends AppCompatActivity {

    /**
     * Inputs after kilo scaling and the current as displayed, written by CurrentOhmsCalculate and
     * zeroed by both clear paths; each calculation reads the fields again rather than these
     * values.
     */
    double voltage,resistance,current,power;

    /**
     * cselect is 0 when the second input is power and 1 when it is resistance. The radio handlers
     * set it, the saved state keeps it across a rotation, and CurrentOhmsCalculate reads it.
     */
    int cselect=0,cunit=0,punit=0,runit=0,vunit=0;

    private RadioButton cohms_powradio,cohms_resradio;
    private Button cohms_clear,cohms_share;
    private EditText cohms_voltage,cohms_powres,cohms_current;
    private TextView cohms_powrestext;
    private Spinner cohms_currentunit,cohms_powresunit,cohms_voltageunit;

    /**
     * Labels loaded from resources in onCreate; gpower and gresistance are swapped into the second
     * field's caption by the radio handlers.
     */
    public String gvoltage,gcurrent,gpower,gresistance,ghead;

    /**
     * Position matters: CurrentOhmsCalculate treats index 0 as the base unit and multiplies index
     * 1 by 1000, so reordering or adding entries changes the arithmetic.
     */
    public String[] ccur = {"Amps","milliAmps"}, cpow={"Watt","KiloWatt"}, cvol={"Volt","KiloVolt"}
            ,cres={"Ohm","KiloOhm"};

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;

    /**
     * Filled from the clock on each share and handed to currentDateTime.
     */
    private int tYear,tMonth,tDay,tHour,tMinute;

    /**
     * Indexed by Calendar.MONTH, which counts from 0, so the resource array must hold at least
     * twelve names in calendar order.
     */
    public String[] tarrMonth;
    public String cresultstring;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.currentohms);

        // Banner Ads
        mAdView = findViewById(R.id.adViewCOhms);

        // The banner stays hidden until an ad arrives and is removed from layout on failure, so a
        // failed load leaves no empty space.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }
        });

        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Interstitial Ads
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Load the next interstitial once the current one is closed
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A shown interstitial is used up, so a fresh one is requested after each close to
                // make isLoaded true again for the next iAd call.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        cohms_powrestext = findViewById(R.id.cohmspowrestext);
        cohms_current= findViewById(R.id.cohmscurrent);
        cohms_powres= findViewById(R.id.cohmspowres);
        cohms_voltage= findViewById(R.id.cohmsvoltage);

        cohms_currentunit= findViewById(R.id.cohmscurrentunit);
        cohms_powresunit= findViewById(R.id.cohmspowresunit);
        cohms_voltageunit= findViewById(R.id.cohmsvoltageunit);

        cohms_powradio= findViewById(R.id.cohmspowradio);
        cohms_resradio= findViewById(R.id.cohmsresradio);

        cohms_clear= findViewById(R.id.cohmsclear);
        cohms_share= findViewById(R.id.cohmsshare);

        gvoltage = getResources().getString(R.string.voltage_name);
        gcurrent = getResources().getString(R.string.current_name);
        gpower = getResources().getString(R.string.power_name);
        gresistance = getResources().getString(R.string.resistance_name);
        ghead = getResources().getString(R.string.current_head);

        this.setTitle(ghead);

        // The second spinner starts with power units because cselect starts at 0.
        ArrayAdapter<String> acc = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,
                ccur );
        acc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cohms_currentunit.setAdapter(acc);
        cohms_currentunit.setPrompt(gcurrent);

        ArrayAdapter<String> adv = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,
                cvol );
        adv.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cohms_voltageunit.setAdapter(adv);
        cohms_voltageunit.setPrompt(gvoltage);

        ArrayAdapter<String> adp = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,
                cpow );
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cohms_powresunit.setAdapter(adp);
        cohms_powresunit.setPrompt(gpower);

        cohms_powradio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cselect=0;
                cohms_resradio.setChecked(false);
                cohms_powrestext.setText(gpower);
                cohms_powres.requestFocus();
                // Clearing the field fires its TextWatcher, which blanks the current, so a number
                // typed for the old quantity is never read against the new units.
                cohms_powres.setText("");

                ArrayAdapter<String> adc = new ArrayAdapter<String>(CurrentOhmsActivity.this,
                        android.R.layout.simple_spinner_item,cpow );
                adc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // A new adapter puts the unit back on its first entry, Watt here or Ohm in the
                // resistance handler.
                cohms_powresunit.setAdapter(adc);
                cohms_powresunit.setPrompt(gpower);
            }
        });

        cohms_resradio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cselect=1;
                cohms_powradio.setChecked(false);
                cohms_powrestext.setText(gresistance);
                cohms_powres.requestFocus();
                cohms_powres.setText("");

                ArrayAdapter<String> adc = new ArrayAdapter<String>(CurrentOhmsActivity.this,
                        android.R.layout.simple_spinner_item,cres );
                adc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                cohms_powresunit.setAdapter(adc);
                cohms_powresunit.setPrompt(gresistance);
            }
        });

        cohms_voltage.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // A lone "." becomes "0."; setText fires this watcher again, and on that pass the
                // text is "0.", which parseDouble reads as 0.
                if (cohms_voltage.length() > 0 && cohms_voltage.getText().toString().contentEquals(".")){
                    cohms_voltage.setText("0.");
                    // setText leaves the cursor at the start, so it is moved to the end to let
                    // typing continue after the point.
                    cohms_voltage.setSelection(cohms_voltage.getText().length());
                }
                else if (cohms_voltage.length() > 0 && cohms_powres.length() > 0){
                    // Calculates only when both fields have text, because CurrentOhmsCalculate
                    // parses both without checking.
                    CurrentOhmsCalculate();
                }
                else {
                    // With either field empty the result is blanked rather than left showing a
                    // stale value.
                    cohms_current.setText("");
                }
            }
        });

        cohms_powres.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (cohms_powres.length() > 0 && cohms_powres.getText().toString().contentEquals(".")){
                    cohms_powres.setText("0.");
                    cohms_powres.setSelection(cohms_powres.getText().length());
                }
                else if (cohms_voltage.length() > 0 && cohms_powres.length() > 0){
                    CurrentOhmsCalculate();
                }
                else {
                    cohms_current.setText("");
                }
            }
        });

        // A unit change alone redoes the calculation, so the shown current always matches the
        // current spinner positions.
        cohms_voltageunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {
                if (cohms_voltage.length() > 0 && cohms_powres.length() > 0){
                    CurrentOhmsCalculate();
                }
                else {
                    cohms_current.setText("");
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        cohms_powresunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {
                if (cohms_voltage.length() > 0 && cohms_powres.length() > 0){
                    CurrentOhmsCalculate();
                }
                else {
                    cohms_current.setText("");
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        cohms_currentunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {
                if (cohms_voltage.length() > 0 && cohms_powres.length() > 0){
                    CurrentOhmsCalculate();
                }
                else {
                    cohms_current.setText("");
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        cohms_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The interstitial is offered only when both inputs had text, so clearing an empty
                // form shows no ad.
                if(cohms_voltage.getText().toString().trim().length() >0 && cohms_powres.getText().toString().trim().length()>0) {
                    iAd();
                }
                // Emptying the fields fires their watchers, which blank the result, and
                // setSelection(0) reaches the item listeners, which also take their clear branch
                // because the fields are now empty.
                cunit=0;punit=0;runit=0;vunit=0;
                current=0;power=0;resistance=0;voltage=0;
                cohms_current.setText("");
                cohms_powres.setText("");
                cohms_voltage.setText("");
                cohms_currentunit.setSelection(0);
                cohms_powresunit.setSelection(0);
                cohms_voltageunit.setSelection(0);
                // cselect and the caption are left alone, so resistance mode survives a clear.
                cohms_voltage.requestFocus();     }

        });

        cohms_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ShareCurrentResults();
            }

        });

        // A rotation builds the screen anew with cselect at 0. A saved resistance mode is put back
        // through its radio before the fields get their text back.
        if (savedInstanceState != null && savedInstanceState.getInt("cselect") == 1) {
            cohms_resradio.performClick();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the power/resistance mode is put in the bundle; onCreate reads it back under the
        // same key.
        outState.putInt("cselect", cselect);
    }

    /**
     * Example: 12 Volt and 24 Watt give 24 / 12 = 2.0 amps, or 2000.0 with milliAmps selected; 1
     * KiloVolt and 2 KiloOhm give 1000 / 2000 = 0.5 amps. With a voltage of 0 the double division
     * gives Infinity for power and NaN for a zero resistance.
     */
    private void CurrentOhmsCalculate() {

        voltage=Double.parseDouble(cohms_voltage.getText().toString());
        vunit=cohms_voltageunit.getSelectedItemPosition();
        // Index 0 is already the base unit; any other index is the kilo unit, so 1.5 KiloVolt
        // becomes 1500.
        if (vunit==0) voltage*=1;
        else voltage*=1000;

        if (cselect==0){

            power=Double.parseDouble(cohms_powres.getText().toString());
            punit=cohms_powresunit.getSelectedItemPosition();
            if (punit==0) power*=1;
            else power*=1000;
            // The current unit is read in both branches, so the scaling below uses the spinner's
            // present position.
            cunit=cohms_currentunit.getSelectedItemPosition();
            current=power/voltage;
        }
        else if (cselect==1){
            resistance=Double.parseDouble(cohms_powres.getText().toString());
            runit=cohms_powresunit.getSelectedItemPosition();
            if (runit==0) resistance*=1;
            else resistance*=1000;
            cunit=cohms_currentunit.getSelectedItemPosition();
            current=voltage/resistance;
        }

        // Amps to milliAmps is a multiply by 1000, so 0.25 A shows as 250.0.
        if (cunit==0) current*=1;
        else current*=1000;

        // String.valueOf prints the full double, with no rounding, so results can be long.
        cohms_current.setText(String.valueOf(current));

        // For example 3 Volt over 9 Ohm prints "0.3333333333333333", 18 characters, which is over
        // 15 and gets the smaller 16 size.
        if(cohms_current.length()>15) {
            cohms_current.setTextSize(16);
        }
        else {
            cohms_current.setTextSize(18);
        }
    }

    private void ShareCurrentResults() {
        // Sharing needs both inputs; with either blank nothing happens and no message is shown.
        if (cohms_voltage.getText().toString().trim().length() !=0 && cohms_powres.getText().toString().trim().length()!=0)
        {
            // Built from the on-screen texts and spinner items, so it shares exactly what is
            // displayed, including the caption set by the radios.
            cresultstring=getResources().getString(R.string.current_head) + "\n\n" +
                    getResources().getString(R.string.voltage_name) + " : " + cohms_voltage.getText().toString()
                    +" " + cohms_voltageunit.getSelectedItem().toString()+ "\n" +
                    cohms_powrestext.getText().toString() + " : " + cohms_powres.getText().toString()+ " " +
                    cohms_powresunit.getSelectedItem().toString()+"\n\n"+
                    getResources().getString(R.string.current_name) + " : " + cohms_current.getText().toString()
                    + " " + cohms_currentunit.getSelectedItem().toString()


                    + "\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";

            tarrMonth = getResources().getStringArray(R.array.month_array);
            Calendar tc = Calendar.getInstance();
            tYear=tc.get(Calendar.YEAR);
            tMonth=tc.get(Calendar.MONTH);
            tDay=tc.get(Calendar.DAY_OF_MONTH);
            tHour=tc.get(Calendar.HOUR_OF_DAY);
            tMinute=tc.get(Calendar.MINUTE);
            // Fields are read once from the same Calendar instance, so all parts come from one
            // moment.
            String tdate=currentDateTime(tYear,tMonth,tDay,tHour,tMinute);

            Intent lintent = new Intent(android.content.Intent.ACTION_SEND);
            lintent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + tdate);
            lintent.putExtra(android.content.Intent.EXTRA_TEXT, cresultstring);
            // The empty data with a text/plain type sets the MIME type the chooser uses to pick
            // apps that take text.
            lintent.setDataAndType(Uri.parse(""), "text/plain");
            startActivity(Intent.createChooser(lintent, getResources().getString(R.string.rvia_name)));
        }
    }

    /**
     * Example: day 5, hour 9, minute 7 give the month name, then "05, ", the year and " 9:07"; the
     * hour is not padded.
     */
    private String currentDateTime(int tyear,int tmonth,int tdate, int thour, int tmin){
        return tarrMonth[tmonth] + " " + LPad(tdate + "", "0", 2) + ", "
                + tyear + " " + thour + ":" + LPad(tmin + "", "0", 2);
    }

    /**
     * Prepends Pad once per missing character until str reaches len, so "7" with len 2 becomes
     * "07" and "12" or longer is returned unchanged.
     */
    private static String LPad(String str, String Pad, int len) {
        for (int i=str.length(); i < len;  i++) {
            str = Pad + str;
        }
        return new String(str);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.clearmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every handled case breaks out and still returns the result of the superclass call.
        switch (item.getItemId()) {
            case R.id.clrmenu:
                // Same steps as the clear button's handler, so both must be changed together.
                if(cohms_voltage.getText().toString().trim().length() > 0 && cohms_powres.getText().toString().trim().length()>0) {
                    iAd();
                }
                cunit=0;punit=0;runit=0;vunit=0;
                current=0;power=0;resistance=0;voltage=0;
                cohms_current.setText("");
                cohms_powres.setText("");
                cohms_voltage.setText("");
                cohms_currentunit.setSelection(0);
                cohms_powresunit.setSelection(0);
                cohms_voltageunit.setSelection(0);
                cohms_voltage.requestFocus();
                break;

            case R.id.rsharemenu:
                ShareCurrentResults();
                break;

            case R.id.adcfreemenu:
                // Opens the app's store listing through a market URI; this needs an installed app
                // that handles that scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
                startActivity(intent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void iAd() {
        // When no ad has loaded yet nothing is shown and no new request is made here.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass pause and resumed after the superclass
        // resume, following the activity lifecycle.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // The banner is destroyed together with the activity so it stops its own loading and
        // refreshing.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
