/*
 * Runs a power calculator screen that works out real power from voltage, current and power factor,
 * either for single phase or, with the sqrt(3) factor, for three phase. A launching extra picks
 * the mode, and the mode sets the title, the formula label and the equation used. Each edit to an
 * input field and each unit spinner change goes through one shared check that either recalculates
 * into the power field or blanks it. Clear and Share, from buttons or the menu, reset the inputs
 * or send a plain-text summary through an app chooser. A banner ad and an interstitial are loaded
 * alongside, and the interstitial may show when a filled-in form is cleared.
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
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

@SuppressWarnings("ALL")
public class SinglePhasePowerActivity extends AppCompatActivity {

    private EditText spp_voltage, spp_current, spp_power, spp_pf;
    private Spinner spp_voltageunit, spp_currentunit, spp_powerunit;
    private TextView spp_formula;
    private Button spp_clear,spp_share;
    private AdView mAdView;
    private  InterstitialAd mInterstitialAd;
    private AdRequest adRequest;

    /**
     * Localised labels read in onCreate and reused for spinner prompts, the title and the shared
     * text; ghead holds whichever heading the current mode uses.
     */
    public String gvoltage, gcurrent, gpower, gpowerfactor, ghead, ghead1, ghead2, sppresultstring;
    /**
     * Inputs converted to volts and amps, and the result in the chosen output unit, all rewritten
     * on each calculation.
     */
    double voltage, current, pf, power;
    /**
     * Spinner positions captured during the last calculation; the clear actions reset them to 0.
     */
    int cunit = 0, punit = 0, vunit = 0;

    /**
     * Index 0 of each unit array is the base unit, and the calculation treats every other position
     * as the scaled unit, so this order must match the switches there.
     */
    public String[] sppcur = {"Amps", "milliAmps"};
    public String[] spppow = {"Watt", "KiloWatt"};
    public String[] sppvol = {"Volt", "KiloVolt"};

    //share variables
    private int tYear, tMonth, tDay, tHour, tMinute;
    /**
     * Month names indexed by the zero-based Calendar.MONTH value, so the resource array needs
     * twelve entries in calendar order.
     */
    public String[] tarrMonth;

    /**
     * Phase mode: 0 means single phase and any other value means three phase; it stays 0 when the
     * launching intent has no extras.
     */
    int sppflag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singlephasepower);


        //Banner Add start
        mAdView = findViewById(R.id.adViewSPPower);


        // The banner is shown only once an ad has loaded and is set to GONE on failure, so an
        // empty ad frees its layout space.
        mAdView.setAdListener(new AdListener() {

            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }
        });


        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //Banner Ad end


        //Interstitial Add start
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Prepare the Interstitial Ad Listener


        mInterstitialAd.setAdListener(new AdListener() {

            // Once shown, an interstitial cannot be shown again, so a fresh one is requested after
            // each close for the next qualifying clear.
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }

        });

        // The SPP_TPP extra decides the mode for the whole lifetime of this screen, since it is
        // read only here.
        Bundle bndl = getIntent().getExtras();
        if (bndl != null) {
            sppflag = bndl.getInt("SPP_TPP");
        }

        gvoltage = this.getResources().getString(R.string.voltage_name);
        gcurrent = this.getResources().getString(R.string.current_name);
        gpower = this.getResources().getString(R.string.power_name);
        gpowerfactor = this.getResources().getString(R.string.powerfactor_name);
        ghead1 = this.getResources().getString(R.string.sppower_head);
        ghead2 = this.getResources().getString(R.string.tppower_head);

        // Mode 0 uses the single-phase heading and every other value uses the three-phase heading,
        // matching the formula text and the switch in the calculation.
        if (sppflag == 0) {
            this.setTitle(ghead1);
        } else {
            this.setTitle(ghead2);
        }

        spp_voltage = findViewById(R.id.sppvoltage);
        spp_current = findViewById(R.id.sppcurrent);
        spp_power = findViewById(R.id.spppower);
        spp_pf = findViewById(R.id.spppf);
        spp_voltageunit = findViewById(R.id.sppvoltageunit);
        spp_currentunit = findViewById(R.id.sppcurrentunit);
        spp_powerunit = findViewById(R.id.spppowerunit);
        spp_clear = findViewById(R.id.sppclear);
        spp_share = findViewById(R.id.sppshare);
        spp_formula = findViewById(R.id.sppformula);
        if(sppflag ==0){
            spp_formula.setText("P = V * I * PF");
        }
        else{
            spp_formula.setText("P = sqrt(3) * V * I * PF");
        }


        // Raw ArrayAdapters over the unit arrays; the prompt text only appears where the spinner
        // shows a dialog.
        ArrayAdapter SetSPPad = new ArrayAdapter(this, android.R.layout.simple_spinner_item, sppvol);
        SetSPPad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spp_voltageunit.setAdapter(SetSPPad);
        spp_voltageunit.setPrompt(gvoltage);

        ArrayAdapter SetSPCad = new ArrayAdapter(this, android.R.layout.simple_spinner_item, sppcur);
        SetSPCad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spp_currentunit.setAdapter(SetSPCad);
        spp_currentunit.setPrompt(gcurrent);

        ArrayAdapter SetSPPwad = new ArrayAdapter(this, android.R.layout.simple_spinner_item, spppow);
        SetSPPwad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spp_powerunit.setAdapter(SetSPPwad);
        spp_powerunit.setPrompt(gpower);


        spp_pf.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable value) {
            }

            public void beforeTextChanged(CharSequence value, int a,
                                          int b, int c) {
            }

            // Each branch runs for every keystroke, and the setText calls in the first two
            // branches fire this watcher again with the new text.
            public void onTextChanged(CharSequence value, int a, int b, int c) {
                // A lone "." is turned into "0." so it can be parsed; the re-entrant call then
                // reaches the calculate or blank branch with "0.", and the cursor is moved to the
                // end so typing continues after it.
                if (spp_pf.length() > 0 && spp_pf.getText().toString().contentEquals(".")) {
                    spp_pf.setText("0.");
                    spp_pf.setSelection(spp_pf.getText().length());
                } else if (spp_pf.length() > 0 && Double.parseDouble(spp_pf.getText().toString()) > 1.0) {
                    // Power factor is capped at 1: typing 1.5 becomes "1", and the re-entrant call
                    // then calculates with pf = 1.
                    spp_pf.setText("1");
                    spp_pf.setSelection(spp_pf.getText().length());
                } else if (spp_voltage.length() > 0 && spp_current.length() > 0 && spp_pf.length() > 0) {
                    // All three inputs must be non-empty before calculating; otherwise the result
                    // is blanked so it never shows a stale value.
                    SinglePhasePowerCalculate();
                } else {
                    spp_power.setText("");
                }

            }

        });

        spp_voltage.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable value) {
            }

            public void beforeTextChanged(CharSequence value, int a,
                                          int b, int c) {
            }

            public void onTextChanged(CharSequence value, int a, int b, int c) {
                // Voltage gets the same "." to "0." fix as the power factor field, but no upper
                // bound.
                if (spp_voltage.length() > 0 && spp_voltage.getText().toString().contentEquals(".")) {
                    spp_voltage.setText("0.");
                    spp_voltage.setSelection(spp_voltage.getText().length());
                } else if (spp_voltage.length() > 0 && spp_current.length() > 0 && spp_pf.length() > 0) {
                    SinglePhasePowerCalculate();
                } else {
                    spp_power.setText("");
                }

            }

        });

        spp_current.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable value) {
            }

            public void beforeTextChanged(CharSequence value, int a,
                                          int b, int c) {
            }

            public void onTextChanged(CharSequence value, int a, int b, int c) {
                // Current gets the same "." to "0." fix, also with no upper bound.
                if (spp_current.length() > 0 && spp_current.getText().toString().contentEquals(".")) {
                    spp_current.setText("0.");
                    spp_current.setSelection(spp_current.getText().length());
                } else if (spp_voltage.length() > 0 && spp_current.length() > 0 && spp_pf.length() > 0) {
                    SinglePhasePowerCalculate();
                } else {
                    spp_power.setText("");
                }

            }

        });

        // A unit change rescales the existing inputs at once, reusing the same completeness check
        // as the text watchers.
        spp_voltageunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {

                if (spp_voltage.length() > 0 && spp_current.length() > 0 && spp_pf.length() > 0) {
                    SinglePhasePowerCalculate();
                } else {
                    spp_power.setText("");
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spp_currentunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {

                if (spp_voltage.length() > 0 && spp_current.length() > 0 && spp_pf.length() > 0) {
                    SinglePhasePowerCalculate();
                } else {
                    spp_power.setText("");
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spp_powerunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
                if (spp_voltage.length() > 0 && spp_current.length() > 0 && spp_pf.length() > 0) {
                    SinglePhasePowerCalculate();
                } else {
                    spp_power.setText("");
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spp_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The interstitial is offered only when all three inputs hold non-blank text,
                // checked before the fields are emptied below.
                if (spp_voltage.getText().toString().trim().length() > 0 &&
                        spp_current.getText().toString().trim().length() > 0 &&
                        spp_pf.getText().toString().trim().length() > 0) {
                    iAd();
                }

                // The setText("") calls fire the text watchers, which blank the result again, and
                // setSelection(0) returns each spinner to its base unit so the next calculation
                // starts unscaled.
                cunit = 0;
                punit = 0;
                vunit = 0;
                current = 0;
                power = 0;
                pf = 0;
                voltage = 0;
                spp_voltage.setText("");
                spp_current.setText("");
                spp_pf.setText("");
                spp_power.setText("");
                spp_voltageunit.setSelection(0);
                spp_currentunit.setSelection(0);
                spp_powerunit.setSelection(0);
                spp_voltage.requestFocus();
            }
        });

        spp_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShareSPPResults();
            }
        });


    }

    /**
     * Reads the three fields and the three spinners on each call, converts inputs to volts and
     * amps, applies the mode's formula, then scales into the output unit. Example: 230 Volt, 500
     * milliAmps and pf 0.8 in single phase give 230 * 0.5 * 0.8 = 92 W, shown as 0.092 if KiloWatt
     * is selected.
     */
    private void SinglePhasePowerCalculate() {

        //Read the results from voltage
        voltage = Double.parseDouble(spp_voltage.getText().toString());
        vunit = spp_voltageunit.getSelectedItemPosition();
        // Position 0 (Volt) is left as is; any other position is taken as KiloVolt, so 0.4 becomes
        // 400 V.
        switch (vunit) {
            case 0:
                voltage = voltage * 1;
                break;
            default:
                voltage = voltage * 1000;
                break;
        }

        //Read the results from current
        current = Double.parseDouble(spp_current.getText().toString());
        cunit = spp_currentunit.getSelectedItemPosition();

        // Position 0 (Amps) is left as is; any other position is taken as milliAmps, so 250
        // becomes 0.25 A.
        switch (cunit) {
            case 0:
                current = current * 1;
                break;
            default:
                current = current * 0.001;
                break;
        }

        //Read the results from pf
        pf = Double.parseDouble(spp_pf.getText().toString());

        //Read the results from power
        punit = spp_powerunit.getSelectedItemPosition();

        // Three-phase example: 400 V, 10 A and pf 0.85 give 1.732 * 400 * 10 * 0.85, about 5889 W.
        switch (sppflag) {
            case 0:
                power = voltage * current * pf;
                break;
            default:
                power = Math.sqrt(3) * voltage * current * pf;
                break;
        }


        // The result is computed in watts and divided by 1000 for any position other than Watt.
        switch (punit) {
            case 0:
                power = power * 1;
                break;
            default:
                power = power / 1000;
                break;
        }

        // The raw double text is shown unrounded, and results longer than 15 characters drop to a
        // smaller text size so they fit.
        spp_power.setText(String.valueOf(power));
        if (spp_power.length() > 15) {
            spp_power.setTextSize(16);
        } else {
            spp_power.setTextSize(18);
        }

    }

    //Share Code Start
    private void ShareSPPResults() {


        // Nothing is shared unless all three inputs are non-blank; the empty branch makes Share do
        // nothing on an incomplete form.
        if (spp_voltage.getText().toString().trim().length() == 0 ||
                spp_current.getText().toString().trim().length() == 0 ||
                spp_pf.getText().toString().trim().length() == 0) {
        } else {

            switch (sppflag) {
                case 0:
                    ghead = ghead1;
                    break;
                default:
                    ghead = ghead2;
                    break;
            }
            // Assembles the heading, each input with its selected unit label, the power factor,
            // the result with its unit, and a trailing store link, separated by blank lines.
            sppresultstring = ghead + "\n\n" + this.getResources().getString(R.string.voltage_name) + " : " + spp_voltage.getText().toString() + " " + spp_voltageunit.getSelectedItem().toString()
                    + "\n" + this.getResources().getString(R.string.current_name) + " : " + spp_current.getText().toString() + " " + spp_currentunit.getSelectedItem().toString()
                    + "\n" + this.getResources().getString(R.string.powerfactoroutput_name) + " : " + spp_pf.getText().toString() + "\n\n"
                    + this.getResources().getString(R.string.power_name) + " : " + spp_power.getText().toString() + " " + spp_powerunit.getSelectedItem().toString()
                    + "\n\n" + "https://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";




            //Get the correct date and time
            tarrMonth = getResources().getStringArray(R.array.month_array);
            // Date parts come from the device's default calendar and time zone at the moment of
            // sharing.
            Calendar c = Calendar.getInstance();
            tYear = c.get(Calendar.YEAR);
            tMonth = c.get(Calendar.MONTH);
            tDay = c.get(Calendar.DAY_OF_MONTH);

            tHour = c.get(Calendar.HOUR_OF_DAY);
            tMinute = c.get(Calendar.MINUTE);
            // The timestamp goes only into the subject line, after the app name.
            String tcurrentDateTimeString = currentDateTime(tYear, tMonth, tDay, tHour, tMinute);

            Intent tsendmail = new Intent(android.content.Intent.ACTION_SEND);
            tsendmail.putExtra(android.content.Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.app_name)
                    + " - " + tcurrentDateTimeString);

            tsendmail.putExtra(android.content.Intent.EXTRA_TEXT, sppresultstring);
            tsendmail.setDataAndType(Uri.parse(""), "text/plain");
            // Always shows the chooser with the localised title rather than opening a default app.
            startActivity(Intent.createChooser(tsendmail,this.getResources().getString(R.string.rvia_name)));
        }

    }

    /**
     * Builds the subject timestamp, with day and minute padded to two digits, e.g. 5 becomes "05".
     */
    private String currentDateTime(int tYear, int tMonth, int tDay, int tHour, int tMinute) {
        // MONTH is zero-based, so tMonth 0 picks the first month name; the hour is not padded,
        // giving for example "9:05".
        return tarrMonth[tMonth] + " " + LPad(tDay + "", "0", 2) + ", " + tYear + " " + tHour + ":" + LPad(tMinute + "", "0", 2);
    }

    /**
     * Prepends s until the length reaches len, so ("5", "0", 2) gives "05", while strings already
     * at len or longer come back unchanged.
     */
    private static String LPad(String st, String s, int len) {
        String pad = st;
        for(int i = st.length(); i < len; i++) {
            pad = s + pad;
        }
        return new String(pad);
    }
    //Share Code end


    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the share, clear and store entries handled in onOptionsItemSelected.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.clearmenu, menu);
        return true;
    }

    /**
     * The share and clear entries repeat the button logic, including the interstitial check before
     * clearing; the call to super runs for every item, handled or not.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.rsharemenu:
                ShareSPPResults();
                break;
            case R.id.clrmenu:
                if (spp_voltage.getText().toString().trim().length() > 0 &&
                        spp_current.getText().toString().trim().length() > 0 &&
                        spp_pf.getText().toString().trim().length() > 0) {
                    iAd();
                }

                cunit = 0;
                punit = 0;
                vunit = 0;
                current = 0;
                power = 0;
                pf = 0;
                voltage = 0;
                spp_voltage.setText("");
                spp_current.setText("");
                spp_pf.setText("");
                spp_power.setText("");
                spp_voltageunit.setSelection(0);
                spp_currentunit.setSelection(0);
                spp_powerunit.setSelection(0);
                spp_voltage.requestFocus();
                break;
            case R.id.adcfreemenu:
                Intent addcfreeintent = new Intent(Intent.ACTION_VIEW);
                // Opens the app store's market: URI for a separate package listing rather than
                // this screen's own.
                addcfreeintent.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
                startActivity(addcfreeintent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Invoke Interstitial ad
    private void iAd() {
        // An ad still loading is skipped with no retry, so a clear can happen without any
        // interstitial.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    @Override
    /** Called when leaving the activity */
    public void onPause() {
        // The banner is paused before the activity pauses and resumed after it resumes, so it only
        // runs while the screen is in the foreground.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    /** Called when returning to the activity */
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    /** Called before the activity is destroyed */
    public void onDestroy() {
        // Destroys the banner before the activity itself is torn down, releasing the ad view's
        // resources.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
