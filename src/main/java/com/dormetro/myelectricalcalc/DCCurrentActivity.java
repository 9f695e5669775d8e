/*
 * Computes the DC current a motor draws from its horsepower output, supply voltage and efficiency,
 * using current = hp × 746 / (voltage × efficiency). Text watchers on the voltage, horsepower and
 * efficiency fields and listeners on both unit spinners call DCCurrentHPCalculate whenever all
 * three inputs hold text, and blank the current field otherwise. Clear and share act through both
 * buttons and the options menu. A banner ad and an interstitial ad are loaded in onCreate; the
 * interstitial is shown only when clearing a filled form, and the banner follows the activity
 * lifecycle.
 */
package com.dormetro.myelectricalcalc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class DCCurrentActivity extends AppCompatActivity {

    /**
     * dchpc_current receives the computed result; the other three fields are inputs.
     */
    private EditText dchpc_voltage, dchpc_current, dchpc_eff, dchpc_hp;
    private Spinner dchpc_voltageunit, dchpc_currentunit;
    private Button dchpc_clear, dchpc_share;

    /**
     * Spinner positions copied in DCCurrentHPCalculate: 0 means Volt or Amps, 1 means KiloVolt or
     * milliAmps, matching the order of dchpcvol and dchpccur.
     */
    int cunit = 0, vunit = 0;

    /**
     * Working values for the last calculation; voltage is held in volts after unit scaling.
     */
    double current, hp, eff, voltage;

    /**
     * Position in these arrays decides the scale factor used in DCCurrentHPCalculate, so
     * reordering them changes the results.
     */
    public String[] dchpccur={"Amps","milliAmps"};
    public String[] dchpcvol={"Volt","KiloVolt"};
    public String gvoltage,gcurrent;
    public String dchpcresultstring,ghead;

    /**
     * Filled from R.array.month_array on each share and indexed by the zero-based Calendar month.
     */
    public String[] tarrMonth;
    private int tYear,tMonth,tDay,tHour,tMinute;

    private AdView mAdView;
    private AdRequest adRequest;
    private InterstitialAd mInterstitialAd;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dccurrent);

        // The banner starts hidden or shown by layout and is made visible only once an ad arrives,
        // and removed from the layout if loading fails.
        mAdView = findViewById(R.id.adViewDCCurrent);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                mAdView.setVisibility(View.GONE);
            }
        });

        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // After each close the interstitial requests a new ad, so a later iAd call can find one
        // loaded.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


        gvoltage = getResources().getString(R.string.voltage_name);
        gcurrent = getResources().getString(R.string.current_name);
        ghead = getResources().getString(R.string.dccurrenthp_head);

        setTitle(ghead);

        dchpc_voltage = findViewById(R.id.dchpcvoltage);
        dchpc_current = findViewById(R.id.dchpccurrent);
        dchpc_eff = findViewById(R.id.dchpceff);
        dchpc_hp = findViewById(R.id.dchpchp);

        dchpc_voltageunit = findViewById(R.id.dchpcvoltageunit);
        dchpc_currentunit = findViewById(R.id.dchpccurrentunit);

        dchpc_clear = findViewById(R.id.dchpcclear);
        dchpc_share = findViewById(R.id.dchpcshare);

        // Both spinners open at position 0, so a new form computes in Volt and Amps.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dchpcvol);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dchpc_voltageunit.setAdapter(adapter1);
        dchpc_voltageunit.setPrompt(gvoltage);

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dchpccur);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dchpc_currentunit.setAdapter(adapter2);
        dchpc_currentunit.setPrompt(gcurrent);

        // Efficiency is a fraction from 0 to 1, not a percentage.
        dchpc_eff.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A lone "." becomes "0." so it can be parsed; setText fires this watcher again,
                // and on that pass "0." parses to 0.0 and falls through to the later branches.
                if(dchpc_eff.length() > 0 && dchpc_eff.getText().toString().contentEquals(".")) {
                    dchpc_eff.setText("0.");
                    dchpc_eff.setSelection(dchpc_eff.getText().length());
                }else if(dchpc_eff.length() > 0 && Double.parseDouble(dchpc_eff.getText().toString())>1){
                    dchpc_eff.setText("1");
                    dchpc_eff.setSelection(dchpc_eff.getText().length());
                }else if(dchpc_voltage.length() > 0 && dchpc_hp.length() > 0 && dchpc_eff.length() > 0){

                    DCCurrentHPCalculate();

                } else {

                    dchpc_current.setText("");

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same "." handling and all-three-inputs rule as the efficiency watcher, without any upper
        // bound.
        dchpc_voltage.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(dchpc_voltage.length() > 0 && dchpc_voltage.getText().toString().contentEquals(".")) {
                    dchpc_voltage.setText("0.");
                    dchpc_voltage.setSelection(dchpc_voltage.getText().length());
                } else   if(dchpc_voltage.length() > 0 && dchpc_hp.length() > 0 && dchpc_eff.length() > 0) {

                    DCCurrentHPCalculate();

                } else{

                    dchpc_current.setText("");

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dchpc_hp.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(dchpc_hp.length() > 0 && dchpc_hp.getText().toString().contentEquals(".")) {
                    dchpc_hp.setText("0.");
                    dchpc_hp.setSelection(dchpc_hp.getText().length());
                } else if(dchpc_voltage.length() > 0 && dchpc_hp.length() > 0 && dchpc_eff.length() > 0) {

                    DCCurrentHPCalculate();

                } else   {

                    dchpc_current.setText("");

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Changing either unit recomputes at once, so the result always matches the selected units
        // when the inputs are complete.
        dchpc_voltageunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(dchpc_voltage.length() > 0 && dchpc_hp.length() > 0 && dchpc_eff.length() > 0) {

                    DCCurrentHPCalculate();

                } else {

                    dchpc_current.setText("");

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dchpc_currentunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(dchpc_voltage.length() > 0 && dchpc_hp.length() > 0 && dchpc_eff.length() > 0) {

                    DCCurrentHPCalculate();

                } else {

                    dchpc_current.setText("");

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Clearing empties each field; each setText("") fires its watcher, which finds an empty
        // input and blanks the current field as well.
        dchpc_clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The interstitial is offered only when voltage, current and efficiency all hold
                // text, so clearing an already empty form shows no ad.
                if(dchpc_voltage.getText().toString().trim().length() > 0 && dchpc_current.getText().toString().trim().length() > 0 && dchpc_eff.getText().toString().trim().length() > 0 ){
                    iAd();
                }

                cunit = 0; vunit = 0;
                current = 0; hp = 0; eff = 0; voltage = 0;

                dchpc_voltage.setText("");
                dchpc_current.setText("");
                dchpc_eff.setText("");
                dchpc_hp.setText("");

                // Spinners go back to Volt and Amps before focus returns to the voltage field.
                dchpc_voltageunit.setSelection(0);
                dchpc_currentunit.setSelection(0);

                dchpc_voltage.requestFocus();

            }
        });

        dchpc_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                ShareDCHPCResults();

            }
        });


    } // OnCreate Ends

    /**
     * Reads the three inputs, converts voltage to volts, divides input power in watts (746 per
     * horsepower) by voltage times efficiency, then scales to the chosen current unit. Example: 2
     * hp at 230 V and 0.8 efficiency gives 1492 / 184 ≈ 8.1087 A, or about 8108.7 in milliAmps;
     * 0.23 KiloVolt yields the same result.
     */
    private void DCCurrentHPCalculate() {

        voltage = Double.parseDouble(dchpc_voltage.getText().toString());
        // Any position other than 0 is treated as KiloVolt.
        vunit = dchpc_voltageunit.getSelectedItemPosition();
        if(vunit == 0) {
            voltage = voltage * 1;								//Volt
        }else {
            voltage = voltage * 1000;							//KiloVolt
        }

        // Horsepower is used as typed; it has no unit spinner.
        hp = Double.parseDouble(dchpc_hp.getText().toString());
        eff = Double.parseDouble(dchpc_eff.getText().toString());

        cunit = dchpc_currentunit.getSelectedItemPosition();

        current = (hp * 746) / (voltage * eff);

        // Any position other than 0 is treated as milliAmps, so amps are multiplied by 1000.
        if(cunit == 0) {
            current = current * 1;					// Amps
        } else {
            current = current * 1000;				// milliAmps
        }

        // The full double is shown unrounded, so results such as 8.108695652173912 can be long.
        dchpc_current.setText(String.valueOf(current));

        // setTextSize(float) takes scaled pixels; strings longer than 15 characters use the
        // smaller size so they fit the field.
        if(dchpc_current.length()>15)
        {
            dchpc_current.setTextSize(16);
        }
        else
        {
            dchpc_current.setTextSize(18);
        }


    } // Method Ends

    /**
     * Builds a plain-text summary of the current inputs and result and hands it to the system
     * share chooser, with a subject made of the app name and the current date and time.
     */
    private void ShareDCHPCResults() {

        // Sharing does nothing unless voltage, horsepower and efficiency are non-blank after
        // trimming.
        if(dchpc_voltage.getText().toString().trim().length() != 0 && dchpc_hp.getText().toString().trim().length() != 0 && dchpc_eff.getText().toString().trim().length() != 0 ){

            // Inputs are copied as typed, followed by the spinner's selected label, rather than
            // the scaled numbers used in the calculation.
            dchpcresultstring  = getResources().getString(R.string.dccurrenthp_head)+"\n\n"
                    +getResources().getString(R.string.voltage_name)+" : "+dchpc_voltage.getText().toString()+" "+dchpc_voltageunit.getSelectedItem().toString()+"\n"
                    +getResources().getString(R.string.horsepower_name)+" : "+dchpc_hp.getText().toString()+"\n"
                    +getResources().getString(R.string.efficiencyoutput_name)+" : "+dchpc_eff.getText().toString()+"\n\n"
                    +getResources().getString(R.string.current_name)+" : "+dchpc_current.getText().toString()+" "+dchpc_currentunit.getSelectedItem().toString()
                    +"\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";

            tarrMonth = getResources().getStringArray(R.array.month_array);

            final Calendar c = Calendar.getInstance();
            tYear = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, which lets it index tarrMonth directly.
            tMonth = c.get(Calendar.MONTH);
            tDay = c.get(Calendar.DAY_OF_MONTH);
            tHour = c.get(Calendar.HOUR_OF_DAY);
            tMinute = c.get(Calendar.MINUTE);

            // tarrMonth must be loaded before this call, since currentDateTime reads it.
            String ddt = currentDateTime(tYear,tMonth,tDay,tHour,tMinute);

            Intent shareIntent = new Intent(android.content
                    .Intent.ACTION_SEND);

            String extrasubject  = getResources().getString(R.string.app_name)+" - "+ddt;

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, extrasubject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, dchpcresultstring );
            shareIntent.setDataAndType(Uri.parse(""), "text/plain");
            // The chooser lets the user choose the receiving app, titled with the rvia_name
            // string.
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.rvia_name) ));

        }

    }

    /**
     * Formats as month name, zero-padded day, year, then hour and zero-padded minute; for example
     * day 5, hour 9, minute 7 gives "... 05, <year> 9:07", with the hour left unpadded.
     */
    private String currentDateTime(int year, int month, int day, int hour, int minute) {

        return tarrMonth[month] + " " + LPad("" + day, "0", 2) + ", " + year + " " + hour + ":" + LPad("" + minute, "0", 2);

    }

    /**
     * Prepends sPad until s reaches iNum characters, so LPad("5", "0", 2) returns "05"; strings
     * already that long come back unchanged.
     */
    private static String LPad(String s, String sPad,int iNum) {

        for (int i = s.length(); i < iNum; i++)
            s = sPad + s;

        return new String(s);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.clearmenu, menu);

        return true;
    }

    /**
     * Menu actions: open the store listing, clear the form in the same way as the clear button, or
     * share the results.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.adcfreemenu:

                final  Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
                startActivity(goToMarket);

                break;

            // Repeats the clear button's logic, including the condition for showing the
            // interstitial.
            case R.id.clrmenu:
                if(dchpc_voltage.getText().toString().trim().length() > 0 && dchpc_current.getText().toString().trim().length() > 0 && dchpc_eff.getText().toString().trim().length() > 0 ){
                    iAd();
                }

                cunit = 0; vunit = 0;
                current = 0; hp = 0; eff = 0; voltage = 0;

                dchpc_voltage.setText("");
                dchpc_current.setText("");
                dchpc_eff.setText("");
                dchpc_hp.setText("");

                dchpc_voltageunit.setSelection(0);
                dchpc_currentunit.setSelection(0);

                dchpc_voltage.requestFocus();

                break;

            case R.id.rsharemenu:

                ShareDCHPCResults();

                break;

        }

        // Handled items still fall through to the superclass, and its result is what gets
        // returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the interstitial only if one has finished loading; otherwise the call does nothing.
     */
    private void iAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * The banner is paused before the superclass pause and resumed after the superclass resume.
     */
    @Override
    public void onPause() {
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

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // The banner's resources are released before the activity itself is torn down.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
