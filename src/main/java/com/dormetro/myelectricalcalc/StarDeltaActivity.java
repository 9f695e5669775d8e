/*
 * Converts three resistances between star (wye) and delta networks as the user types, with the
 * direction chosen once from the STAR_DELTA intent extra. Each of the three input fields has a
 * text watcher that calls StarDeltaCalculate to refill the three output fields when all inputs
 * hold text, and blanks the outputs otherwise. onCreate sets the labels, title and displayed
 * formula to match the direction, and ShareSDResults later reads those same labels and fields to
 * build a plain-text report with a timestamped subject. Clearing, by button or menu, may first
 * show a preloaded interstitial ad, then resets values and fields, while the banner ad follows the
 * activity lifecycle.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class StarDeltaActivity extends AppCompatActivity {
    private EditText sd_edit1, sd_edit2, sd_edit3, sd_edit4, sd_edit5, sd_edit6;
    private TextView sd_text1, sd_text2, sd_text3, sd_text4, sd_text5, sd_text6, sd_formula;
    /**
     * Direction flag: 0 means star to delta and 1 means delta to star, and it stays 0 when the
     * extra is absent. Any other value gets the delta title and labels, but StarDeltaCalculate
     * computes nothing for it.
     */
    int sdflag;
    /**
     * ghead1 and ghead2 hold the two titles, ghead is the one picked when sharing, and
     * sdresultstring holds the last report text built.
     */
    public String ghead1, ghead2, ghead, sdresultstring;
    /**
     * Working values in ohms: r1-r3 are star inputs and r4-r6 delta results, r7-r9 are delta
     * inputs and r10-r12 star results. Each calculation recomputes them from the fields, so
     * resetting them to 0 lasts only until the next calculation.
     */
    double r1 = 0, r2 = 0, r3 = 0, r4 = 0, r5 = 0, r6 = 0, r7 = 0, r8 = 0, r9 = 0, r10 = 0, r11 = 0, r12 = 0;
    private Button sd_clear, sd_share;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    /**
     * Date parts captured at share time; tMonth is zero-based as Calendar returns it and is used
     * directly as an index into tarrMonth.
     */
    private int tYear, tMonth, tDay, tHour, tMinute;
    public String[] tarrMonth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stardelta);

        // Add banner ad to activity.
        mAdView = findViewById(R.id.adViewSD);
        // The banner keeps its layout visibility until a load result arrives. It is then shown on
        // success, or set to GONE on failure so it takes no layout space.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Hide the banner ad view if ad failed to load.
                mAdView.setVisibility(View.GONE);
            }
        });

        //Real Ad
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Reloading on close keeps a fresh interstitial ready for the next clear; iAd shows one
        // only when isLoaded reports it ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // Get values from intent
        Bundle extras = getIntent().getExtras();
        // getInt returns 0 for a missing key, so the default direction is star to delta whether or
        // not extras exist.
        if (extras != null) {
            sdflag = extras.getInt("STAR_DELTA");
        }

        //Load title string from xml
        ghead1 = this.getResources().getString(R.string.stardelta_head);
        ghead2 = this.getResources().getString(R.string.deltastar_head);
        if (sdflag == 0) {
            this.setTitle(ghead1);
        } else {
            this.setTitle(ghead2);
        }

        //Initialize all EditText
        sd_edit1 = findViewById(R.id.sdedit1);
        sd_edit2 = findViewById(R.id.sdedit2);
        sd_edit3 = findViewById(R.id.sdedit3);
        sd_edit4 = findViewById(R.id.sdedit4);
        sd_edit5 = findViewById(R.id.sdedit5);
        sd_edit6 = findViewById(R.id.sdedit6);

        //Initialize all TextView
        sd_text1 = findViewById(R.id.sdtext1);
        sd_text2 = findViewById(R.id.sdtext2);
        sd_text3 = findViewById(R.id.sdtext3);
        sd_text4 = findViewById(R.id.sdtext4);
        sd_text5 = findViewById(R.id.sdtext5);
        sd_text6 = findViewById(R.id.sdtext6);
        sd_formula = findViewById(R.id.sdformula);

        //Initialize Button
        sd_clear = findViewById(R.id.sdclear);
        sd_share = findViewById(R.id.sdshare);

        // In both modes fields 1-3 are inputs and 4-6 are outputs, and only their labels swap.
        // ShareSDResults copies these labels into the report, so they must stay paired with the
        // formulas in StarDeltaCalculate.
        if (sdflag == 0) {
            sd_text1.setText("Ran");
            sd_text2.setText("Rbn");
            sd_text3.setText("Rcn");
            sd_text4.setText("Rab");
            sd_text5.setText("Rbc");
            sd_text6.setText("Rac");
            sd_formula.setText("Rab = ((Ran * Rbn) + (Rbn * Rcn) + (Rcn * Ran)) / Rcn\n\n" +
                    "Rbc = ((Ran * Rbn) + (Rbn * Rcn) + (Rcn * Ran)) / Ran\n\n" +
                    "Rac = ((Ran * Rbn) + (Rbn * Rcn) + (Rcn * Ran)) / Rbn");
        } else {
            sd_text1.setText("Rab");
            sd_text2.setText("Rbc");
            sd_text3.setText("Rac");
            sd_text4.setText("Ran");
            sd_text5.setText("Rbn");
            sd_text6.setText("Rcn");
            sd_formula.setText("Ran = (Rab * Rac) / (Rab + Rbc + Rac)\n\n" +
                                "Rbn = (Rab * Rbc) / (Rab + Rbc + Rac)\n\n" +
                                "Rcn = (Rbc * Rac) / (Rab + Rbc + Rac)");
        }

        //EditText1 Replace a lone . with 0.
        sd_edit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs while the edit is in progress. Rewriting a lone "." to "0." fires this
                // watcher again, and that second pass sees "0." and falls through to calculate or
                // blank. Moving the cursor to the end makes the next digit land after the point.
                if (sd_edit1.length() > 0) {
                    String sdVal1 = sd_edit1.getText().toString();
                    if (sdVal1.contentEquals(".")) {
                        sd_edit1.setText("0.");
                        sd_edit1.setSelection(sd_edit1.getText().length());
                    }
                    else if (sd_edit1.length() > 0 && sd_edit2.length() > 0 && sd_edit3.length() > 0) {
                        StarDeltaCalculate();
                    } else {
                        sd_edit4.setText("");
                        sd_edit5.setText("");
                        sd_edit6.setText("");
                    }
                } else {
                    sd_edit4.setText("");
                    sd_edit5.setText("");
                    sd_edit6.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //EditText2 Replace a lone . with 0.
        sd_edit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rules as the first watcher, applied to the second input, so editing any
                // input triggers the same recalculation.
                if (sd_edit2.length() > 0) {
                    String sdVal2 = sd_edit2.getText().toString();
                    if (sdVal2.contentEquals(".")) {
                        sd_edit2.setText("0.");
                        sd_edit2.setSelection(sd_edit2.getText().length());
                    }
                    else if (sd_edit1.length() > 0 && sd_edit2.length() > 0 && sd_edit3.length() > 0) {
                        StarDeltaCalculate();
                    } else {
                        sd_edit4.setText("");
                        sd_edit5.setText("");
                        sd_edit6.setText("");
                    }
                } else {
                    sd_edit4.setText("");
                    sd_edit5.setText("");
                    sd_edit6.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //EditText3 Replace a lone . with 0.
        sd_edit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rules as the first watcher, applied to the third input.
                if (sd_edit3.length() > 0) {
                    String sdVal3 = sd_edit3.getText().toString();
                    if (sdVal3.contentEquals(".")) {
                        sd_edit3.setText("0.");
                        sd_edit3.setSelection(sd_edit3.getText().length());
                    }
                    else if (sd_edit1.length() > 0 && sd_edit2.length() > 0 && sd_edit3.length() > 0) {
                        StarDeltaCalculate();
                    } else {
                        sd_edit4.setText("");
                        sd_edit5.setText("");
                        sd_edit6.setText("");
                    }
                } else {
                    sd_edit4.setText("");
                    sd_edit5.setText("");
                    sd_edit6.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //Button Clear
        sd_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is offered only when a full set of inputs is being cleared. trim makes
                // whitespace-only fields count as empty here, unlike the watchers, which test raw
                // length.
                if (sd_edit1.getText().toString().trim().length() > 0 && sd_edit2.getText().toString().trim().length() > 0
                        && sd_edit3.getText().toString().trim().length() > 0) {
                    iAd();
                }

                //Initialize all
                r1 = 0;
                r2 = 0;
                r3 = 0;
                r4 = 0;
                r5 = 0;
                r6 = 0;
                r7 = 0;
                r8 = 0;
                r9 = 0;
                r10 = 0;
                r11 = 0;
                r12 = 0;

                // Emptying the inputs fires their watchers, which blank the outputs as well. The
                // explicit output clears then leave them blank either way, and focus returns to
                // the first input for new entry.
                sd_edit1.setText("");
                sd_edit2.setText("");
                sd_edit3.setText("");
                sd_edit4.setText("");
                sd_edit5.setText("");
                sd_edit6.setText("");
                sd_edit1.requestFocus();
            }
        });

        //Button Share
        sd_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareSDResults();
            }
        });
    }

    /**
     * Parses the three inputs as doubles and writes three results into the output fields. It
     * expects each input to parse, because Double.parseDouble throws NumberFormatException on text
     * it rejects.
     */
    private void StarDeltaCalculate() {

        if (sdflag == 0) {
            //R in Ohm.
            r1 = Double.parseDouble(sd_edit1.getText().toString());
            r2 = Double.parseDouble(sd_edit2.getText().toString());
            r3 = Double.parseDouble(sd_edit3.getText().toString());

            //Star to Delta-Conversion Formulae
            r4 = ((r1 * r2) + (r2 * r3) + (r3 * r1)) / r3;
            r5 = ((r1 * r2) + (r2 * r3) + (r3 * r1)) / r1;
            r6 = ((r1 * r2) + (r2 * r3) + (r3 * r1)) / r2;

            sd_edit4.setText(String.valueOf(r4));
            sd_edit5.setText(String.valueOf(r5));
            sd_edit6.setText(String.valueOf(r6));

        } else if (sdflag == 1) {
            //R in Ohm.
            r7 = Double.parseDouble(sd_edit1.getText().toString());
            r8 = Double.parseDouble(sd_edit2.getText().toString());
            r9 = Double.parseDouble(sd_edit3.getText().toString());

            //Delta to Star-Conversion Formulae
            r10 = (r7 * r9) / (r7 + r8 + r9);
            r11 = (r7 * r8) / (r7 + r8 + r9);
            r12 = (r8 * r9) / (r7 + r8 + r9);

            sd_edit4.setText(String.valueOf(r10));
            sd_edit5.setText(String.valueOf(r11));
            sd_edit6.setText(String.valueOf(r12));
        }
    }

    /**
     * Builds the report from the current labels and field text rather than from r1-r12, so the
     * shared report matches the screen, then hands it to a chooser as a plain-text ACTION_SEND.
     */
    private void ShareSDResults() {

        // Nothing is shared unless all three inputs hold non-blank text.
        if (sd_edit1.getText().toString().trim().length() == 0 || sd_edit2.getText().toString().trim().length() == 0
                || sd_edit3.getText().toString().trim().length() == 0) {
            return;
        } else {
            if (sdflag == 0) {
                ghead = ghead1;
            } else {
                ghead = ghead2;
            }

            sdresultstring = ghead + "\n\n" +
                    sd_text1.getText().toString() + " : " + sd_edit1.getText().toString() + "\n" +
                    sd_text2.getText().toString() + " : " + sd_edit2.getText().toString() + "\n" +
                    sd_text3.getText().toString() + " : " + sd_edit3.getText().toString() + "\n\n" +
                    sd_text4.getText().toString() + " : " + sd_edit4.getText().toString() + "\n" +
                    sd_text5.getText().toString() + " : " + sd_edit5.getText().toString() + "\n" +
                    sd_text6.getText().toString() + " : " + sd_edit6.getText().toString() +
                    "\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";

            // The month names are loaded before currentDateTime runs, because that method indexes
            // tarrMonth.
            tarrMonth = getResources().getStringArray(R.array.month_array);

            // Get current date by calender
            final Calendar c = Calendar.getInstance();
            tYear = c.get(Calendar.YEAR);
            tMonth = c.get(Calendar.MONTH);
            tDay = c.get(Calendar.DAY_OF_MONTH);
            tHour = c.get(Calendar.HOUR_OF_DAY);
            tMinute = c.get(Calendar.MINUTE);

            String tCurrDate = currentDateTime(tYear, tMonth, tDay, tHour, tMinute);

            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            // The subject is the app name, " - ", and the formatted time, such as a month name
            // followed by "05, ", the year and "9:07".
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + tCurrDate);
            emailIntent.putExtra(Intent.EXTRA_TEXT, sdresultstring);
            emailIntent.setDataAndType(android.net.Uri.parse(""), "text/plain");
            startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.rvia_name)));
        }
    }

    /**
     * Builds "<month> DD, YYYY H:MM". Day and minute are zero-padded, so day 5, hour 9 and
     * minute 7 give "05" for the day and "9:07" for the time.
     */
    private String currentDateTime(int year, int month, int day, int hour, int min) {
        String appendZeros = LPad("" + day, "0", 2);

        return tarrMonth[month] + " " + appendZeros + ", " + year + " " + hour + ":" + LPad("" + min, "0", 2);
    }

    /**
     * Prepends padding once for each character the value is short of length. For example, "7" with
     * "0" and 2 becomes "07", while "12" or "123" come back unchanged, so nothing is truncated.
     */
    private static String LPad(String value, String padding, int length) {
        for (int i = value.length(); i < length; i++) {
            value = padding + value;
        }
        return new String(value);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.clearmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The share and clear items repeat the button behaviour. For every item, handled or not,
        // the result of the superclass call is returned.
        switch (id) {
            case R.id.rsharemenu:
                ShareSDResults();
                break;

            case R.id.clrmenu:
                if (sd_edit1.getText().toString().trim().length() > 0 && sd_edit2.getText().toString().trim().length() > 0
                        && sd_edit3.getText().toString().trim().length() > 0) {
                    iAd();
                }

                //Initialize all
                r1 = 0;
                r2 = 0;
                r3 = 0;
                r4 = 0;
                r5 = 0;
                r6 = 0;
                r7 = 0;
                r8 = 0;
                r9 = 0;
                r10 = 0;
                r11 = 0;
                r12 = 0;

                sd_edit1.setText("");
                sd_edit2.setText("");
                sd_edit3.setText("");
                sd_edit4.setText("");
                sd_edit5.setText("");
                sd_edit6.setText("");

                sd_edit1.requestFocus();
                break;

            // Opens a store listing through an ACTION_VIEW intent built from a fixed URI.
            case R.id.adcfreemenu:
                Intent myIntent1 = new Intent(Intent.ACTION_VIEW);
                myIntent1.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
                startActivity(myIntent1);
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the interstitial only if one has finished loading and otherwise does nothing; the
     * onAdClosed listener queues the next load after it is dismissed.
     */
    private void iAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before the activity pauses, resumed after the activity resumes and
        // destroyed before teardown, so it runs only while the screen is active.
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
