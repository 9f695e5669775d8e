/*
 * Computes motor efficiency from horsepower, voltage, current and power factor, using a
 * single-phase or three-phase formula chosen by an integer extra on the launching Intent. onCreate
 * hooks four text watchers and two unit spinners to the inputs, so any change recomputes the
 * result once all four inputs are non-empty and clears it otherwise. SinglePhaseEffCalculate
 * converts the units, applies the formula and writes the result field. ShareSEFFResults later
 * reads that field back to build a plain-text summary with a timestamp and sends it through a
 * chooser. The clear button and the clear menu item reset every field, first showing an
 * interstitial ad if all inputs were filled, while the banner ad follows the activity lifecycle.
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
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

/**
 * Keeps view references, the last converted inputs and the share timestamp as fields; the numeric
 * fields are only current right after SinglePhaseEffCalculate runs, and the text fields remain the
 * source of truth.
 */
public class SinglePhaseEffActivity extends AppCompatActivity {


    private EditText seff_voltage, seff_current, seff_pf, seff_hp, seff_eff;
    private Spinner seff_voltageunit, seff_currentunit;

    /**
     * Values after unit conversion, in volts and amps; the clear handlers zero them, but nothing
     * reads them before the next calculation overwrites them.
     */
    double voltage, current, pf, hpower, eff;
    /**
     * Spinner positions: 0 means the base unit and any other position means the scaled unit.
     */
    int cunit = 0, vunit = 0;

    private Button seff_clear, seff_share;
    private TextView seff_formula;

    /**
     * ghead is set to ghead1 (single-phase title) or ghead2 (three-phase title) each time results
     * are shared.
     */
    public String seffresultstring, ghead, ghead1, ghead2, gvoltage, gcurrent;

    /**
     * Index 0 must stay the base unit and index 1 the scaled unit, because SinglePhaseEffCalculate
     * picks the conversion factor by position.
     */
    public String[] seffcur = {"Amps", "milliAmps"};
    public String[] seffvol = {"Volt", "KiloVolt"};

    /**
     * 0 selects the single-phase title and formula, and any other value selects the three-phase
     * ones; it stays 0 when the Intent carries no extras.
     */
    int seffflag;

    /**
     * Refilled from Calendar on every share; tMonth is zero-based and is used directly as an index
     * into tarrMonth.
     */
    private int tYear, tMonth, tDay, tHour, tMinute;

    /**
     * Month names indexed by the zero-based Calendar.MONTH value, so the resource array needs an
     * entry for each month.
     */
    public String[] tarrMonth;

    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private AdRequest adRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singlephaseeff);

        mAdView = findViewById(R.id.adViewSPEfficiency);
        // The banner stays out of the layout until it loads, so a failed load leaves no empty gap.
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

        adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        // The interstitial is loaded at creation so one can be ready by the time the user clears a
        // filled form.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // A fresh ad is requested after each close, so the next qualifying clear has one
        // available.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


        // Reads the mode flag only when extras exist, so a bare Intent falls back to the
        // single-phase mode.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            seffflag = extras.getInt("SPEFF_TPEFF");
        }

//GET STRING RESOURCES
        gvoltage = getResources().getString(R.string.voltage_name);
        gcurrent = getResources().getString(R.string.current_name);
        ghead1 = getResources().getString(R.string.spefficiency_head);
        ghead2 = getResources().getString(R.string.tpefficiency_head);

// SET TITLE OF ACTIVITY
        if (seffflag == 0) {
            setTitle(ghead1);
        } else {
            setTitle(ghead2);
        }

        seff_voltage = findViewById(R.id.seffvoltage);

        seff_current = findViewById(R.id.seffcurrent);

        seff_eff = findViewById(R.id.seffeff);

        seff_pf = findViewById(R.id.seffpf);

        seff_hp = findViewById(R.id.seffhp);


        seff_voltageunit = findViewById(R.id.seffvoltageunit);
        seff_currentunit = findViewById(R.id.seffcurrentunit);

        seff_clear = findViewById(R.id.seffclear);
        seff_share = findViewById(R.id.seffshare);


        seff_formula = findViewById(R.id.seffformula);

        // The displayed formula mirrors the branch that SinglePhaseEffCalculate takes for the same
        // flag.
        if (seffflag == 0) {
            seff_formula.setText("Eff = (HP * 746) / ( V * I * PF)");

        } else {
            seff_formula.setText("Eff = (HP * 746) / ( V * I * PF * sqrt(3))");

        }

        // The adapters bind the unit arrays to the spinners, so a spinner's selected position
        // matches the array index.
        ArrayAdapter<String> dataAdapter0 = new ArrayAdapter<String>(SinglePhaseEffActivity.this,
                android.R.layout.simple_spinner_item, seffvol);
        dataAdapter0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        seff_voltageunit.setAdapter(dataAdapter0);
        seff_voltageunit.setPrompt(gvoltage);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SinglePhaseEffActivity.this,
                android.R.layout.simple_spinner_item, seffcur);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        seff_currentunit.setAdapter(dataAdapter);
        seff_currentunit.setPrompt(gcurrent);

//To validate the value of pf Text Field
        seff_pf.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }


            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // A lone "." becomes "0." with the cursor moved to the end, so the text parses on
                // the next pass. That check comes first because parseDouble(".") would throw. A
                // value above 1 is capped to "1": typing "1.5" becomes "1". Each setText fires
                // this watcher again, and the second pass reaches the calculate branch.
                if ((seff_pf.length() > 0) && (seff_pf.getText().toString().contentEquals("."))) {
                    seff_pf.setText("0.");
                    seff_pf.setSelection(seff_pf.getText().length());
                } else if ((seff_pf.length() > 0) && (Double.parseDouble(seff_pf.getText().toString()) > 1.0)) {
                    seff_pf.setText("1");
                    seff_pf.setSelection(seff_pf.getText().length());
                } else if ((seff_voltage.length() > 0) && (seff_current.length() > 0) && (seff_hp.length() > 0) && (seff_pf.length() > 0)) {

                    SinglePhaseEffCalculate();
                } else {
                    seff_eff.setText("");
                }

            }
        });

//To validate the value of seff_voltage Text Field

        seff_voltage.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same "." repair as the power-factor field, but with no upper cap, since
                // voltage has no fixed range.
                if ((seff_voltage.length() > 0) && (seff_voltage.getText().toString().contentEquals("."))) {
                    seff_voltage.setText("0.");
                    seff_voltage.setSelection(seff_voltage.getText().length());
                } else if ((seff_voltage.length() > 0) && (seff_current.length() > 0) && (seff_hp.length() > 0) && (seff_pf.length() > 0)) {

                    SinglePhaseEffCalculate();
                } else {
                    seff_eff.setText("");
                }
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

        });


//To validate the value of current Text Field
        seff_current.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ((seff_current.length() > 0) && (seff_current.getText().toString().contentEquals("."))) {
                    seff_current.setText("0.");
                    seff_current.setSelection(seff_current.getText().length());
                } else if ((seff_voltage.length() > 0) && (seff_current.length() > 0) && (seff_hp.length() > 0) && (seff_pf.length() > 0)) {

                    SinglePhaseEffCalculate();
                } else {
                    seff_eff.setText("");
                }
            }

        });

//To validate the value of hp Text Field
        seff_hp.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ((seff_hp.length() > 0) && (seff_hp.getText().toString().contentEquals("."))) {
                    seff_hp.setText("0.");
                    seff_hp.setSelection(seff_hp.getText().length());
                } else if ((seff_voltage.length() > 0) && (seff_current.length() > 0) && (seff_hp.length() > 0) && (seff_pf.length() > 0)) {

                    SinglePhaseEffCalculate();
                } else {
                    seff_eff.setText("");
                }
            }

        });


//To validate the value of voltage Unit Chooser Spinner Field
        seff_voltageunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Changing a unit recomputes with the new conversion factor, for example switching
            // Volt to KiloVolt divides the efficiency by 1000.
            public void onItemSelected(AdapterView<?> parent, View v, int cPosition, long cid) {

                if ((seff_voltage.length() > 0) && (seff_current.length() > 0) && (seff_hp.length() > 0) && (seff_pf.length() > 0)) {
                    SinglePhaseEffCalculate();
                } else {
                    seff_eff.setText("");
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

//To validate the value of current unit Chooser Field
        seff_currentunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v, int cPosition, long cid) {

                if ((seff_voltage.length() > 0) && (seff_current.length() > 0) && (seff_hp.length() > 0) && (seff_pf.length() > 0)) {
                    SinglePhaseEffCalculate();
                } else {
                    seff_eff.setText("");
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });


//Event Handler for Clear Button

        seff_clear.setOnClickListener(new View.OnClickListener() {

            // Shows the ad before clearing, because the fill check has to see the inputs before
            // they are emptied.
            public void onClick(View v) {
                //Show an interstitial ad when all input fields are filled
                if (((seff_voltage.getText().toString().trim().length() > 0)
                        && (seff_current.getText().toString().trim().length() > 0)
                        && (seff_hp.getText().toString().trim().length() > 0)
                        && (seff_pf.getText().toString().trim().length() > 0))) {
                    iAd();
                }
                //Clear all data in EditText fields
                cunit = vunit = 0;
                voltage = current = hpower = eff = 0;
                seff_voltage.setText("");
                seff_current.setText("");
                seff_hp.setText("");
                seff_pf.setText("");
                seff_eff.setText("");
                // Sets both spinners back to the base units, matching the reset of cunit and
                // vunit.
                seff_voltageunit.setSelection(0);
                seff_currentunit.setSelection(0);
                seff_voltage.requestFocus();
            }

        });


//Event Handler for Share Button

        seff_share.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                ShareSEFFResults();
            }

        });

    }


// defining function for efficiency calculation

    private void SinglePhaseEffCalculate() {

//Reading values in the text fields and converting into value
        voltage = Double.parseDouble(seff_voltage.getText().toString());
        // KiloVolt multiplies by 1000: an entry of 0.23 kV becomes 230 V.
        vunit = seff_voltageunit.getSelectedItemPosition();
        if (vunit == 0) {
            voltage = (voltage * 1);
        } else {
            voltage = (voltage * 1000);
        }

        current = Double.parseDouble(seff_current.getText().toString());
        // milliAmps multiplies by 0.001: 4000 mA becomes 4 A.
        cunit = seff_currentunit.getSelectedItemPosition();
        if (cunit == 0) {
            current = (current * 1);
        } else {
            current = (current * 0.001);
        }


        hpower = Double.parseDouble(seff_hp.getText().toString());
        pf = Double.parseDouble(seff_pf.getText().toString());

        // Worked example with 1 HP, 230 V, 4 A and PF 0.9: single-phase gives 746 / 828 ≈ 0.901,
        // and three-phase gives 746 / (828 × 1.732) ≈ 746 / 1434.1 ≈ 0.520. The result is a
        // fraction, not a percentage.
        if (seffflag == 0) {
            eff = (hpower * 746) / (voltage * current * pf);
        } else {
            eff = (hpower * 746) / (voltage * current * pf * Math.sqrt(3));
        }


        // String.valueOf writes the double at full precision, and this text is exactly what
        // sharing later sends.
        seff_eff.setText(String.valueOf(eff));
    }

    /**
     * Returns without any feedback when voltage, current, power factor or the result is blank; the
     * horsepower field is not checked here.
     */
    private void ShareSEFFResults() {
        //Share the result by SHARE Button
        if ((seff_voltage.getText().toString().trim().length() == 0)
                || (seff_current.getText().toString().trim().length() == 0)
                || (seff_eff.getText().toString().trim().length() == 0)
                || (seff_pf.getText().toString().trim().length() == 0))

        {

            // EditText is blank
            return;
        } else {

            // The flag is checked again here, so the shared heading always matches the current
            // mode.
            if (seffflag == 0) {
                ghead = ghead1;
            } else {
                ghead = ghead2;
            }

            //Read the values from the fields and assign to string (efficiency results) and insert line feeds

            seffresultstring = ghead + "\n\n"
                    + getResources().getString(R.string.voltage_name) + " : " + seff_voltage.getText().toString() + " " + seff_voltageunit.getSelectedItem().toString() + "\n"
                    + getResources().getString(R.string.current_name) + " : " + seff_current.getText().toString() + " " + seff_currentunit.getSelectedItem().toString() + "\n"
                    + getResources().getString(R.string.horsepower_name) + " : " + seff_hp.getText().toString() + "\n"
                    + getResources().getString(R.string.powerfactoroutput_name) + " : " + seff_pf.getText().toString() + "\n"
                    + "\n" + getResources().getString(R.string.efficiencyoutput_name) + " : " + seff_eff.getText().toString()
                    + "\n\n" + "https://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";

            //Read Current Date & Time and convert to string

            tarrMonth = getResources().getStringArray(R.array.month_array);


            // Takes the device's local date and time at the moment of sharing.
            Calendar c = Calendar.getInstance();
            tYear = c.get(Calendar.YEAR);
            tMonth = c.get(Calendar.MONTH);
            tDay = c.get(Calendar.DAY_OF_MONTH);
            tHour = c.get(Calendar.HOUR_OF_DAY);
            tMinute = c.get(Calendar.MINUTE);

            String thatDay = currentDateTime(tYear, tMonth, tDay, tHour, tMinute);


            //Using Intent to Share via other applications
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            // The subject line combines the app name and the formatted timestamp.
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + thatDay);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, seffresultstring);
            // Sets the MIME type to text/plain, so the chooser offers apps that accept plain text.
            emailIntent.setDataAndType(Uri.parse(""), "text/plain");
            // The chooser lets the user pick a target app on every share, instead of a stored
            // default.
            startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.rvia_name)));
        }
    }

    /**
     * Formats as "<month name> DD, YYYY H:MM". Day and minute are padded: day 7 gives "07".
     */
    private String currentDateTime(int y, int m, int d, int h, int min) {
        // The hour is not padded and uses 24-hour time: day 7, hour 9 and minute 5 format as
        // "<month> 07, <year> 9:05". m must be a valid index into tarrMonth.
        return tarrMonth[m] + " " + LPad(d + "", "0", 2) + ", " + y + " " + h + ":" + LPad(min + "", "0", 2);
    }

    /**
     * Prepends one pad_chr for each character input falls short of length: ("5", "0", 2) gives
     * "05", while "12" and longer inputs come back unchanged.
     */
    private static String LPad(String input, String pad_chr, int length) {
        String pad = "";
        for (int i = input.length(); i < length; i++) {
            pad += pad_chr;
        }
        input = pad + input;
        return new String(input);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.clearmenu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Opens the store listing through a market URI.
            case R.id.adcfreemenu:
                Intent goMarket = new Intent(Intent.ACTION_VIEW);
                goMarket.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
                startActivity(goMarket);
                break;
            // Runs the same share routine as the share button, including its silent return on
            // blank fields.
            case R.id.rsharemenu:
                ShareSEFFResults();
                break;

            // Repeats the clear button's sequence in the same order: the ad check on filled
            // inputs, then the reset of values, fields, spinners and focus.
            case R.id.clrmenu:
                //Show an interstitial ad when all input fields are filled
                if (((seff_voltage.getText().toString().trim().length() > 0)
                        && (seff_current.getText().toString().trim().length() > 0)
                        && (seff_hp.getText().toString().trim().length() > 0)
                        && (seff_pf.getText().toString().trim().length() > 0))) {
                    iAd();
                }
                //Clear all data in EditText fields
                cunit = vunit = 0;
                voltage = current = hpower = eff = 0;
                seff_voltage.setText("");
                seff_current.setText("");
                seff_hp.setText("");
                seff_pf.setText("");
                seff_eff.setText("");
                seff_voltageunit.setSelection(0);
                seff_currentunit.setSelection(0);
                seff_voltage.requestFocus();
                break;
        }
        // Passes every item on to the superclass, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the interstitial only if it has finished loading; otherwise this clear passes with no
     * ad.
     */
    private void iAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onPause() {
        // Pauses the banner before the superclass pause; the null check covers an activity torn
        // down before the banner was assigned.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner only after the superclass has resumed.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity is destroyed.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
