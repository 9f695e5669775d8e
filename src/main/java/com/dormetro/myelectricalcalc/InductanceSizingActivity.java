/*
 * Computes a coil's inductance from four typed inputs (turns, permeability, cross-section area,
 * length) as N²·μ·A/l and shows it in Henry, mHenry or µHenry, recomputing on every edit. The four
 * field watchers and the unit spinner share one rule: when all four inputs are non-empty they call
 * InductorSizingCalculate, otherwise they blank the result field. The clear button and the clear
 * menu item reset every field and may show an interstitial ad first. The share button and the
 * share menu item build a plain-text summary with a timestamp and pass it to a chooser. A banner
 * ad is paused, resumed and destroyed with the activity.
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

public class InductanceSizingActivity extends AppCompatActivity {


   private EditText is_turns;
    private EditText is_area;
    private EditText is_permeability;
    private EditText is_length;
    private EditText is_inductance;
    private Spinner is_inductanceunit;
    private Button is_clear;
    private Button is_share;
    private AdView mAdView;
    private AdRequest adRequest;
    private InterstitialAd mInterstitialAd;

    /**
     * Hold the last parsed inputs and the result; only InductorSizingCalculate sets them from the
     * fields, and both clear paths zero them.
     */
    double number;
    double area;
    double permeability;
    double length;
    double inductance;
    /**
     * Spinner position: 0 is Henry, 1 is mHenry, 2 is µHenry, in the same order as isind.
     */
    int iunit = 0;

    public String ghead;
    public String ginductance;

    /**
     * Filled from the Calendar by ShareISResults just before it builds the share subject's
     * timestamp.
     */
    private int tYear;
    private int tMonth;
    private int tDay;
    private int tHour;
    private int tMinute;
    public String[] tarrMonth;
    public String isresultstring;

    /**
     * The order of these labels fixes the spinner positions that InductorSizingCalculate maps to
     * scale factors, so reordering them means changing both places.
     */
    public String[] isind={"Henry",
        "mHenry",
                 "\u00b5Henry"};


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inductorsizing);

        mAdView = findViewById(R.id.adViewISizing);

        // The banner stays out of the layout (GONE) when no ad loads and becomes visible only
        // after one has loaded.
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
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Loads a new ad once one is closed, so a later iAd call can find one ready; otherwise
        // only the first clear could show an ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }
        });


        // strings
        ginductance=getResources().getString(R.string.inductance_name);
        ghead = getResources().getString(R.string.isizing_head);
        setTitle(ghead);

        // text views
        is_turns=findViewById(R.id.isturns);
        is_area=findViewById(R.id.isarea);
        is_permeability=findViewById(R.id.ispermeability);
        is_length=findViewById(R.id.islength);
        is_inductance=findViewById(R.id.isinductance);
        //buttons
        is_inductanceunit=findViewById(R.id.isinductanceunit);
        is_clear=findViewById(R.id.isclear);
        is_share=findViewById(R.id.isshare);

        ArrayAdapter<String> adapterunits = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, isind);
        adapterunits.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        is_inductanceunit.setAdapter(adapterunits);
        // The prompt is the dialog title when the spinner opens in dialog mode.
        is_inductanceunit.setPrompt(ginductance);


        is_turns.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // A lone "." becomes "0."; that setText runs this listener again, and the second
                // pass reaches the else branch, where "0." parses as 0.0. The cursor is moved to
                // the end so typing continues after the dot.
                if (is_turns.length() > 0 && is_turns.getText().toString().contentEquals(".")) {
                    is_turns.setText("0.");
                    is_turns.setSelection(is_turns.getText().length());

                } else {
                    // Only the length of each field is checked, not whether its text parses, so
                    // any non-empty content reaches Double.parseDouble.
                    if (is_turns.length() > 0 && is_permeability.length() > 0 && is_area.length() > 0 && is_length.length() > 0) {
                        InductorSizingCalculate();

                    } else {
                        // Blanking the result while any input is empty keeps an old value from
                        // staying next to changed inputs.
                        is_inductance.setText("");


                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same dot handling and calculate-or-blank rule as the turns watcher; only the field being
        // edited differs.
        is_permeability.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (is_permeability.length() > 0 && is_permeability.getText().toString().contentEquals(".")) {
                    is_permeability.setText("0.");
                    is_permeability.setSelection(is_permeability.getText().length());

                } else {

                    if (is_turns.length() > 0 && is_permeability.length() > 0 && is_area.length() > 0 && is_length.length() > 0) {
                        InductorSizingCalculate();

                    } else {
                        is_inductance.setText("");


                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        is_area.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (is_area.length() > 0 && is_area.getText().toString().contentEquals(".")) {
                    is_area.setText("0.");
                    is_area.setSelection(is_area.getText().length());

                } else {

                    if (is_turns.length() > 0 && is_permeability.length() > 0 && is_area.length() > 0 && is_length.length() > 0) {
                        InductorSizingCalculate();

                    } else {
                        is_inductance.setText("");


                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        is_length.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (is_length.length() > 0 && is_length.getText().toString().contentEquals(".")) {
                    is_length.setText("0.");
                    is_length.setSelection(is_length.getText().length());

                } else {

                    if (is_turns.length() > 0 && is_permeability.length() > 0 && is_area.length() > 0 && is_length.length() > 0) {
                        InductorSizingCalculate();

                    } else {
                        is_inductance.setText("");


                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Changing the unit recomputes from the current fields, so the result follows the spinner
        // with no retyping.
        is_inductanceunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (is_turns.length() > 0 && is_permeability.length() > 0 && is_area.length() > 0 && is_length.length() > 0) {
                    InductorSizingCalculate();

                } else {
                    is_inductance.setText("");}

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        is_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The interstitial is offered only when a complete set of four inputs is cleared;
                // clearing partial input shows nothing.
                if (is_turns.getText().toString().trim().length()>0 && is_permeability.getText().toString().trim().length()>0 && is_area.getText().toString().trim().length()>0 && is_length.getText().toString().trim().length()>0) {

                    iAd();
                }

                iunit=0;
                number=0.0;
                area=0.0;
                permeability=0.0;
                length=0.0;
                inductance=0.0;


                // Each setText("") fires that field's watcher, and because a field is now empty
                // each one blanks the result.
                is_turns.setText("");
                is_permeability.setText("");
                is_area.setText("");
                is_length.setText("");
                is_inductance.setText("");
                is_inductanceunit.setSelection(0);
                is_turns.requestFocus();

            }

        });

        is_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareISResults();

            }});

    }
    /**
     * Reads the four fields, applies L = N²·μ·A/l in Henry, scales to the chosen unit and writes
     * the text. Example: N=100, μ=0.001, A=0.01, l=0.5 gives 10000·0.001·0.01/0.5 = 2.0E-4 H,
     * shown as 0.2 in mHenry or 200.0 in µHenry. Callers check first that all four fields are
     * non-empty.
     */
    private void InductorSizingCalculate() {




        number=Double.parseDouble(is_turns.getText().toString());
        permeability=Double.parseDouble(is_permeability.getText().toString());
        area=Double.parseDouble(is_area.getText().toString());
        length=Double.parseDouble(is_length.getText().toString());

        iunit = is_inductanceunit.getSelectedItemPosition();



        // Henry
        inductance = ((number*number) * permeability * area) / length;
        // Henry keeps the base value; mHenry multiplies by 1e3 and µHenry by 1e6, matching
        // positions 0, 1 and 2.
        if (iunit == 0)
        {
            inductance=inductance *= 1;
        }
        // mHenry
        else if (iunit == 1)
        {
            inductance=inductance *= 1e3;
        }
        // uHenry
        else if (iunit == 2)
        {
            inductance=inductance *= 1e6;
        }
        // String.valueOf switches to scientific notation for very small or large values, e.g.
        // 2.0E-4, which can make the text long.
        is_inductance.setText(String.valueOf(inductance));

        // Results longer than 15 characters drop to size 16 so they fit better; shorter ones go
        // back to 18, so the size resets on every calculation.
        if(is_inductance.length()>15)
        {
            is_inductance.setTextSize(16);
        }else
        {
            is_inductance.setTextSize(18);
        }




    }

    /**
     * Shares the inputs and result as plain text, but only when all four inputs hold non-blank
     * text; otherwise it returns without doing anything.
     */
    private void ShareISResults() {


        if(is_turns.getText().toString().trim().length()==0 || is_permeability.getText().toString().trim().length()==0|| is_area.getText().toString().trim().length()==0 || is_length.getText().toString().trim().length()==0    )
        {

        }else
        {

            // Takes the result text and unit label straight from the views, so the message matches
            // what is on screen, including a blank result.
            isresultstring =  getResources().getString(R.string.isizing_head) + "\n\n"+getResources().getString(R.string.nturns_name)+ " : " + is_turns.getText().toString() +"\n"
                    +getResources().getString(R.string.permeability_name) +  " : " + is_permeability.getText().toString()+"\n"
                    +getResources().getString(R.string.areacoil_name) +  " : " + is_area.getText().toString()+"\n"
                    +getResources().getString(R.string.lengthcoil_name) +  " : " + is_length.getText().toString()+"\n\n"
                    +getResources().getString(R.string.inductance_name) + " : "  +  is_inductance.getText().toString() + " " + is_inductanceunit.getSelectedItem().toString() +"\n\n"+ "https://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";


            // Must be loaded before currentDateTime runs, since that method indexes this array.
            tarrMonth = getResources().getStringArray(R.array.month_array);
            final Calendar c = Calendar.getInstance();
            tYear = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based (0 is the first month), so it indexes month_array
            // directly.
            tMonth = c.get(Calendar.MONTH);
            tDay = c.get(Calendar.DAY_OF_MONTH);
            tHour=c.get(Calendar.HOUR_OF_DAY);
            tMinute = c.get(Calendar.MINUTE);
            String currentDateTimeString = currentDateTime(tYear,tMonth,tDay,tHour,tMinute);

            Intent share1 = new Intent(android.content.Intent.ACTION_SEND);
            share1.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + currentDateTimeString);

            share1.putExtra(android.content.Intent.EXTRA_TEXT, isresultstring);
            // Marks the payload as text/plain so the chooser lists apps that accept plain text.
            share1.setDataAndType(Uri.parse(""), "text/plain");
            // Wrapping the intent in a chooser titled by rvia_name asks the user for a target each
            // time.
            startActivity(Intent.createChooser(share1, getResources().getString(R.string.rvia_name)));


        }


    }


    /**
     * Formats the month name, zero-padded day, year, 24-hour hour and zero-padded minute. Example:
     * month 0, day 5, hour 9, minute 7 gives tarrMonth[0] + " 05, " + year + " 9:07".
     */
    private String currentDateTime(int year, int month, int day, int hour, int minute) {

        // Day and minute are zero-padded to two digits, while the hour (24-hour clock) is written
        // as a plain integer.
        return tarrMonth[month]+" "+LPad((""+day),"0",2)+", "+year+" "+hour+":"+LPad((""+minute),"0",2);
    }


    /**
     * Prepends Pad once for each character str is short of length. "7" with "0" and 2 becomes
     * "07"; "12" or longer strings come back unchanged.
     */
    private static String LPad(String str, String Pad, int length) {
        for (int i = str.length(); i < length; i++)
            str = Pad + str;

        return new String(str);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.clearmenu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handles the share, store-listing and clear items; every other id goes only to the
        // superclass.
        int id = item.getItemId();
        switch (id) {
            case R.id.rsharemenu:
                ShareISResults();
                break;
            case R.id.adcfreemenu:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the app's store listing through a market: URI with an ACTION_VIEW intent.
                intent.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
                startActivity(intent);
                break;
            case R.id.clrmenu:
                // Same reset sequence as the clear button, including the interstitial offer for a
                // complete input set.
                if (is_turns.getText().toString().trim().length()>0 && is_permeability.getText().toString().trim().length()>0 && is_area.getText().toString().trim().length()>0 && is_length.getText().toString().trim().length()>0) {

                    iAd();
                }

                iunit=0;
                number=0.0;
                area=0.0;
                permeability=0.0;
                length=0.0;
                inductance=0.0;


                is_turns.setText("");
                is_permeability.setText("");
                is_area.setText("");
                is_length.setText("");
                is_inductance.setText("");
                is_inductanceunit.setSelection(0);
                is_turns.requestFocus();
                break;
        }

        // Returns the superclass result for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the interstitial only if one has finished loading; while it is loading, or after a
     * failed load, the call does nothing.
     */
    private void iAd()
    {


        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }



    @Override
    public void onPause() {
        // The banner pauses before the superclass pause and resumes after the superclass resume,
        // matching the activity lifecycle.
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

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (mAdView != null) {
            // Releases the banner's resources before the activity is torn down.
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
