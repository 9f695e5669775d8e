/*
 * Computes the efficiency of a DC motor from supply voltage, supply current and output horsepower,
 * as horsepower × 746 watts divided by voltage × current. Three text watchers and two unit
 * spinners call DCEfficiencyCalculate whenever all three inputs are non-empty, and otherwise blank
 * the efficiency box. The calculation stores the normalised volts, amps and horsepower in shared
 * fields and writes the ratio to the result box. Clear resets all fields and views, and may show
 * an interstitial ad first. Share builds a text summary with a timestamp and sends it through the
 * system chooser. A banner ad is loaded at creation and follows the activity's pause, resume and
 * destroy calls.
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

public class DCEfficiencyActivity extends AppCompatActivity {

    /**
     * Voltage, current and horsepower are user inputs; dceff_eff only ever receives a computed
     * value or an empty string.
     */
    private EditText dceff_voltage, dceff_current, dceff_eff, dceff_hp;
    private Spinner dceff_voltageunit, dceff_currentunit;

    public String gvoltage, gcurrent, ghead;

    /**
     * Spinner positions captured during a calculation: 0 selects the base unit (Volt, Amps) and 1
     * the scaled unit, matching the order of dceffvol and dceffcur.
     */
    int cunit = 0;
    int vunit = 0;

    /**
     * Last computed values, in volts, amps and horsepower; each calculation overwrites them, and
     * clearing sets them back to zero.
     */
    double eff = 0;
    double voltage = 0;
    double current = 0;
    double hpower = 0;

    private Button dceff_clear, dceff_share;
    public String dceffresultstring;
    public String[] tarrMonth;
    private int tYear,tMonth,tDay,tHour,tMinute;
    private AdView mAdView;
    private AdRequest adRequest;
    private InterstitialAd mInterstitialAd;

    /**
     * Spinner labels, whose indices are the positions DCEfficiencyCalculate tests when it picks a
     * scale factor.
     */
    public String[] dceffcur = {"Amps", "milliAmps"};
    public String[] dceffvol = {"Volt", "KiloVolt"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dcefficiency);

        // Look up the AdView as a resource and load a request.
        mAdView = findViewById(R.id.adViewDCEfficiency);
        // The banner stays hidden from view until a load succeeds, and is removed from layout if
        // loading fails.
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

        //InterstitialAd defined on the top
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // This local request shadows the adRequest field, so the banner's request and the
        // interstitial's request are separate objects.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // Setup an ad listener.
        mInterstitialAd.setAdListener(new AdListener() {
            // Loading a fresh ad once one is closed means a later clear can show another; iAd only
            // shows an ad whose load has finished.
            public void onAdClosed () {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

        });


        gvoltage = getResources().getString(R.string.voltage_name);
        gcurrent = getResources().getString(R.string.current_name);
        ghead = getResources().getString(R.string.dcefficiency_head);
        this.setTitle(ghead);

        dceff_voltage = findViewById(R.id.dceffvoltage);
        dceff_current = findViewById(R.id.dceffcurrent);
        dceff_eff = findViewById(R.id.dceffeff);
        dceff_hp = findViewById(R.id.dceffhp);
        dceff_voltageunit = findViewById(R.id.dceffvoltageunit);
        dceff_currentunit = findViewById(R.id.dceffcurrentunit);

        dceff_clear = findViewById(R.id.dceffclear);
        dceff_share = findViewById(R.id.dceffshare);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dceffvol);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dceff_voltageunit.setAdapter(adapter);
        dceff_voltageunit.setPrompt(gvoltage);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dceffcur);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dceff_currentunit.setAdapter(adapter1);
        dceff_currentunit.setPrompt(gcurrent);

        //TextWatcher for Voltage text change for calculation
        dceff_voltage.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {

                // A lone "." would make Double.parseDouble throw, so it becomes "0." with the
                // cursor moved to the end. That setText fires this watcher again with "0.", which
                // then calculates or clears as usual.
                if (dceff_voltage.length() > 0 && dceff_voltage.getText().toString().contentEquals(".")) {
                    dceff_voltage.setText("0.");
                    dceff_voltage.setSelection(dceff_voltage.getText().length());
                } else if (dceff_voltage.length() > 0 && dceff_current.length() > 0 && dceff_hp.length() > 0) {
                    DCEfficiencyCalculate();
                } else {
                    dceff_eff.setText("");
                }
            }
        });
        //TextWatcher for Current text change for calculation
        dceff_current.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {

                // Same "." guard as the voltage watcher, applied to the current box.
                if (dceff_current.length() > 0 && dceff_current.getText().toString().contentEquals(".")) {
                    dceff_current.setText("0.");
                    dceff_current.setSelection(dceff_current.getText().length());
                } else if (dceff_voltage.length() > 0 && dceff_current.length() > 0 && dceff_hp.length() > 0) {
                    DCEfficiencyCalculate();
                } else {
                    dceff_eff.setText("");
                }
            }
        });
        //TextWatcher for Horsepower text change for calculation
        dceff_hp.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {

                // Same "." guard, applied to the horsepower box.
                if (dceff_hp.length() > 0 && dceff_hp.getText().toString().contentEquals(".")) {
                    dceff_hp.setText("0.");
                    dceff_hp.setSelection(dceff_hp.getText().length());
                } else if (dceff_voltage.length() > 0 && dceff_current.length() > 0 && dceff_hp.length() > 0) {
                    DCEfficiencyCalculate();
                } else {
                    dceff_eff.setText("");
                }
            }
        });
        // Added on item selected listener to voltage units //
        dceff_voltageunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {


            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {

                // A unit change rescales the existing numbers, so the result is recalculated when
                // all inputs are present.
                if (dceff_voltage.length() > 0 && dceff_current.length() > 0 && dceff_hp.length() > 0) {
                    DCEfficiencyCalculate();
                } else {
                    dceff_eff.setText("");
                }
            }
        });
        // Added on item selected listener to current units //
        dceff_currentunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {

                if (dceff_voltage.length() > 0 && dceff_current.length() > 0 && dceff_hp.length() > 0) {
                    DCEfficiencyCalculate();
                } else {
                    dceff_eff.setText("");
                }
            }
        });

        // Added on clickListener to clear button //
        dceff_clear.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The check runs before anything is reset, so an interstitial appears only when
                // the user clears a complete set of inputs.
                if (dceff_voltage.getText().toString().trim().length() > 0 && dceff_current.getText().toString().trim().length() > 0 && dceff_hp.getText().toString().trim().length() > 0) {
                    iAd();
                }
                cunit = 0;
                vunit = 0;

                eff = 0;
                voltage = 0;
                current = 0;
                hpower = 0;

                // Each setText("") also fires that box's watcher, which blanks the efficiency box
                // too.
                dceff_voltage.setText("");
                dceff_current.setText("");
                dceff_hp.setText("");
                dceff_eff.setText("");

                // Spinners go back to Volt and Amps; if the selection actually changes, their
                // listeners run and, with empty boxes, only blank the result.
                dceff_voltageunit.setSelection(0);
                dceff_currentunit.setSelection(0);

                dceff_voltage.requestFocus();

            }
        });
        // added on click listener to share button//
        dceff_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                ShareDCEFFResults();
            }
        });

    }
    // created a method for calculation since it is used many times in listener//
    private void DCEfficiencyCalculate() {

        // Inputs are parsed here without a separate check; callers only call this when all three
        // boxes are non-empty.
        voltage = Double.parseDouble(dceff_voltage.getText().toString());
        vunit = dceff_voltageunit.getSelectedItemPosition();
        if (vunit == 0) {
            voltage = voltage * 1;
        } else {
            // KiloVolt is scaled to volts, for example 0.25 kV becomes 250 V.
            voltage = voltage * 1000;
        }
        current = Double.parseDouble(dceff_current.getText().toString());
        cunit = dceff_currentunit.getSelectedItemPosition();
        if (cunit == 0) {
            current = current * 1;
        } else {
            // milliAmps are scaled to amps, for example 40000 mA becomes 40 A.
            current = current * 0.001;
        }
        hpower = Double.parseDouble(dceff_hp.getText().toString());

        // One horsepower is taken as 746 W. Example: 10 hp, 250 V, 40 A gives 7460 / 10000 =
        // 0.746, a fraction rather than a percent. With zero voltage or current, double division
        // gives Infinity or NaN, and that text is shown.
        eff = hpower * 746 / (voltage * current);

        // The full double is shown unrounded, for example 0.746 or a long repeating fraction.
        dceff_eff.setText(String.valueOf(eff));
    }
    // Added method to share result through email etc//
    private void ShareDCEFFResults() {

        // Share only if none of the boxes is blank //
        if (dceff_voltage.getText().toString().trim().length() != 0 &&
                dceff_current.getText().toString().trim().length() != 0 &&
                dceff_hp.getText().toString().trim().length() != 0) {
            // The summary echoes the raw box text and the selected unit labels, not the normalised
            // values, so the shared figures match what the user typed.
            dceffresultstring = getResources().getString(R.string.dcefficiency_head) + "\n\n" +
                    getResources().getString(R.string.voltage_name) +" : " + dceff_voltage.getText().toString() + " " + dceff_voltageunit.getSelectedItem().toString() + "\n" +
                    getResources().getString(R.string.current_name) +" : " + dceff_current.getText().toString() + " " + dceff_currentunit.getSelectedItem().toString() + "\n" +
                    getResources().getString(R.string.horsepower_name) + " : " + dceff_hp.getText().toString() +
                    "\n\n"+
                    getResources().getString(R.string.efficiencyoutput_name) + " : "+ dceff_eff.getText().toString()  +
                    "\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";

            // The month names must have at least twelve entries, because currentDateTime indexes
            // them with Calendar.MONTH, which runs from 0 to 11.
            tarrMonth = getResources().getStringArray(R.array.month_array);
            //***** code for getting current date and time *****//
            final Calendar c = Calendar.getInstance();
            tYear = c.get(Calendar.YEAR); //Current year
            // Zero-based, so it can index tarrMonth directly without subtracting one.
            tMonth = c.get(Calendar.MONTH); //Current month (from 0 - 11)
            tDay = c.get(Calendar.DAY_OF_MONTH); //Current day (from 1 to 31)
            tHour = c.get(Calendar.HOUR_OF_DAY); //Current hour
            tMinute = c.get(Calendar.MINUTE); //Current minute
            //***** code ends for getting current date and time *****//
            String DateTime = currentDateTime(tYear, tMonth, tDay, tHour, tMinute);

            // The subject is the app name plus a timestamp such as "<month> 07, <year> 9:05" (hour
            // unpadded). The body is the summary built above.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + DateTime);
            sendIntent.putExtra(Intent.EXTRA_TEXT, dceffresultstring);
            // ACTION_SEND with a text/plain type lets the chooser list apps that accept plain
            // text.
            sendIntent.setDataAndType(Uri.parse(""), "text/plain");
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.rvia_name)));
        }
    }
    // added method to set the present date and time
    private String currentDateTime(int tYear, int tMonth, int tDay, int tHour, int tMinute) {

        // Day and minute are padded to two digits, for example 7 becomes "07".
        return tarrMonth[tMonth] + " " + LPad("" + tDay, "0", 2) + ", " + tYear + " " + tHour + ":" + LPad("" + tMinute, "0", 2);
    }
    // Added sub function of currentDateTime to get a formated date and time
    private static String LPad(String input, String character, int padDepth) {

        // If the input is already padDepth long or longer, depth is zero or negative and the loop
        // adds nothing: "12" stays "12", while "7" becomes "07".
        int depth = padDepth - input.length();

        for (int i = 0; i < depth; i++) {
            input = character + input;
        }
        // Returns a new String holding the padded text.
        return new String(input);

    }
    // added code under method to create menu with icons //
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same menu resource supplies the clear, ad-free and share items handled below.
        getMenuInflater().inflate(R.menu.clearmenu, menu);
        return true;
    }
    // Added options menu items clear and remove ads//
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // Same reset sequence as the clear button, including the interstitial check made
            // before the boxes are emptied.
            case R.id.clrmenu:
                if (dceff_voltage.getText().toString().trim().length() > 0 && dceff_current.getText().toString().trim().length() > 0 && dceff_hp.getText().toString().trim().length() > 0) {
                    iAd();
                }
                cunit = 0;
                vunit = 0;

                eff = 0;
                voltage = 0;
                current = 0;
                hpower = 0;

                dceff_voltage.setText("");
                dceff_current.setText("");
                dceff_hp.setText("");
                dceff_eff.setText("");

                dceff_voltageunit.setSelection(0);
                dceff_currentunit.setSelection(0);

                dceff_voltage.requestFocus();

                break;

            // Opens the app's store page through a market: URI in whichever app handles it.
            case R.id.adcfreemenu:

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
                startActivity(i);
                break;

            // Shares only when all three boxes have text; otherwise nothing happens.
            case R.id.rsharemenu:
                ShareDCEFFResults();

            default:

        }
        // Every case ends here and returns whatever the superclass reports for the item.
        return super.onOptionsItemSelected(item);
    }
    // Shows the interstitial ad if one has been loaded
    private void iAd() {
        // Showing only a loaded ad means a clear just after start-up, before the load finishes,
        // shows nothing.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // mAdView is set in onCreate, so it is non-null here unless creation failed before the
        // lookup.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        // The superclass resumes first, then the banner restarts; pausing runs in the reverse
        // order.
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }

    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // The banner is destroyed before the superclass tears down the activity.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
