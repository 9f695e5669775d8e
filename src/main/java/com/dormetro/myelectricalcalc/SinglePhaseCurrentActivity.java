/*
 * Computes the current drawn by a load from its power, voltage and power factor. It handles a
 * single-phase circuit, or a three-phase one when the launching intent passes a nonzero SPC_TPC
 * extra. Text watchers on the three input fields and listeners on the three unit spinners
 * recompute the result as soon as all three inputs are non-empty, and blank it otherwise.
 * SinglePhaseCurrentCalculate is the one place that converts units and writes the current field,
 * and ShareSPCResults reads the fields and spinners back into a text message. Banner and
 * interstitial ads are set up in onCreate and follow the activity lifecycle, and the interstitial
 * can appear when filled-in inputs are cleared.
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

public class SinglePhaseCurrentActivity extends AppCompatActivity {

    private EditText spc_voltage,spc_current,spc_power,spc_pf;
    private Spinner spc_voltageunit,spc_currentunit, spc_powerunit;
    private Button spc_clear,spc_share;

    /**
     * Working values in base units (watts, volts and amps before the output scaling); each
     * calculation overwrites them and clear zeroes them.
     */
    double voltage, current, power, pf;
    public String tarrMonth[];
    public String spcresultstring;
    /**
     * spcflag picks the formula and title: 0 means single phase and any other value means three
     * phase. The unit fields hold spinner positions captured during a calculation.
     */
    int spcflag, cunit = 0, punit = 0, vunit = 0;

    /**
     * Timestamp parts that ShareSPCResults fills just before it formats the share subject.
     */
    private int tYear, tMonth, tDay, tHour, tMinute;
    public String gvoltage, gcurrent, gpower, gpowerfactor,ghead, ghead1, ghead2;
    /**
     * Index 0 of each unit list is the base unit and index 1 is that unit scaled by 1000. The
     * calculation branches on spinner position, so reordering these arrays changes the math.
     */
    public String[] spccur = {"Amps","milliAmps"};
    public String[] spcpow = {"Watt","KiloWatt"};
    public String[] spcvol = {"Volt","KiloVolt"};
    private TextView spc_formula;

    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private AdRequest adRequest;

    //0 - Single Phase Current Calculator
    //1 - Three Phase Current Calculator

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singlephasecurrent);

        // Mobile Ads
        mAdView = findViewById(R.id.adViewSPCurrent);
        // Shows the banner once an ad has loaded and hides it on failure, so the layout keeps no
        // empty ad area.
        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int i) {
                mAdView.setVisibility(View.GONE);
            }
        });
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequestfull = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestfull);
        // Requests a fresh interstitial each time one is closed, so iAd has a loaded ad ready for
        // the next clear.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                AdRequest adRequestfull = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequestfull);
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, spcflag keeps its default of 0; a missing key in extras that do
            // exist also reads as 0.
            spcflag = extras.getInt("SPC_TPC");
        }
        gvoltage = getResources().getString(R.string.voltage_name);
        gcurrent = getResources().getString(R.string.current_name);
        gpower = getResources().getString(R.string.power_name);
        gpowerfactor = getResources().getString(R.string.powerfactor_name);

        ghead1 = getResources().getString(R.string.spcurrent_head);
        ghead2 = getResources().getString(R.string.tpcurrent_head);

        if (spcflag==0) {
            setTitle(ghead1);
        } else {
            setTitle(ghead2);
        }

        spc_voltage = findViewById(R.id.spcvoltage);
        spc_current = findViewById(R.id.spccurrent);
        spc_power = findViewById(R.id.spcpower);
        spc_pf = findViewById(R.id.spcpf);

        spc_voltageunit = findViewById(R.id.spcvoltageunit);
        spc_currentunit = findViewById(R.id.spccurrentunit);
        spc_powerunit = findViewById(R.id.spcpowerunit);

        spc_clear = findViewById(R.id.spcclear);
        spc_share = findViewById(R.id.spcshare);
        spc_formula = findViewById(R.id.spcformula);

        // The displayed formula mirrors the branch taken in SinglePhaseCurrentCalculate.
        if (spcflag==0) {
            spc_formula.setText("I = P / (V * PF)");
        } else {
            spc_formula.setText("I = P / (V * PF * sqrt(3))");
        }

        //************************************** Voltage ***********************************************
        ArrayAdapter adapterspv = new ArrayAdapter(this, android.R.layout.simple_spinner_item, spcvol);
        adapterspv.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spc_voltageunit.setAdapter(adapterspv);
        spc_voltageunit.setPrompt(gvoltage);
        //************************************** Current ***********************************************
        ArrayAdapter adapterspc = new ArrayAdapter(this, android.R.layout.simple_spinner_item, spccur);
        adapterspc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spc_currentunit.setAdapter(adapterspc);
        spc_currentunit.setPrompt(gcurrent);
        //************************************** Power ************************************************
        ArrayAdapter adapterspp = new ArrayAdapter(this, android.R.layout.simple_spinner_item, spcpow);
        adapterspp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spc_powerunit.setAdapter(adapterspp);
        spc_powerunit.setPrompt(gpower);

        //************************* Editing Text of Power Factor *********************************

        spc_pf.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Calling setText here re-enters this watcher with the new text. A lone "." becomes
            // "0.", which parses as 0 and falls through to the calculation on the second pass. Any
            // value above 1 is clamped to "1" in the same way. setSelection keeps the cursor at
            // the end after each rewrite.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if ((spc_pf.length()>0) && (spc_pf.getText().toString().contentEquals("."))) {
                    spc_pf.setText("0.");
                    spc_pf.setSelection(spc_pf.getText().length());
                } else if ((spc_pf.length()>0) && (Double.parseDouble(spc_pf.getText().toString())>1.00)) {
                    spc_pf.setText("1");
                    spc_pf.setSelection(spc_pf.getText().length());
                }
                else {
                    // The calculation needs all three inputs, so the current field is blanked
                    // otherwise and a stale result is not left beside a partly empty form.
                    if ((spc_power.length()>0) && (spc_voltage.length()>0) && (spc_pf.length()>0)) {
                        SinglePhaseCurrentCalculate();
                    }
                    else {
                        spc_current.setText("");
                    }
                }
            }
        });

        //*************************** Editing Text of Power *************************************

        spc_power.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // For power, only the lone-dot case is rewritten; unlike PF, there is no upper
                // bound.
                if ((spc_power.length()>0) && (spc_power.getText().toString().contentEquals("."))) {
                    spc_power.setText("0.");
                    spc_power.setSelection(spc_power.getText().length());
                } else {
                    if ((spc_power.length()>0) && (spc_voltage.length()>0) && (spc_pf.length()>0)) {
                        SinglePhaseCurrentCalculate();
                    } else {
                        spc_current.setText("");
                    }
                }
            }
        });

        //***************************** Editing Text of Voltage *********************************

        spc_voltage.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if ((spc_voltage.length()>0) && (spc_voltage.getText().toString().contentEquals("."))) {
                    spc_voltage.setText("0.");
                    spc_voltage.setSelection(spc_voltage.getText().length());
                } else {
                    if ((spc_power.length()>0) && (spc_voltage.length()>0) && (spc_pf.length()>0)) {
                        SinglePhaseCurrentCalculate();
                    } else {
                        spc_current.setText("");
                    }
                }
            }
        });

        //***************************************** Power **************************************************


        spc_powerunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // A unit change recomputes from the field text, so the shown result follows the newly
            // selected unit.
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                if ((spc_power.length()>0) && (spc_voltage.length()>0) && (spc_pf.length()>0)) {
                    SinglePhaseCurrentCalculate();
                } else {
                    spc_current.setText("");
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //***************************************** Voltage **************************************************

        spc_voltageunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                if ((spc_power.length()>0) && (spc_voltage.length()>0) && (spc_pf.length()>0)) {
                    SinglePhaseCurrentCalculate();
                } else {
                    spc_current.setText("");
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //************************************* Current ******************************************************

        spc_currentunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                if ((spc_power.length()>0) && (spc_voltage.length()>0) && (spc_pf.length()>0)) {
                    SinglePhaseCurrentCalculate();
                } else {
                    spc_current.setText("");
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //***************************************** Clear ************************************************************
        spc_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial is offered only when a full set of inputs is being cleared; an
                // empty form is reset without one.
                if ((spc_power.getText().toString().trim().length() > 0) && (spc_voltage.getText().toString().trim().length() > 0) && (spc_pf.getText().toString().trim().length() > 0)) {
                    iAd();
                }
                cunit = 0;
                punit = 0;
                vunit = 0;
                current=0;
                power=0;
                pf=0;
                voltage=0;
                // Each setText fires that field's watcher, which finds an empty input and blanks
                // the result.
                spc_power.setText("");
                spc_voltage.setText("");
                spc_pf.setText("");
                spc_current.setText("");

                // The spinners return to the base units Watt, Volt and Amps, and focus goes back
                // to the power input.
                spc_powerunit.setSelection(0);
                spc_voltageunit.setSelection(0);
                spc_currentunit.setSelection(0);

                spc_power.requestFocus();

            }
        });
        //******************************************** Share Results ********************************************************
        spc_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareSPCResults();
            }
        });
    }
    //*******************************************Single Phase Current Calculation *********************************************
    private void SinglePhaseCurrentCalculate() {

            // Callers check that power, voltage and PF are all non-empty before calling. Kilo
            // units are multiplied by 1000 so that the formula works in watts and volts.
            power = Double.parseDouble(spc_power.getText().toString());
            punit = spc_powerunit.getSelectedItemPosition();
            if (punit == 0) {
                power = power * (1.0);
            } else {
                power = power * (1000.0);
            }

            voltage = Double.parseDouble(spc_voltage.getText().toString());
            vunit = spc_voltageunit.getSelectedItemPosition();
            if (vunit == 0) {
                voltage = voltage * (1.0);
            } else {
                voltage = voltage * (1000.0);
            }

            pf = Double.parseDouble(spc_pf.getText().toString());
            cunit = spc_currentunit.getSelectedItemPosition();

            // Example: 2 kW at 230 V with PF 0.8 gives 2000 / (230 × 0.8) ≈ 10.87 A for single
            // phase, or 2000 / (230 × 0.8 × 1.732) ≈ 6.28 A for three phase. A PF of 0 makes the
            // divisor zero, which for doubles yields Infinity or NaN rather than an exception.
            if (spcflag==0) {
                current = (power) / (voltage*pf);
            } else {
                current = (power) / (voltage*pf* Math.sqrt(3.0));
            }

            // Position 1 is milliAmps, so the amp result is multiplied by 1000: 10.87 A is shown
            // as about 10870 mA.
            if (cunit == 0) {
                current = current * (1.0);
            } else {
                current = current * (1000.0);
            }

            // The double is shown unrounded, so a value longer than 15 characters drops to a
            // smaller text size to fit.
            spc_current.setText(String.valueOf(current));
            if (spc_current.length() > 15) {
                spc_current.setTextSize(16);
            } else {
                spc_current.setTextSize(18);
            }
        }
    //****************************** Share Single Phase Current Calculation Results **************************************************
    private void ShareSPCResults() {
        // Sharing is silently skipped unless all three inputs are filled in. The current field is
        // read as it is shown, not recomputed.
        if ((spc_power.getText().toString().trim().length() == 0) || (spc_voltage.getText().toString().trim().length() == 0) || (spc_pf.getText().toString().trim().length() ==0)) {
            return;
        }

        if (spcflag==0) {
            ghead = ghead1;
        } else {
            ghead = ghead2;
        }

        // The message lists power and voltage with their selected unit labels, then the PF, then
        // the current with its unit, and ends with the app's store address.
        spcresultstring = ghead+ "\n\n" +getResources().getString(R.string.power_name)+" : "+ spc_power.getText().toString() + " " + spc_powerunit.getSelectedItem().toString() + "\n" +
                getResources().getString(R.string.voltage_name)+" : "+ spc_voltage.getText().toString() + " " + spc_voltageunit.getSelectedItem().toString() + "\n" +
                getResources().getString(R.string.powerfactoroutput_name)+" : "+ spc_pf.getText().toString() + "\n\n" +
                getResources().getString(R.string.current_name)+" : "+ spc_current.getText().toString() + " " +spc_currentunit.getSelectedItem().toString() +
                "\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";

        // tarrMonth must be loaded before currentDateTime runs, because that method indexes it.
        tarrMonth = getResources().getStringArray(R.array.month_array);
        Calendar c = Calendar.getInstance();
        tYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so it indexes month_array starting from 0.
        tMonth = c.get(Calendar.MONTH);
        tDay = c.get(Calendar.DAY_OF_MONTH);
        tHour = c.get(Calendar.HOUR_OF_DAY);
        tMinute = c.get(Calendar.MINUTE);
        String curDateTime = currentDateTime(tYear, tMonth, tDay, tHour, tMinute);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+ " - " + curDateTime);
        intent.putExtra(Intent.EXTRA_TEXT, spcresultstring);
        // Declares the payload as text/plain, so the chooser offers apps that accept sent text.
        intent.setDataAndType(Uri.parse(""), "text/plain");
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.rvia_name)));
    }
    /**
     * Formats the month name, a two-digit day, the year, then the hour and a two-digit minute. For
     * example, day 5 becomes "05", and minute 7 at hour 9 gives "9:07" because the hour is not
     * padded.
     */
    private String currentDateTime(int year, int month, int day, int hour, int minute)
    {
        return tarrMonth[month]+" "+LPad(""+day,"0",2)+", "+year+" "+hour+":"+LPad(""+minute,"0",2);
    }
    /**
     * Prepends filler until str reaches length. A string that is already that long or longer is
     * returned unchanged, so "7" becomes "07" and "12" stays "12".
     */
    private static String LPad(String str, String filler, int length) {
        for (int count = str.length(); count < length; count++)
            str = filler + str;
        return new String(str);
    }
    //*************************** Combined Menu items *************************************
    @Override
    public boolean onCreateOptionsMenu (Menu ActMenu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates the shared clear menu, whose items are handled in onOptionsItemSelected.
        inflater.inflate (R.menu.clearmenu,ActMenu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected (MenuItem CurrentMenuItem) {
        switch (CurrentMenuItem.getItemId()) {
            // Opens the app's store page through an ACTION_VIEW intent.
            case R.id.adcfreemenu:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
                startActivity(i);
                break;
            case R.id.clrmenu:
                // Performs the same reset as the Clear button, including the interstitial when all
                // inputs were filled.
                if ((spc_power.getText().toString().trim().length() > 0) && (spc_voltage.getText().toString().trim().length() > 0) && (spc_pf.getText().toString().trim().length() > 0)) {
                    iAd();
                }
                cunit = 0;
                punit = 0;
                vunit = 0;
                current=0;
                power=0;
                pf=0;
                voltage=0;
                spc_power.setText("");
                spc_voltage.setText("");
                spc_pf.setText("");
                spc_current.setText("");

                spc_powerunit.setSelection(0);
                spc_voltageunit.setSelection(0);
                spc_currentunit.setSelection(0);

                spc_power.requestFocus();
                break;
            case R.id.rsharemenu:
                ShareSPCResults();
                break;
        }
        // Every item, handled here or not, is still passed on to the superclass.
        return super.onOptionsItemSelected(CurrentMenuItem);
    }
    private void iAd() {
        // Shows nothing if the interstitial has not finished loading; the listener in onCreate
        // reloads one after each close.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    @Override
    public void onPause() {
        // The banner is paused before the superclass pauses, resumed after it resumes, and
        // destroyed before the activity is torn down.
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
