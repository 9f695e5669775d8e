/*
 * Runs an Android screen that computes the voltage drop along a wire as the user types, and can
 * share or clear the result. onCreate binds the views, fills the five spinners and attaches
 * listeners. Every text edit or spinner change goes through the same check: when length, voltage
 * and current are all non-empty it calls VoltageDropCalculate, and otherwise it blanks the four
 * output fields. VoltageDropCalculate reads the spinner positions, looks up two table values and
 * writes resistance, drop, end voltage and percent. ShareVDResults reads those output fields back,
 * clearing may first show an interstitial ad, and a banner ad follows the activity's pause, resume
 * and destroy.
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

public class VoltageDropActivity extends AppCompatActivity {

    /**
     * The five selectors: wire type, diameter unit, diameter size, length unit and current type.
     * Their positions, not their labels, drive the calculation.
     */
    private Spinner wiretype_spinner, wirediametertype_spinner, wirediametersize_spinner, wirelengthunit_spinner, currenttype_spinner;

    /**
     * Localized titles used as spinner prompts, read once in onCreate.
     */
    public String gwiretype, gwirediameter, gwirelength, gcurrenttype;

    public String ghead;

    /**
     * Position 0 ("feet") is the one VoltageDropCalculate scales by 0.3048; any other position
     * leaves the resistance as computed.
     */
    public String[] wlunit =  {"feet", "meter"};

    /**
     * Labels come from string-array resources. Their order must match the index branches in
     * VoltageDropCalculate for wire type (0 to 7) and current type (0 to 3).
     */
    private String[] wtype, ctype;

    /**
     * Position 0, 1 or 2 picks which of the three size lists below the size spinner shows.
     */
    public String[] diatype = {"AWG/kcmil", "inch", "mm"};

    /**
     * Holds 61 labels, so positions 0 to 60 line up with the 61 branches of the area chain.
     * Position k below 41 reads as (41 − k) AWG; for example the default 23 is "18 AWG".
     */
    public String[] awgstring = {"41 AWG", "40 AWG", "39 AWG", "38 AWG", "37 AWG", "36 AWG", "35 AWG", "34 AWG", "33 AWG", "32 AWG", "31 AWG", "30 AWG", "29 AWG", "28 AWG", "27 AWG", "26 AWG", "25 AWG", "24 AWG",
            "23 AWG", "22 AWG", "21 AWG", "20 AWG", "19 AWG", "18 AWG", "17 AWG", "16 AWG", "15 AWG", "14 AWG", "13 AWG", "12 AWG", "11 AWG", "10 AWG", "9 AWG", "8 AWG", "7 AWG", "6 AWG", "5 AWG",
            "4 AWG", "3 AWG", "2 AWG", "1 AWG", "0 (1/0) AWG", "00 (2/0) AWG", "000 (3/0) AWG", "0000 (4/0) AWG", "250 kcmil", "300 kcmil", "350 kcmil", "400 kcmil", "450 kcmil", "500 kcmil",
            "600 kcmil", "700 kcmil", "750 kcmil", "800 kcmil", "900 kcmil", "1000 kcmil", "1250 kcmil", "1500 kcmil", "1750 kcmil", "2000 kcmil"};

    /**
     * Holds 61 entries in the same order as awgstring, so the same position names the same
     * conductor in inches.
     */
    public String[] inchstring = {"0.002828", "0.003162", "0.003464", "0.004000", "0.004472", "0.005000", "0.005657", "0.006324", "0.007071", "0.007937", "0.008944", "0.010000", "0.011269",
            "0.012649", "0.014177", "0.015937", "0.017888", "0.020100", "0.022561", "0.025338", "0.028460", "0.031953", "0.035889", "0.040299", "0.045255", "0.050813", "0.057061", "0.064078",
            "0.071958", "0.080802", "0.090736", "0.101892", "0.114416", "0.128479", "0.144274", "0.162012", "0.181928", "0.204291", "0.229406", "0.257606", "0.289275", "0.324835", "0.364768",
            "0.409609", "0.459963", "0.500000", "0.547722", "0.591608", "0.632455", "0.670820", "0.707107", "0.774597", "0.836660", "0.866025", "0.894427", "0.948683", "1.000000", "1.118034",
            "1.224745", "1.322875", "1.414213"};

    /**
     * Holds 61 entries, parallel to awgstring and inchstring by position, so switching units keeps
     * the same size selected.
     */
    public String[] mmstring = {"0.071831", "0.080315", "0.087986", "0.101600", "0.113589", "0.127000", "0.143688", "0.160630", "0.179603", "0.201600", "0.227178", "0.254000", "0.286233",
            "0.321285", "0.360096", "0.404800", "0.454355", "0.510540", "0.573049", "0.643585", "0.722884", "0.811606", "0.911581", "1.023595", "1.149477", "1.290650", "1.449350", "1.627581",
            "1.827733", "2.052371", "2.304694", "2.588057", "2.906166", "3.263367", "3.664560", "4.115105", "4.620971", "5.188991", "5.826912", "6.543192", "7.347585", "8.250809", "9.265107",
            "10.404069", "11.683060", "12.700000", "13.912139", "15.026843", "16.064357", "17.038828", "17.960518", "19.674764", "21.251164", "21.997035", "22.718446", "24.096548",
            "25.400000", "28.398064", "31.108523", "33.601025", "35.921010"};

    /**
     * Three user inputs (length, voltage, current) and four fields that show results. The share
     * text copies the result fields' text back out.
     */
    private EditText wire_length, dr_voltage, dr_current, voltage_drop, drop_percent, wire_resistance, end_voltage;

    /**
     * The last parsed inputs and computed results. They are overwritten on each calculation and
     * zeroed by clear.
     */
    double wirelength, vvalue, cvalue, evoltage, dpercent, wresistance, vdrop;

    /**
     * The two table lookups that enter the resistance formula. If a selection index matches no
     * branch, the value from the previous calculation stays.
     */
    double wvalue, area;

    /**
     * Cached spinner positions. VoltageDropCalculate re-reads them from the spinners each time, so
     * these copies only live between calls.
     */
    int wdtype = 0, wsize = 0, wiretype = 0, currenttype = 0, wlengthunit = 0;

    private Button vd_clear, vd_share;

    /**
     * Pieces of the share message. ShareVDResults rebuilds them on each share.
     */
    public String wtstring, wdstring, wdvstring, diastring, wlvstring, wlstring, ctstring, vstring, cstring, vdstring, dpstring, wrstring, evstring, vdresultstring;

    /**
     * Loaded in onCreate and reloaded after each close, so iAd can show it again later.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * The banner: it becomes visible only after a successful load and is paused, resumed and
     * destroyed with the activity.
     */
    private AdView mAdView;
    private AdRequest adRequest;

    /**
     * Parts of the current time, filled by ShareVDResults just before it formats the share
     * subject.
     */
    private int tmDay;
    public String[] tarrMonth;
    private int tmYear;
    private int tmMonth;
    private int tHour;
    private int tMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voltagedrop);

        // Starts the banner hidden or shown depending on the load outcome: onAdLoaded makes it
        // visible, and a failure collapses it with GONE so it takes no space.
        mAdView = findViewById(R.id.adViewVDrop);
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

        // Preloads the interstitial now, so that a later clear can show it without waiting.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // After the user closes the interstitial a fresh request is loaded; without this, isLoaded
        // would stay false after the first show.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        });

        // These resource arrays feed the wire-type and current-type spinners below.
        wtype = getResources().getStringArray(R.array.wtype_array);
        ctype = getResources().getStringArray(R.array.ctype_array);

        ghead = getResources().getString(R.string.vdrop_head);
        this.setTitle(ghead);

        wiretype_spinner = findViewById(R.id.wiretype);
        wirediametertype_spinner = findViewById(R.id.wirediametertype);
        wirediametersize_spinner = findViewById(R.id.wirediametersize);
        wirelengthunit_spinner = findViewById(R.id.wirelengthunit);
        currenttype_spinner = findViewById(R.id.currenttype);

        wire_length = findViewById(R.id.wirelength);
        dr_voltage = findViewById(R.id.drvoltage);
        dr_current = findViewById(R.id.drcurrent);

        voltage_drop = findViewById(R.id.voltagedrop);
        drop_percent = findViewById(R.id.droppercent);
        wire_resistance = findViewById(R.id.wireresistance);
        end_voltage = findViewById(R.id.endvoltage);

        vd_clear = findViewById(R.id.vdclear);
        vd_share = findViewById(R.id.vdshare);

        // Puts the cursor in the first input, matching where clear leaves it.
        wire_length.requestFocus();

        gwiretype = getResources().getString(R.string.wiretype_name);
        gwirediameter = getResources().getString(R.string.wirediameter_name);
        gwirelength = getResources().getString(R.string.wirelength_name);
        gcurrenttype = getResources().getString(R.string.currenttype_name);

        // Each spinner gets an adapter over its label array plus a drop-down layout; only the
        // position selected later matters to the math.
        ArrayAdapter wiretypeadapter = new ArrayAdapter<Object>(this,
                android.R.layout.simple_spinner_item, wtype);
        wiretypeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        wiretype_spinner.setAdapter(wiretypeadapter);
        wiretype_spinner.setPrompt(gwiretype);

        ArrayAdapter wirediametertypeadapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, diatype);
        wirediametertypeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        wirediametertype_spinner.setAdapter(wirediametertypeadapter);
        wirediametertype_spinner.setPrompt(gwirediameter);

        ArrayAdapter wirediametersizeadapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, awgstring);
        wirediametersizeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        wirediametersize_spinner.setAdapter(wirediametersizeadapter);
        wirediametersize_spinner.setPrompt(gwirediameter);
        // Defaults the size to position 23 ("18 AWG"), the same position clear restores.
        wirediametersize_spinner.setSelection(23);

        ArrayAdapter wirelengthunitadapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, wlunit);
        wirelengthunitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        wirelengthunit_spinner.setAdapter(wirelengthunitadapter);
        wirelengthunit_spinner.setPrompt(gwirelength);

        ArrayAdapter currenttypeadapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, ctype);
        currenttypeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currenttype_spinner.setAdapter(currenttypeadapter);
        currenttype_spinner.setPrompt(gcurrenttype);
        // Defaults the current type to position 1, which clear also restores; positions 0 and 1
        // give the same formula.
        currenttype_spinner.setSelection(1);

        // Swapping the diameter unit replaces the size spinner's adapter with the matching list
        // and then recalculates or blanks the outputs.
        wirediametertype_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // The size position is read before the adapter is replaced, because setAdapter
                // resets the selection; it is restored afterwards.
                wdtype = wirediametertype_spinner.getSelectedItemPosition();
                wsize = wirediametersize_spinner.getSelectedItemPosition();

                // Only the displayed list changes between branches. The area lookup depends on the
                // position alone, so the unit never changes the numbers.
                if (wdtype == 0) {

                    ArrayAdapter wirediametersizeadapter = new ArrayAdapter(VoltageDropActivity.this,
                            android.R.layout.simple_spinner_item, awgstring);
                    wirediametersizeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    wirediametersize_spinner.setAdapter(wirediametersizeadapter);
                    wirediametersize_spinner.setPrompt(gwirediameter);
                    // Valid in every list because all three lists have 61 entries.
                    wirediametersize_spinner.setSelection(wsize);

                } else if (wdtype == 1) {

                    ArrayAdapter wirediametersizeadapter = new ArrayAdapter(VoltageDropActivity.this,
                            android.R.layout.simple_spinner_item, inchstring);
                    wirediametersizeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    wirediametersize_spinner.setAdapter(wirediametersizeadapter);
                    wirediametersize_spinner.setPrompt(gwirediameter);
                    wirediametersize_spinner.setSelection(wsize);

                } else if (wdtype == 2) {

                    ArrayAdapter wirediametersizeadapter = new ArrayAdapter(VoltageDropActivity.this,
                            android.R.layout.simple_spinner_item, mmstring);
                    wirediametersizeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    wirediametersize_spinner.setAdapter(wirediametersizeadapter);
                    wirediametersize_spinner.setPrompt(gwirediameter);
                    wirediametersize_spinner.setSelection(wsize);

                }

                // All three text inputs must be non-empty before parsing. Otherwise the stale
                // results are blanked instead of being left next to incomplete input.
                if (dr_voltage.length() > 0 && dr_current.length() > 0 && wire_length.length() > 0) {

                    VoltageDropCalculate();

                } else {

                    voltage_drop.setText("");
                    drop_percent.setText("");
                    wire_resistance.setText("");
                    end_voltage.setText("");

                }

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Recomputes on every keystroke in the length field.
        wire_length.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // A lone "." becomes "0." and the cursor moves to the end. That setText fires this
                // listener again; the second pass sees "0." (which parses to 0) and takes the
                // calculate-or-blank branch.
                if (wire_length.length() > 0 && wire_length.getText().toString().contentEquals(".")) {

                    wire_length.setText("0.");
                    wire_length.setSelection(wire_length.getText().length()) ;

                } else {

                    if (dr_voltage.length() > 0 && dr_current.length() > 0 && wire_length.length() > 0) {

                        VoltageDropCalculate();

                    } else {

                        voltage_drop.setText("");
                        drop_percent.setText("");
                        wire_resistance.setText("");
                        end_voltage.setText("");

                    }

                }

            }

        });

        // Same "." handling and calculate-or-blank rule as the length field, for the supply
        // voltage.
        dr_voltage.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (dr_voltage.length() > 0 && dr_voltage.getText().toString().contentEquals(".")) {

                    dr_voltage.setText("0.");
                    dr_voltage.setSelection(dr_voltage.getText().length());

                } else {

                    if (dr_voltage.length() > 0 && dr_current.length() > 0 && wire_length.length() > 0) {

                        VoltageDropCalculate();

                    } else {

                        voltage_drop.setText("");
                        drop_percent.setText("");
                        wire_resistance.setText("");
                        end_voltage.setText("");

                    }

                }

            }

        });

        // Same "." handling and calculate-or-blank rule, for the current.
        dr_current.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (dr_current.length() > 0 && dr_current.getText().toString().contentEquals(".")) {

                    dr_current.setText("0.");
                    dr_current.setSelection(dr_current.getText().length());

                } else {

                    if (dr_voltage.length() > 0 && dr_current.length() > 0 && wire_length.length() > 0) {

                        VoltageDropCalculate();

                    } else {

                        voltage_drop.setText("");
                        drop_percent.setText("");
                        wire_resistance.setText("");
                        end_voltage.setText("");

                    }

                }

            }

        });

        // Changing the wire type only swaps the table value, so it reruns the same guarded
        // calculation.
        wiretype_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                if (dr_voltage.length() > 0 && dr_current.length() > 0 && wire_length.length() > 0) {

                    VoltageDropCalculate();

                } else {

                    voltage_drop.setText("");
                    drop_percent.setText("");
                    wire_resistance.setText("");
                    end_voltage.setText("");

                }

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Fires for user picks and for the setSelection calls made when the adapter is swapped or
        // cleared.
        wirediametersize_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                if (dr_voltage.length() > 0 && dr_current.length() > 0 && wire_length.length() > 0) {

                    VoltageDropCalculate();

                } else {

                    voltage_drop.setText("");
                    drop_percent.setText("");
                    wire_resistance.setText("");
                    end_voltage.setText("");

                }

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Feet versus meters changes only the 0.3048 scaling step, so it simply recalculates.
        wirelengthunit_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                if (dr_voltage.length() > 0 && dr_current.length() > 0 && wire_length.length() > 0) {

                    VoltageDropCalculate();

                } else {

                    voltage_drop.setText("");
                    drop_percent.setText("");
                    wire_resistance.setText("");
                    end_voltage.setText("");

                }

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The current type picks one of three drop formulas in VoltageDropCalculate.
        currenttype_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                if (dr_voltage.length() > 0 && dr_current.length() > 0 && wire_length.length() > 0) {

                    VoltageDropCalculate();

                } else {

                    voltage_drop.setText("");
                    drop_percent.setText("");
                    wire_resistance.setText("");
                    end_voltage.setText("");

                }

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Clear resets every input, cached value and selection to the same defaults onCreate sets
        // up.
        vd_clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The interstitial is offered only when all three inputs were filled, and only
                // before they are wiped.
                if (wire_length.getText().toString().trim().length() > 0 && dr_voltage.getText().toString().trim().length() > 0 && dr_current.getText().toString().trim().length() > 0) {

                    iAd();

                }

                // Zeroes the cached numbers; the next calculation re-reads everything from the
                // views anyway.
                wdtype = 0;
                wsize = 0;
                wiretype = 0;
                currenttype = 0;
                wlengthunit = 0;

                wirelength = 0;
                vvalue = 0;
                cvalue = 0;
                evoltage = 0;
                dpercent = 0;
                wresistance = 0;

                vdrop = 0;
                wvalue = 0;
                area = 0;

                // Emptying the inputs fires their watchers, which take the blank branch. The
                // explicit output clears below cover the case where no watcher runs.
                wire_length.setText("");
                dr_voltage.setText("");
                dr_current.setText("");

                voltage_drop.setText("");
                drop_percent.setText("");
                end_voltage.setText("");
                wire_resistance.setText("");

                // Restores the onCreate defaults: first wire type, AWG list, size 23, feet,
                // current type 1.
                wiretype_spinner.setSelection(0);
                wirediametertype_spinner.setSelection(0);
                wirediametersize_spinner.setSelection(23);
                wirelengthunit_spinner.setSelection(0);
                currenttype_spinner.setSelection(1);

                wire_length.requestFocus();

            }
        });

        vd_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                ShareVDResults();

            }
        });

    }

    /**
     * Parses the three inputs, maps spinner positions to table values, and then derives
     * resistance, drop, end voltage and percent in that order, since each depends on the one
     * before. Callers guard against empty text; other text that does not parse as a double makes
     * parseDouble throw.
     */
    private void VoltageDropCalculate() {

        wirelength = Double.parseDouble(wire_length.getText().toString());
        vvalue = Double.parseDouble(dr_voltage.getText().toString());
        cvalue = Double.parseDouble(dr_current.getText().toString());

        // Positions are read fresh from the spinners, so the cached fields set by the listeners do
        // not affect this result.
        wiretype = wiretype_spinner.getSelectedItemPosition();
        wdtype = wirediametertype_spinner.getSelectedItemPosition();
        wsize = wirediametersize_spinner.getSelectedItemPosition();
        wlengthunit = wirelengthunit_spinner.getSelectedItemPosition();
        currenttype = currenttype_spinner.getSelectedItemPosition();

        // Maps the wire-type position to the numerator factor. A position outside 0 to 7 matches
        // nothing and leaves the previous wvalue in place.
        if (wiretype == 0) {
            wvalue = 17.2;
        } else if (wiretype == 1) {
            wvalue = 28.2;
        } else if (wiretype == 2) {
            wvalue = 143;
        } else if (wiretype == 3) {
            wvalue = 460;
        } else if (wiretype == 4) {
            wvalue = 24.4;
        } else if (wiretype == 5) {
            wvalue = 1100;
        } else if (wiretype == 6) {
            wvalue = 69.9;
        } else if (wiretype == 7) {
            wvalue = 15.9;
        }

        // Maps the size position (0 to 60, shared by all three size lists) to the divisor. It
        // ignores the diameter unit, so "18 AWG", its inch value and its mm value give the same
        // area.
        if (wsize == 0) {
            area = 0.004052;
        } else if (wsize == 1) {
            area = 0.005066;
        } else if (wsize == 2) {
            area = 0.006080;
        } else if (wsize == 3) {
            area = 0.008107;
        } else if (wsize == 4) {
            area = 0.010133;
        } else if (wsize == 5) {
            area = 0.012668;
        } else if (wsize == 6) {
            area = 0.016215;
        } else if (wsize == 7) {
            area = 0.020265;
        } else if (wsize == 8) {
            area = 0.025335;
        } else if (wsize == 9) {
            area = 0.031920;
        } else if (wsize == 10) {
            area = 0.040534;
        } else if (wsize == 11) {
            area = 0.050671;
        } else if (wsize == 12) {
            area = 0.064347;
        } else if (wsize == 13) {
            area = 0.081072;
        } else if (wsize == 14) {
            area = 0.101842;
        } else if (wsize == 15) {
            area = 0.128698;
        } else if (wsize == 16) {
            area = 0.162136;
        } else if (wsize == 17) {
            area = 0.204715;
        } else if (wsize == 18) {
            area = 0.257913;
        } else if (wsize == 19) {
            area = 0.325313;
        } else if (wsize == 20) {
            area = 0.410419;
        } else if (wsize == 21) {
            area = 0.517345;
        } else if (wsize == 22) {
            area = 0.652650;
        } else if (wsize == 23) {
            area = 0.822898;
        } else if (wsize == 24) {
            area = 1.037744;
        } else if (wsize == 25) {
            area = 1.308298;
        } else if (wsize == 26) {
            area = 1.649819;
        } else if (wsize == 27) {
            area = 2.080535;
        } else if (wsize == 28) {
            area = 2.623707;
        } else if (wsize == 29) {
            area = 3.308275;
        } else if (wsize == 30) {
            area = 4.171732;
        } else if (wsize == 31) {
            area = 5.260627;
        } else if (wsize == 32) {
            area = 6.633316;
        } else if (wsize == 33) {
            area = 8.364148;
        } else if (wsize == 34) {
            area = 10.547112;
        } else if (wsize == 35) {
            area = 13.300002;
        } else if (wsize == 36) {
            area = 16.770900;
        } else if (wsize == 37) {
            area = 21.147338;
        } else if (wsize == 38) {
            area = 26.666548;
        } else if (wsize == 39) {
            area = 33.625535;
        } else if (wsize == 40) {
            area = 42.401295;
        } else if (wsize == 41) {
            area = 53.466647;
        } else if (wsize == 42) {
            area = 67.420312;
        } else if (wsize == 43) {
            area = 85.015151;
        } else if (wsize == 44) {
            area = 107.202051;
        } else if (wsize == 45) {
            area = 126.676870;
        } else if (wsize == 46) {
            area = 152.011939;
        } else if (wsize == 47) {
            area = 177.347626;
        } else if (wsize == 48) {
            area = 202.682651;
        } else if (wsize == 49) {
            area = 228.018098;
        } else if (wsize == 50) {
            area = 253.353902;
        } else if (wsize == 51) {
            area = 304.024753;
        } else if (wsize == 52) {
            area = 354.695213;
        } else if (wsize == 53) {
            area = 380.030255;
        } else if (wsize == 54) {
            area = 405.365817;
        } else if (wsize == 55) {
            area = 456.036437;
        } else if (wsize == 56) {
            area = 506.707479;
        } else if (wsize == 57) {
            area = 633.384379;
        } else if (wsize == 58) {
            area = 760.061378;
        } else if (wsize == 59) {
            area = 886.737210;
        } else if (wsize == 60) {
            area = 1013.41414;
        }

        // For example, wire type 0 (17.2), length 100 and size 23 (0.822898) give 17.2 × 100 /
        // 0.822898 / 500 ≈ 4.1804 before any unit scaling. A longer run raises the value in
        // proportion, and a larger area lowers it.
        wresistance = (((wvalue * wirelength) / area) / 500);

        // Position 0 (feet) multiplies by 0.3048: the 4.1804 from above becomes about 1.2742.
        // Meters leave it unchanged.
        if (wlengthunit == 0) {
            wresistance = wresistance * 0.3048;
        } else {
            wresistance = wresistance * 1;
        }

        // Written with full double precision and no rounding, and this same text is what the share
        // message reuses.
        wire_resistance.setText(String.valueOf(wresistance));

        // Positions 0 and 1 both use current × resistance; for example 2 × 4.1804 ≈ 8.3607. A
        // position outside 0 to 3 leaves the previous vdrop.
        if (currenttype == 0 || currenttype == 1) {

            vdrop = (cvalue * wresistance);

        } else if (currenttype == 2) {

            // Position 2 gives √3 × current × resistance / 2, about 0.866 times the result of
            // positions 0 and 1.
            vdrop = ((Math.sqrt(3) * cvalue * wresistance) / 2);

        } else if (currenttype == 3) {

            // Position 3 gives half of the result of positions 0 and 1.
            vdrop = ((cvalue * wresistance) / 2);

        }

        voltage_drop.setText(String.valueOf(vdrop));

        // With 230 entered and a drop of 8.3607 the end voltage is about 221.64. A drop larger
        // than the supply gives a negative value, and nothing limits it.
        evoltage = vvalue - vdrop;
        end_voltage.setText(String.valueOf(evoltage));

        // The same example gives 8.3607 / 230 × 100 ≈ 3.635. A supply of 0 makes this divide by
        // zero, which in double math yields Infinity or NaN and does not throw.
        dpercent = ((vdrop / vvalue) * 100);
        drop_percent.setText(String.valueOf(dpercent));

    }

    /**
     * Builds a plain-text summary of the inputs and the displayed results and offers it through
     * the system share chooser.
     */
    private void ShareVDResults() {

        // If any input is blank, nothing is shared and the method returns silently.
        if (wire_length.getText().toString().trim().length() == 0 || dr_voltage.getText().toString().trim().length() == 0 || dr_current.getText().toString().trim().length() == 0) {

        } else {

            // The diameter shows the selected size label, and the unit is appended only for the
            // inch and mm lists, because AWG labels already carry their unit.
            Intent sendintent = new Intent(android.content.Intent.ACTION_SEND);
            wtstring = wiretype_spinner.getSelectedItem().toString();
            wdstring = wirediametertype_spinner.getSelectedItem().toString();
            wdvstring = wirediametersize_spinner.getSelectedItem().toString();

            wdtype = wirediametertype_spinner.getSelectedItemPosition();

            if (wdtype == 0) {
                diastring = wdvstring;
            } else if (wdtype == 1) {
                diastring = wdvstring + " inch";
            } else if (wdtype == 2) {
                diastring = wdvstring + " mm";
            }

            // Inputs are copied as typed, not as parsed, so the message shows the user's own text.
            wlvstring = wire_length.getText().toString();
            wlstring = wirelengthunit_spinner.getSelectedItem().toString();
            ctstring = currenttype_spinner.getSelectedItem().toString();
            vstring = dr_voltage.getText().toString();
            cstring = dr_current.getText().toString();

            // Results come from the output fields, so the share reflects the last calculation
            // shown on screen.
            vdstring = voltage_drop.getText().toString();
            dpstring = drop_percent.getText().toString();
            wrstring = wire_resistance.getText().toString();
            evstring = end_voltage.getText().toString();

            // The lines are title, five inputs, four results, then a link to the app's store page.
            vdresultstring = getResources().getString(R.string.vdrop_head) + "\n\n" +
                    getResources().getString(R.string.wiretype_name) + " : " + wtstring + "\n" +
                    getResources().getString(R.string.wirediameter_name) + " : " + diastring + "\n" +
                    getResources().getString(R.string.wirelength_name) + " (" + wlstring + ") : " + wlvstring + "\n" +
                    getResources().getString(R.string.currenttype_name) + " : " + ctstring + "\n" +
                    getResources().getString(R.string.dvoltage_name) + " : " + vstring + "\n" +
                    getResources().getString(R.string.dcurrent_name) + " : " + cstring + "\n\n" +
                    getResources().getString(R.string.voltagedrop_name) + " : " + vdstring + "\n" +
                    getResources().getString(R.string.droppercent_name) + " : " + dpstring + "\n" +
                    getResources().getString(R.string.wireresistance_name) + " : " + wrstring + "\n" +
                    getResources().getString(R.string.endvoltage_name) + " : " + evstring + "\n\n" +
                    "https://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";

            // Month names are loaded here because currentDateTime indexes into them.
            tarrMonth = getResources().getStringArray(R.array.month_array);

            // Calendar.MONTH is zero-based, matching a zero-based month-name array.
            Calendar cal = Calendar.getInstance();
            tmYear = cal.get(Calendar.YEAR);
            tmMonth = cal.get(Calendar.MONTH);

            tmDay = cal.get(Calendar.DAY_OF_MONTH);

            tHour = cal.get(Calendar.HOUR_OF_DAY);
            tMinute = cal.get(Calendar.MINUTE);

            // The formatted time becomes part of the subject, after the app name.
            String dateTime = currentDateTime(tmYear, tmMonth, tmDay, tHour, tMinute);
            sendintent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + dateTime);

            sendintent.putExtra(android.content.Intent.EXTRA_TEXT, vdresultstring);
            sendintent.setDataAndType(Uri.parse(""), "text/plain");
            // The chooser lets the user pick the receiving app, with rvia_name as its title.
            startActivity(Intent
                    .createChooser(sendintent, getResources().getString(R.string.rvia_name)));

        }
    }

    /**
     * Formats as month name, zero-padded day, year, then hour and zero-padded minute. For example
     * month 2, day 5, hour 9 and minute 7 give tarrMonth[2] + " 05, " + year + " 9:07"; the hour
     * is not padded.
     */
    private String currentDateTime(int tY, int tM, int td, int tH, int tMin) {

        // tM must be a valid index into tarrMonth, which was loaded by ShareVDResults just before
        // this call.
        return tarrMonth[tM] + " " + LPad("" + td, "0", 2) + ", " + tY + " " + tH + ":" + LPad("" + tMin, "0", 2);
    }

    /**
     * Prepends paddingString until the word reaches size characters: "7" with "0" and 2 gives
     * "07". A word already at or over size is returned unchanged, because addStrings is then zero
     * or negative and the loop does not run.
     */
    private static String LPad(String word, String paddingString, int size) {

        int addStrings = size - word.length();
        for (int i = 0; i < addStrings; i++) {
            word = paddingString + word;
        }
        return new String(word);

    }

    /**
     * Inflates clearmenu, whose clear, share and store entries are handled in
     * onOptionsItemSelected.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.clearmenu, menu);
        return true;
    }

    /**
     * Dispatches the three menu entries and then always returns the superclass result.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // Repeats the clear button's steps exactly, so a change to one reset must also be made
            // to the other.
            case R.id.clrmenu:

                if (wire_length.getText().toString().trim().length() > 0 && dr_voltage.getText().toString().trim().length() > 0 && dr_current.getText().toString().trim().length() > 0) {

                    iAd();

                }

                wdtype = 0;
                wsize = 0;
                wiretype = 0;
                currenttype = 0;
                wlengthunit = 0;

                wirelength = 0;
                vvalue = 0;
                cvalue = 0;
                evoltage = 0;
                dpercent = 0;
                wresistance = 0;

                vdrop = 0;
                wvalue = 0;
                area = 0;

                wire_length.setText("");
                dr_voltage.setText("");
                dr_current.setText("");

                voltage_drop.setText("");
                drop_percent.setText("");
                end_voltage.setText("");
                wire_resistance.setText("");

                wiretype_spinner.setSelection(0);
                wirediametertype_spinner.setSelection(0);
                wirediametersize_spinner.setSelection(23);
                wirelengthunit_spinner.setSelection(0);
                currenttype_spinner.setSelection(1);

                wire_length.requestFocus();

                break;

            // The menu share uses the same routine as the share button, including its silent
            // return when an input is blank.
            case R.id.rsharemenu:

                ShareVDResults();

                break;

            // Opens the store listing through a market URI.
            case R.id.adcfreemenu:

                final Intent gpIntent = new Intent(Intent.ACTION_VIEW);
                gpIntent.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
                startActivity(gpIntent);

                break;

        }
        // Reached after every case as well, because each case breaks instead of returning true.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the interstitial only if it has finished loading; otherwise it does nothing, and the
     * clear goes ahead without an ad.
     */
    private void iAd() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }

    /**
     * Pauses the banner before the activity pauses.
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
     * Releases the banner before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
