/*
 * Runs a horsepower calculator screen that converts voltage, current, efficiency and power factor
 * into horsepower, in single-phase or three-phase mode. An integer extra read in onCreate picks
 * the mode, and that mode sets the title, the formula text and the formula used. Text watchers on
 * the four inputs and selection listeners on the two unit spinners all call the same calculation
 * whenever every input is filled, and otherwise they blank the result. The clear button and the
 * clear menu item reset all fields, and either may first show an interstitial ad. Share builds a
 * plain-text summary from what is on screen and sends it through a chooser.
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
 * Holds all calculator state in instance fields, so each recalculation overwrites voltage,
 * current, eff, pf and hpower from the current field contents.
 */
public class SinglePhaseHPActivity extends AppCompatActivity {

    private EditText sphp_voltage;
    private EditText sphp_current;
    private EditText sphp_power;
    private EditText sphp_eff;
    private EditText sphp_pf;

    private Spinner sphp_voltageunit;
    private Spinner sphp_currentunit;
    private Button sphp_clear;
    private Button sphp_share;
    private TextView sphp_formula;

    public String gvoltage;
    public String gcurrent;
    public String ghead;
    public String ghead1;
    public String ghead2;

    double voltage;
    double current;
    double hpower;
    double eff;
    double pf;

    /**
     * Mode switch: 0 means single-phase and any other value means three-phase; it stays 0 when no
     * extras are passed.
     */
    int sphpflag;
    /**
     * Spinner positions recorded at the last calculation, where 0 is the base unit (Amps or Volt);
     * the clear handlers reset them to 0.
     */
    int cunit = 0;
    int vunit = 0;

    /**
     * The item order matters: position 0 gets a factor of 1 in SinglePhaseHPCalculate, and
     * position 1 is scaled by 0.001 (milliAmps) or 1000 (KiloVolt).
     */
    public String[] sphpcur = {"Amps", "milliAmps"};
    public String[] sphpvol = {"Volt", "KiloVolt"};
    public String sphpresultstring;

    private int tYear;
    private int tMonth;
    private int tDay;
    private int tHour;
    private int tMinute;
    /**
     * Month names indexed by Calendar.MONTH, which runs 0 to 11; this is filled only when a share
     * is built.
     */
    public String[] tarrMonth;

    private AdView mAdView;
    private AdRequest adRequest;
    private InterstitialAd mInterstitialAd;


    /**
     * Sets up ads, reads the mode, finds the views, fills the unit spinners and wires every
     * listener; the views must be found before any listener refers to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singlephasehp);

        mAdView = findViewById(R.id.adViewSingleHP);
        // The banner is shown only after an ad loads and is hidden if loading fails, so a failed
        // load leaves no empty space.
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

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder()
                .build());

        // Reloads the interstitial after each close so the next clear can show a fresh ad; iAd
        // shows nothing while a load is still pending.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder()
                        .build());
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the key is absent, so a missing flag also selects single-phase
            // mode.
            sphpflag = extras.getInt("SPHP_TPHP");
        }

        gvoltage = getResources().getString(R.string.voltage_name);
        gcurrent = getResources().getString(R.string.current_name);
        ghead1 = getResources().getString(R.string.sphorse_head);
        ghead2 = getResources().getString(R.string.tphorse_head);

        if (sphpflag == 0) {
            setTitle(ghead1);
        } else {
            setTitle(ghead2);
        }

        sphp_voltage = findViewById(R.id.sphpvoltage);
        sphp_current = findViewById(R.id.sphpcurrent);
        sphp_power = findViewById(R.id.sphppower);
        sphp_eff = findViewById(R.id.sphpeff);
        sphp_pf = findViewById(R.id.sphppf);
        sphp_voltageunit = findViewById(R.id.sphpvoltageunit);
        sphp_currentunit = findViewById(R.id.sphpcurrentunit);
        sphp_clear = findViewById(R.id.sphpclear);
        sphp_share = findViewById(R.id.sphpshare);
        sphp_formula = findViewById(R.id.sphpformula);

        if (sphpflag == 0) {
            sphp_formula.setText("HP = (V * I * Eff * PF) / 746");
        } else {
            sphp_formula.setText("HP = (V * I * Eff * PF * sqrt(3)) / 746");
        }

        ArrayAdapter<String> sphploadvoltageSpinner = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sphpvol);
        sphploadvoltageSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sphp_voltageunit.setAdapter(sphploadvoltageSpinner);
        sphp_voltageunit.setPrompt(gvoltage);

        ArrayAdapter<String> sphploadcurrentSpinner = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sphpcur);
        sphploadcurrentSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sphp_currentunit.setAdapter(sphploadcurrentSpinner);
        sphp_currentunit.setPrompt(gcurrent);

        // The efficiency watcher turns a lone "." into "0." and clamps values above 1 to "1". Each
        // setText call fires this watcher again; the second pass sees "0." (parsed as 0.0) or "1",
        // so it reaches the calculate branch.
        sphp_eff.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sphp_eff.length() > 0 && sphp_eff.getText().toString().contentEquals(".")) {
                    sphp_eff.setText("0.");
                    sphp_eff.setSelection(sphp_eff.getText().length());
                }
                else if (sphp_eff.length() > 0 && (Double.parseDouble(sphp_eff.getText().toString()) > 1)) {
                    sphp_eff.setText("1");
                    sphp_eff.setSelection(sphp_eff.getText().length());
                }
                else if (sphp_voltage.length() > 0 && sphp_current.length() > 0 && sphp_eff.length() > 0 && sphp_pf.length() > 0) {
                    SinglePhaseHPCalculate();
                } else {
                    sphp_power.setText("");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }

        });

        // Same dot fix-up and clamp to 1 as the efficiency watcher, applied to the power factor.
        sphp_pf.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sphp_pf.length() > 0 && sphp_pf.getText().toString().contentEquals(".")) {
                    sphp_pf.setText("0.");
                    sphp_pf.setSelection(sphp_pf.getText().length());
                }
                else if (sphp_pf.length() > 0 && (Double.parseDouble(sphp_pf.getText().toString()) > 1)) {
                    sphp_pf.setText("1");
                    sphp_pf.setSelection(sphp_pf.getText().length());
                }
                else if (sphp_voltage.length() > 0 && sphp_current.length() > 0 && sphp_eff.length() > 0 && sphp_pf.length() > 0) {
                    SinglePhaseHPCalculate();
                } else {
                    sphp_power.setText("");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }

        });

        // The voltage and current watchers fix up a lone dot but do not clamp, because these
        // inputs have no upper bound.
        sphp_voltage.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sphp_voltage.length() > 0 && sphp_voltage.getText().toString().contentEquals(".")) {
                    sphp_voltage.setText("0.");
                    sphp_voltage.setSelection(sphp_voltage.getText().length());
                }
                else if (sphp_voltage.length() > 0 && sphp_current.length() > 0 && sphp_eff.length() > 0 && sphp_pf.length() > 0) {
                    SinglePhaseHPCalculate();
                } else {
                    sphp_power.setText("");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }

        });

        sphp_current.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (sphp_current.length() > 0 && sphp_current.getText().toString().contentEquals(".")) {
                    sphp_current.setText("0.");
                    sphp_current.setSelection(sphp_current.getText().length());
                }
                else if (sphp_voltage.length() > 0 && sphp_current.length() > 0 && sphp_eff.length() > 0 && sphp_pf.length() > 0) {
                    SinglePhaseHPCalculate();
                } else {
                    sphp_power.setText("");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }

        });

        // A unit change rescales the same typed number, so the result must be recomputed even when
        // no text changed.
        sphp_voltageunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (sphp_voltage.length() > 0 && sphp_current.length() > 0 && sphp_eff.length() > 0 && sphp_pf.length() > 0) {
                    SinglePhaseHPCalculate();
                } else {
                    sphp_power.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sphp_currentunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (sphp_voltage.length() > 0 && sphp_current.length() > 0 && sphp_eff.length() > 0 && sphp_pf.length() > 0) {
                    SinglePhaseHPCalculate();
                } else {
                    sphp_power.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sphp_clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The interstitial is offered only when every input is non-blank, so clearing an
                // already empty form shows no ad.
                if (sphp_voltage.getText().toString().trim().length() > 0 && sphp_current.getText().toString().trim().length() > 0 && sphp_eff.getText().toString().trim().length() > 0 && sphp_pf.getText().toString().trim().length() > 0) {
                    iAd();
                }
                cunit = 0;
                vunit = 0;
                current = 0;
                hpower = 0;
                eff = 0;
                voltage = 0;
                pf = 0;
                // Each setText("") fires that field's watcher, which sees an empty input and
                // blanks the power field. Resetting the spinners to 0 fires their listeners, which
                // do the same.
                sphp_voltage.setText("");
                sphp_current.setText("");
                sphp_eff.setText("");
                sphp_pf.setText("");
                sphp_power.setText("");
                sphp_voltageunit.setSelection(0);
                sphp_currentunit.setSelection(0);
                sphp_voltage.requestFocus();
            }
        });

        sphp_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShareSPHPResults();
            }

        });

    }

    /**
     * Parses the four inputs, converts them to volts and amps by spinner position, then applies
     * the mode formula. Example, single-phase: 230 V, 5 A, eff 0.9, pf 0.8 gives 230*5*0.9*0.8 =
     * 828, and 828/746 ≈ 1.1099 HP. In three-phase mode, 828*sqrt(3) ≈ 1434.14, and 1434.14/746 ≈
     * 1.9224 HP. Callers must make sure all four fields are non-empty first.
     */
    private void SinglePhaseHPCalculate() {
        voltage = Double.parseDouble(sphp_voltage.getText().toString());
        vunit = sphp_voltageunit.getSelectedItemPosition();
        if (vunit == 0) {
            voltage = 1 * voltage;
        } else {
            // Position 1 is KiloVolt, so 1 kV becomes 1000 V.
            voltage = 1000 * voltage;
        }

        current = Double.parseDouble(sphp_current.getText().toString());
        cunit = sphp_currentunit.getSelectedItemPosition();
        if (cunit == 0) {
            current = 1 * current;
        } else {
            // Position 1 is milliAmps, so 500 mA becomes 0.5 A.
            current = 0.001 * current;
        }

        eff = Double.parseDouble(sphp_eff.getText().toString());
        pf = Double.parseDouble(sphp_pf.getText().toString());

        if (sphpflag == 0) {
            hpower = (voltage * current * eff * pf) / 746;
        } else {
            hpower = (voltage * current * eff * pf * Math.sqrt(3)) / 746;
        }
        // The raw double is shown without rounding, and this displayed text is what
        // ShareSPHPResults later copies.
        sphp_power.setText(String.valueOf(hpower));

    }
    /**
     * Shares only when all four inputs are non-blank; otherwise it does nothing. The message
     * repeats the typed values with their selected unit labels and the displayed horsepower, then
     * adds a store link.
     */
    private void ShareSPHPResults() {
        if (sphp_voltage.getText().toString().trim().length() != 0 && sphp_current.getText().toString().trim().length() != 0 && sphp_eff.getText().toString().trim().length() != 0 && sphp_pf.getText().toString().trim().length() != 0) {
            // Picks the header the same way onCreate picks the title, so the shared text names the
            // same mode as the screen.
            if (sphpflag == 0) {
                ghead = ghead1;
            } else {
                ghead = ghead2;
            }
            sphpresultstring = ghead + "\n\n" + getResources().getString(R.string.voltage_name) + " : " + sphp_voltage.getText().toString() + " " + sphp_voltageunit.getSelectedItem().toString() + "\n" +
                    getResources().getString(R.string.current_name) + " : " + sphp_current.getText().toString() + " " + sphp_currentunit.getSelectedItem().toString() + "\n" +
                    getResources().getString(R.string.efficiencyoutput_name) + " : " + sphp_eff.getText().toString() + "\n" +
                    getResources().getString(R.string.powerfactoroutput_name) + " : " + sphp_pf.getText().toString() + "\n\n" +
                    getResources().getString(R.string.horsepower_name) + " : " + sphp_power.getText().toString() +
                    "\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";

            // Loads the month names before formatting, because currentDateTime indexes into
            // tarrMonth.
            tarrMonth = getResources().getStringArray(R.array.month_array);
            final Calendar c = Calendar.getInstance();
            tYear = c.get(Calendar.YEAR);
            tMonth = c.get(Calendar.MONTH);
            tDay = c.get(Calendar.DAY_OF_MONTH);
            tHour = c.get(Calendar.HOUR_OF_DAY);
            tMinute = c.get(Calendar.MINUTE);

            // Fills the subject line, so each shared message carries the app name and the moment
            // it was sent.
            String tdatetime = currentDateTime(tYear, tMonth, tDay, tHour, tMinute);

            Intent shareSPHPResults = new Intent(Intent.ACTION_SEND);

            shareSPHPResults.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + tdatetime);
            shareSPHPResults.putExtra(Intent.EXTRA_TEXT, sphpresultstring);
            shareSPHPResults.setDataAndType(Uri.parse(""), "text/plain");
            // Wrapping the intent in a chooser lets the user pick any app that accepts plain text.
            startActivity(Intent.createChooser(
                    shareSPHPResults, getResources()
                            .getString(R.string.rvia_name)));
        }

    }
    ///Format current date and time with the day and minute padded to two digits
    private String currentDateTime(int year, int month, int day, int hour, int minute) {
        // Calendar.MONTH is zero-based, so it indexes the array directly. Day 5 at 9:07 gives "05,
        // <year> 9:07": the hour is not padded, and the day and minute are.
        return tarrMonth[month] + " " + LPad(day + "", "0", 2) + ", " + year + " " + hour + ":" + LPad(minute + "", "0", 2);
    }
    /**
     * Prepends padChar until the string reaches length. LPad("5","0",2) runs once, at pos 1, and
     * gives "05". A string already at or over length, such as "12", comes back unchanged.
     */
    private static String LPad(String string, String padChar, int length) {
        for (int pos = string.length(); pos < length; pos++) {
            string = padChar + string;
        }
        return new String(string);
    }

    /**
     * Adds the menu that holds the upgrade, clear and share actions.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.clearmenu, menu);
        return true;
    }

    /**
     * Every branch breaks and then defers to the superclass, so its return value is what the menu
     * system receives.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.adcfreemenu:
                // Opens the paid app's store listing through a market URI view intent.
                Intent upgradetoPro = new Intent(Intent.ACTION_VIEW);
                upgradetoPro.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
                startActivity(upgradetoPro);
                break;
            // Does the same as the clear button: an optional interstitial, then a reset of values,
            // fields, spinners and focus. Both copies must be kept in step when either one
            // changes.
            case R.id.clrmenu:

                if (sphp_voltage.getText().toString().trim().length() > 0 && sphp_current.getText().toString().trim().length() > 0 && sphp_eff.getText().toString().trim().length() > 0 && sphp_pf.getText().toString().trim().length() > 0) {
                    iAd();
                }
                cunit = 0;
                vunit = 0;
                current = 0;
                hpower = 0;
                eff = 0;
                voltage = 0;
                pf = 0;
                sphp_voltage.setText("");
                sphp_current.setText("");
                sphp_eff.setText("");
                sphp_pf.setText("");
                sphp_power.setText("");
                sphp_voltageunit.setSelection(0);
                sphp_currentunit.setSelection(0);
                sphp_voltage.requestFocus();
                break;
            // Same action as the share button.
            case R.id.rsharemenu:
                ShareSPHPResults();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the interstitial only if a load has finished; otherwise the call does nothing, and the
     * clear goes on without an ad.
     */
    private void iAd() {
        if(mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Pauses the banner before the activity itself pauses.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Resumes the banner only after the activity has resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Releases the banner's resources before the activity is torn down. The null check guards the
     * case where onCreate did not finish.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
