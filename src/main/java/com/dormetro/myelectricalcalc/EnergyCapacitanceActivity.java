/*
 * Computes the energy stored in a capacitor from a capacitance and a voltage typed by the user,
 * each with a unit picked from a spinner, and shows the result as soon as both fields hold text.
 * onCreate wires the views, two text watchers and two spinner listeners so that every edit or unit
 * change reruns EnergyCapacitanceCalculate, which scales both inputs to farads and volts and
 * writes ½CV² into the output field. A Clear button and a menu item reset inputs, units and cached
 * numbers, and may first show a preloaded interstitial ad. Share and a menu item build a
 * plain-text summary with a timestamp and hand it to a chooser. A banner ad is loaded at start and
 * is paused, resumed and destroyed along with the activity.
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

public class EnergyCapacitanceActivity extends AppCompatActivity {

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    private EditText esc_capacitance, esc_voltage, esc_energy;
    private Spinner esc_capacitanceunit, esc_voltageunit;
    private Button esc_clear, esc_share;
    /**
     * Working values of the last calculation, already converted to farads, volts and energy; they
     * are overwritten on each recompute and zeroed by both clear actions.
     */
    double capacitance,voltage, esc;
    public String ghead, escresultstring, gcapacitance, gvoltage;

    /**
     * Last read spinner positions. EnergyCapacitanceCalculate refreshes them from the spinners
     * right before use, so a stale value here never drives the result.
     */
    int cpunit = 0;
    int vunit = 0;

    /**
     * Entries are matched by index, not text: position 0 means volts and any other position
     * multiplies by 1000 in EnergyCapacitanceCalculate.
     */
    public String[] escvol={"Volt", "KiloVolt"};
    /**
     * Index order must stay in step with the multiplier chain in EnergyCapacitanceCalculate, from
     * 0 for farads through 4 for picofarads.
     */
    public String[] esccap={"Farad", "mFarad", "µFarad", "nFarad", "pFarad"};

    //Date & Time
    private int tYear, tMonth, tDay, tHour, tMinute;
    public String[] tarrMonth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.escapacitance);

        mAdView = findViewById(R.id.adViewESCapacitance);
        // The banner is shown only once an ad has loaded and is removed from the layout on
        // failure, so a failed load leaves no empty space.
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

        //Interstitial Ad --- START
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Reloading when the ad is closed keeps a fresh interstitial ready, because iAd only shows
        // one that has already finished loading.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                //Code to be executed when the interstitial ad is closed.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        //Interstitial Ad --- END



        gcapacitance = getResources().getString(R.string.capacitance_name);
        gvoltage = getResources().getString(R.string.voltage_name);
        ghead = getResources().getString(R.string.cstorage_head);
        setTitle(ghead);

        esc_capacitance = findViewById(R.id.esccapacitance);
        esc_voltage = findViewById(R.id.escvoltage);
        esc_energy = findViewById(R.id.escenergy);
        esc_capacitanceunit = findViewById(R.id.esccapacitanceunit);
        esc_voltageunit = findViewById(R.id.escvoltageunit);
        esc_clear = findViewById(R.id.escclear);
        esc_share = findViewById(R.id.escshare);

        ArrayAdapter<String> adapter0 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, esccap);
        adapter0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        esc_capacitanceunit.setAdapter(adapter0);
        esc_capacitanceunit.setPrompt(gcapacitance);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, escvol);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        esc_voltageunit.setAdapter(adapter1);
        esc_voltageunit.setPrompt(gvoltage);


        esc_capacitance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." would make Double.parseDouble throw, so it is replaced by "0."; that
                // setText re-enters this watcher, which now sees "0." and calculates if a voltage
                // is present. The cursor is moved to the end so typing continues after the dot.
                if ((esc_capacitance.length() > 0) && esc_capacitance.getText().toString().contentEquals(".")) {
                    esc_capacitance.setText("0.");
                    esc_capacitance.setSelection(esc_capacitance.getText().length());
                }else if((esc_capacitance.length() > 0) && (esc_voltage.length() > 0)) {
                    EnergyCapacitanceCalculate();
                } else esc_energy.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        esc_voltage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same "." handling as the capacitance watcher, applied to the voltage field.
                if ((esc_voltage.length() > 0) && esc_voltage.getText().toString().contentEquals(".")) {
                    esc_voltage.setText("0.");
                    esc_voltage.setSelection(esc_voltage.getText().length());
                }else if((esc_capacitance.length() > 0) && (esc_voltage.length() > 0)) {
                    EnergyCapacitanceCalculate();
                } else esc_energy.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        esc_capacitanceunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing a unit reconverts the existing numbers at once; with either field empty
                // only the result is blanked.
                if((esc_capacitance.length() > 0) && (esc_voltage.length() > 0)) {
                    EnergyCapacitanceCalculate();
                } else esc_energy.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        esc_voltageunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if((esc_capacitance.length() > 0) && (esc_voltage.length() > 0)) {
                    EnergyCapacitanceCalculate();
                } else esc_energy.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        esc_clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The interstitial is offered only when both inputs hold non-blank text, and iAd
                // shows it only if one has finished loading.
                if(((esc_capacitance.getText().toString().trim().length() > 0 ) && (esc_voltage.getText().toString().trim().length() > 0 ))){
                    iAd();
                }
                cpunit = 0;
                vunit = 0;
                voltage = 0;
                capacitance = 0;
                esc = 0;
                // Text fields are emptied before the spinners are reset, so any listener fired by
                // those resets sees empty inputs and just blanks the result instead of parsing.
                esc_capacitance.setText("");
                esc_voltage.setText("");
                esc_energy.setText("");
                esc_capacitanceunit.setSelection(0);
                esc_voltageunit.setSelection(0);
                esc_capacitance.requestFocus();
            }
        });

        esc_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareESCResults();
            }
        });
    }


    /**
     * Reads both fields fresh on every call and expects both to hold text, which every caller
     * checks first. Example: 100 with µFarad and 1 with KiloVolt give 1e-4 F and 1000 V, so esc =
     * 1e-4 × 1000 × 1000 / 2 = 50, displayed as "50.0".
     */
    private void EnergyCapacitanceCalculate(){

        capacitance = Double.parseDouble(esc_capacitance.getText().toString());
        cpunit = esc_capacitanceunit.getSelectedItemPosition();
        // Each branch multiplies by the power of ten that turns the selected unit into farads, so
        // position 2 (µFarad) scales by 1e-6.
        if (cpunit == 0) { //Farad
            capacitance = capacitance * 1;
        } else if (cpunit == 1) { //mFarad
            capacitance = capacitance * 0.001;
        } else if (cpunit == 2) { //µFarad
            capacitance = capacitance * 0.000001;
        } else if (cpunit == 3) { //nFarad
            capacitance = capacitance * 0.000000001;
        } else if (cpunit == 4) { //pFarad
            capacitance = capacitance * 0.000000000001;
        }

        voltage = Double.parseDouble(esc_voltage.getText().toString());
        vunit = esc_voltageunit.getSelectedItemPosition();
        if (vunit == 0){ //Volt
            voltage = voltage * 1;
        } else {
            voltage = voltage * 1000; //KV
        }
        // This is ½CV² in SI units, so farads and volts give joules; String.valueOf switches to
        // scientific notation for values below 1e-3 or from 1e7 up.
        esc = (capacitance * voltage * voltage) / 2;
        esc_energy.setText(String.valueOf(esc));
    }

    private void ShareESCResults(){
        // Sharing is skipped entirely unless both inputs have non-blank text; the energy text is
        // copied as shown, not recalculated.
        if((esc_capacitance.getText().toString().trim().length() != 0 ) && (esc_voltage.getText().toString().trim().length() != 0 )) {
            escresultstring = getResources().getString(R.string.cstorage_head) + "\n\n" + getResources().getString(R.string.capacitance_name) + " : " +
                    esc_capacitance.getText().toString() + " " + esc_capacitanceunit.getSelectedItem().toString() + "\n" + getResources().getString(R.string.voltage_name) +
                    " : " + esc_voltage.getText().toString() + " " + esc_voltageunit.getSelectedItem().toString() + "\n\n" + getResources().getString(R.string.estorage_name) +
                    " : " + esc_energy.getText().toString() + "\n\n" + "https://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";

            //Date & Time Format
            tarrMonth = getResources().getStringArray(R.array.month_array);
            // Calendar.MONTH is zero-based, so it can index the month array directly, and
            // HOUR_OF_DAY gives a 24-hour value. The month array loaded just above must exist
            // before currentDateTime reads it.
            Calendar c = Calendar.getInstance();
            tYear = c.get(Calendar.YEAR);
            tMonth = c.get(Calendar.MONTH);
            tDay = c.get(Calendar.DAY_OF_MONTH);
            tHour = c.get(Calendar.HOUR_OF_DAY);
            tMinute = c.get(Calendar.MINUTE);

            // For example day 7, hour 9 and minute 5 come out as "07" and "9:05" around the month
            // name and year.
            String hdatetime = currentDateTime(tYear, tMonth, tDay, tHour, tMinute);

            Intent esc_sharing = new Intent(Intent.ACTION_SEND);
            esc_sharing.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + hdatetime);
            esc_sharing.putExtra(Intent.EXTRA_TEXT, escresultstring);
            // Sets the MIME type to text/plain, while the summary travels in EXTRA_TEXT and the
            // subject carries the app name and timestamp.
            esc_sharing.setDataAndType(Uri.parse(""), "text/plain");
            startActivity(Intent.createChooser(esc_sharing, getResources().getString(R.string.rvia_name)));
        }
    }


    //Date & Time Format
    private String currentDateTime(int year, int month, int day, int hour, int minute) {
        // Day and minute are zero-padded to two digits. The hour is inserted as a plain
        // integer.
        return tarrMonth[month] + " " + LPad("" + day, "0", 2) + ", " + year + " " + hour + ":" + LPad("" + minute, "0", 2);
    }


    private static String LPad(String str, String pad, int length) {
        // Prepends pad once for each character str is short of length. For example, ("7", "0",
        // 2) gives "07". A string already at least length long is returned unchanged.
        for (int current = str.length(); current < length; current++) {
            str = pad + str;
        }
        return new String(str);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.clearmenu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button,
        // so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Opens the app's store listing through a market: URI.
        if (id == R.id.adcfreemenu) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
            startActivity(intent);
        } else if (id == R.id.clrmenu) {
            // Repeats the Clear button's reset step for step, including the conditional
            // interstitial and clearing the text before resetting the spinners; the two need to
            // stay in sync.
            if((esc_capacitance.getText().toString().trim().length() > 0 ) && (esc_voltage.getText().toString().trim().length() > 0 )){
                iAd();
            }
            cpunit = 0;
            vunit = 0;
            voltage = 0;
            capacitance = 0;
            esc = 0;
            esc_capacitance.setText("");
            esc_voltage.setText("");
            esc_energy.setText("");
            esc_capacitanceunit.setSelection(0);
            esc_voltageunit.setSelection(0);
            esc_capacitance.requestFocus();
        }else if (id == R.id.rsharemenu) {
            ShareESCResults();
        }
        // Every item, handled here or not, is still passed to the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }


    //Interstitial Ad
    private void iAd(){
        // Shows nothing if the interstitial has not finished loading, so clearing never waits for
        // an ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    @Override
    public void onPause() {
        // The banner is paused before the superclass call here and resumed after it in onResume.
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
        // Destroying the banner releases its resources when the activity goes away.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
