/*
 * Converts apparent power and a single-phase voltage into line current, and recomputes as the user
 * edits either input or changes a unit spinner. onCreate sets up the layout, the banner and
 * interstitial ads, and every listener. Each input and spinner listener calls
 * SinglekVAAmpsCalculate once both the voltage and kVA fields have text, and otherwise blanks the
 * current field. The Clear button and the clear menu item run the same reset steps on the shared
 * unit and value fields. Sharing builds a plain-text summary with a date-stamped subject and
 * passes it to a chooser.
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
import android.widget.Spinner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class SinglekVAAmpsActivity extends AppCompatActivity {
    private Spinner ska_voltageunit, ska_currentunit;
    private EditText ska_voltage, ska_current, ska_kva;
    private Button ska_clear, ska_share;
    public String gvoltage, gcurrent, ghead;
    public String skaresultstring;
    /**
     * Spinner positions: 0 is the base unit (Volt, Amps) and 1 is the scaled unit (KiloVolt,
     * milliAmps), so these arrays' order must match the scaling branches in
     * SinglekVAAmpsCalculate.
     */
    int cunit = 0, vunit = 0;
    /**
     * Last parsed inputs and result: voltage is stored in volts after scaling, and current in
     * whichever output unit is selected.
     */
    double current, voltage, kva;
    public String[] skacur = {"Amps", "milliAmps"};
    public String[] skavol = {"Volt", "KiloVolt"};
    /**
     * Month names, loaded on each share and indexed by the zero-based Calendar month.
     */
    public String[] tarrMonth;
    private int tDay, tMonth, tYear, tHour, tMinute;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singlekvaamps);
        mAdView = findViewById(R.id.adViewSKvaA);
        // The banner takes space only once an ad arrives, because a failed load collapses it with
        // GONE.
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
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Reloading after each close means a later clear can find a loaded interstitial again.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        gvoltage = getResources().getString(R.string.voltage_name);
        gcurrent = getResources().getString(R.string.current_name);
        ghead = getResources().getString(R.string.skvaamps_head);
        this.setTitle(ghead);
        ska_voltage = findViewById(R.id.skavoltage);
        ska_current = findViewById(R.id.skacurrent);
        ska_kva = findViewById(R.id.skakva);
        ska_voltageunit = findViewById(R.id.skavoltageunit);
        ska_currentunit = findViewById(R.id.skacurrentunit);
        ska_clear = findViewById(R.id.skaclear);
        ska_share = findViewById(R.id.skashare);
        ArrayAdapter<String> adapterv = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, skavol);
        adapterv.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ska_voltageunit.setAdapter(adapterv);
        ska_voltageunit.setPrompt(gvoltage);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, skacur);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ska_currentunit.setAdapter(adapter);
        ska_currentunit.setPrompt(gcurrent);
        ska_voltage.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." becomes "0." so it parses. That setText re-enters this watcher, which
                // then calculates if kVA is filled. The caret is moved to the end because setText
                // resets it.
                if((ska_voltage.length()>0) && ska_voltage.getText().toString().contentEquals(".")) {
                    ska_voltage.setText("0.");
                    ska_voltage.setSelection(ska_voltage.getText().length());
                }else if((ska_voltage.length()>0)&&(ska_kva.length()>0)) {
                    SinglekVAAmpsCalculate();
                }else{
                    ska_current.setText("");
                }
            }
        });
        // Mirrors the voltage watcher, so editing either input recomputes the current.
        ska_kva.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if((ska_kva.length()>0) && ska_kva.getText().toString().contentEquals(".")) {
                    ska_kva.setText("0.");
                    ska_kva.setSelection(ska_kva.getText().length());
                }else if((ska_voltage.length()>0)&&(ska_kva.length()>0)) {
                    SinglekVAAmpsCalculate();
                }else{
                    ska_current.setText("");
                }
            }
        });
        // A unit change recomputes from the field text. Spinners also fire once when first laid
        // out, and with empty fields that only blanks the result.
        ska_voltageunit.setOnItemSelectedListener((new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                if((ska_voltage.length()>0)&&(ska_kva.length()>0)) {
                    SinglekVAAmpsCalculate();
                }else{
                    ska_current.setText("");
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {}
        }));
        ska_currentunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                if((ska_voltage.length()>0)&&(ska_kva.length()>0)) {
                    SinglekVAAmpsCalculate();
                }else{
                    ska_current.setText("");
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        ska_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial is offered only when there was a result to clear, and iAd skips
                // it if none has loaded.
                if(ska_kva.getText().toString().trim().length()>0 && ska_voltage.getText().toString().trim().length()>0){
                    iAd();
                }
                cunit = 0;
                vunit = 0;
                current = 0.0;
                kva = 0.0;
                voltage = 0.0;
                // Emptying the inputs fires their watchers, which also blank the current field.
                ska_voltage.setText("");
                ska_current.setText("");
                ska_kva.setText("");
                // Resetting the spinners to position 0 may fire their listeners, but with empty
                // inputs these only blank the result.
                ska_voltageunit.setSelection(0);
                ska_currentunit.setSelection(0);
                ska_kva.requestFocus();
            }
        });
        ska_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareSKAResults();
            }
        });
    }
    private void ShareSKAResults(){
        // Sharing does nothing when either input is empty. Otherwise the summary uses the field
        // text as typed, not the parsed numbers.
        if(ska_kva.getText().toString().trim().length()==0 || ska_voltage.getText().toString().trim().length()==0){
        }else{
            skaresultstring = getResources().getString(R.string.skvaamps_head) + "\n" + "\n"
                    + getResources().getString(R.string.kva_name) + " : " + ska_kva.getText().toString() + "\n"
                    + getResources().getString(R.string.voltage_name) + " : " + ska_voltage.getText().toString() + " " + ska_voltageunit.getSelectedItem().toString() + "\n"+"\n"
                    + getResources().getString(R.string.current_name) + " : " + ska_current.getText().toString() + " " + ska_currentunit.getSelectedItem().toString() + "\n"+"\n"
                    + "https://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";
            // Loaded here because currentDateTime indexes this array and runs only after this
            // line.
            tarrMonth = getResources().getStringArray(R.array.month_array);
            Calendar c = Calendar.getInstance();
            tYear = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so January maps to index 0 of the month array.
            tMonth = c.get(Calendar.MONTH);
            tDay = c.get(Calendar.DAY_OF_MONTH);
            tHour = c.get(Calendar.HOUR_OF_DAY);
            tMinute = c.get(Calendar.MINUTE);
            String cdate_time = currentDateTime(tYear, tMonth, tDay,tHour, tMinute);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + cdate_time);
            intent.putExtra(Intent.EXTRA_TEXT,skaresultstring);
            intent.setDataAndType(Uri.parse(""), "text/plain");
            startActivity(Intent.createChooser(intent,getResources().getString(R.string.rvia_name)));
        }
    }
    private String currentDateTime(int vyear, int vmonth, int vday, int vhour, int vminute) {
        // Day and minute are padded: day 7, hour 9, minute 5 gives "07, ... 9:05".
        return tarrMonth[vmonth] + " " + LPad(vday+"", "0",2)+", "+vyear+" "+vhour+":"+LPad(vminute+"", "0",2);
    }
    /**
     * Prepends the pad string once per missing character: "5" padded with "0" to length 2 becomes
     * "05". A string already at or over the length comes back unchanged.
     */
    private static String LPad(String vtobepadded, String vcharstopad, int vrequiredlength)
    {
        String vpadded = vtobepadded;
        for (int l = vpadded.length();l < vrequiredlength; l++)
        {
            vpadded = vcharstopad + vpadded;
        }
        return  new String(vpadded);
    }
    /**
     * Amps = kVA × 1000 / volts. For example, 10 kVA at 230 V gives 10/230×1000 ≈ 43.48 A.
     * Selecting KiloVolt turns 0.23 into 230 V first, and selecting milliAmps multiplies 43.48 by
     * 1000.
     */
    private void SinglekVAAmpsCalculate(){
        voltage = ((Double.parseDouble(ska_voltage.getText().toString())));
        vunit = ska_voltageunit.getSelectedItemPosition();
        if(vunit==0) {
            voltage = voltage * 1;
        }else{
            voltage = voltage * 1000;
        }
        kva = ((Double.parseDouble(ska_kva.getText().toString())));
        cunit = ska_currentunit.getSelectedItemPosition();
        // This is double arithmetic, so a voltage of 0 yields an infinite value, or NaN when kVA
        // is also 0, rather than throwing.
        current = ((kva / voltage) * 1000);
        if(cunit==0) {
            current = current * 1;
        }else{
            current = current * 1000;
        }
        ska_current.setText(String.valueOf(current));
        // Results longer than 15 characters are drawn at 16 instead of 18 scaled pixels.
        if (ska_current.length()>15){
            ska_current.setTextSize(16);
        }else{
            ska_current.setTextSize(18);
        }
    }
    public boolean onCreateOptionsMenu(Menu clearmenu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.clearmenu, clearmenu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The clear item repeats the Clear button's steps. The third item opens the app's store
        // listing through a market: URI.
        switch (item.getItemId()){
            case R.id.clrmenu:
                if(ska_kva.getText().toString().trim().length()>0 && ska_voltage.getText().toString().trim().length()>0){
                    iAd();
                }
                cunit = 0;
                vunit = 0;
                current = 0.0;
                kva = 0.0;
                voltage = 0.0;
                ska_voltage.setText("");
                ska_current.setText("");
                ska_kva.setText("");
                ska_voltageunit.setSelection(0);
                ska_currentunit.setSelection(0);
                ska_kva.requestFocus();
                break;
            case R.id.rsharemenu:
                ShareSKAResults();
                break;
            case R.id.adcfreemenu:
                Intent goMarket = new Intent(Intent.ACTION_VIEW);
                goMarket.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
                startActivity(goMarket);
                break;
        }
        // Every item, handled or not, returns the superclass result.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Shows the interstitial only if one has finished loading; otherwise nothing happens.
     */
    private void iAd(){
        if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }
    }
    @Override
    public void onPause() {
        // Banner lifecycle calls are forwarded so the ad pauses, resumes and is released along
        // with the activity.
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
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
