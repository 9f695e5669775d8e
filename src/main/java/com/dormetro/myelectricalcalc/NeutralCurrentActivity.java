/*
 * Computes the neutral-wire current of a three-phase load from three phase currents and shows it
 * while the user types. Each input field and each unit spinner has a listener that reruns
 * NeutralCurrentCalculate once all three phase fields hold text, and blanks the result otherwise.
 * The clear button and the clear menu item reset every field and spinner the same way, and may
 * first show an interstitial ad. Share builds a plain-text summary stamped with the current date
 * and time and hands it to a system chooser. A banner ad is loaded in onCreate and follows the
 * activity's pause, resume and destroy events.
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

public class NeutralCurrentActivity extends AppCompatActivity{

    /**
     * The banner is shown only after an ad loads and is hidden if loading fails, so the layout
     * keeps no empty slot.
     */
    private AdView mAdView;
    private AdRequest adRequest;
    /**
     * The interstitial is reloaded after each close, so iAd can show it again on a later clear.
     */
    private InterstitialAd mInterstitialAd;

    private EditText nc_current1;
    private EditText nc_current2;
    private EditText nc_current3;
    private EditText nc_current;

    private Spinner nc1_unit;
    private Spinner nc2_unit;
    private Spinner nc3_unit;
    private Spinner nc_unit;

    private Button nc_clear;
    private Button nc_share;

    /**
     * Localized labels, read once in onCreate and reused as spinner prompts.
     */
    public String gncurrent1,gncurrent2,gncurrent3;
    public String gncurrent;
    public String ghead;

    /**
     * Spinner positions: 0 means Amps and 1 means milliAmps, matching the order of ncurunit.
     */
    int nc1unit = 0;
    int nc2unit = 0;
    int nc3unit = 0;
    int ncunit = 0;

    /**
     * Phase currents in amps after unit conversion; ncurrent is the result in the chosen output
     * unit.
     */
    double ncurrent1,ncurrent2,ncurrent3;
    double ncurrent;

    public String ncresultstring;

    private int tYear;
    private int tMonth;
    private int tDay;
    private int tHour;
    private int tMinute;
    public String[] tarrMonth;

    /**
     * The order matters because NeutralCurrentCalculate scales by spinner position, not by label
     * text.
     */
    public String[] ncurunit = {"Amps","milliAmps"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ncurrent);

        // Admob Banner
        mAdView = findViewById(R.id.adViewNCurrent);

        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }
        });

        // Create an ad request.
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Admob Interstitial
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Create ad request.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // The listener is attached after loadAd is called, so an immediate close callback is not
        // expected before this point.
        mInterstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {
                // Request a new ad if ad is closed.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        gncurrent1 = getResources().getString(R.string.ncurrent1_name);
        gncurrent2 = getResources().getString(R.string.ncurrent2_name);
        gncurrent3 = getResources().getString(R.string.ncurrent3_name);
        gncurrent  = getResources().getString(R.string.ncurrent_name);
        ghead  = getResources().getString(R.string.ncurrent_head);

        setTitle(ghead);

        nc_current1   = findViewById(R.id.ncurrent1);
        nc_current2   = findViewById(R.id.ncurrent2);
        nc_current3   = findViewById(R.id.ncurrent3);
        nc_current    = findViewById(R.id.ncurrent);

        nc1_unit      = findViewById(R.id.ncurrentunit1);
        nc2_unit      = findViewById(R.id.ncurrentunit2);
        nc3_unit      = findViewById(R.id.ncurrentunit3);
        nc_unit       = findViewById(R.id.ncurrentunit);

        nc_clear   = findViewById(R.id.nclear);
        nc_share   = findViewById(R.id.nshare);

        // All four spinners share the same two-item unit list, each through its own adapter.
        ArrayAdapter<String> nc1unitadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ncurunit);

        nc1unitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        nc1_unit.setAdapter(nc1unitadapter);

        nc1_unit.setPrompt(gncurrent1);

        ArrayAdapter<String> nc2unitadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ncurunit);

        nc2unitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        nc2_unit.setAdapter(nc2unitadapter);

        nc2_unit.setPrompt(gncurrent2);

        ArrayAdapter<String> nc3unitadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ncurunit);

        nc3unitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        nc3_unit.setAdapter(nc3unitadapter);

        nc3_unit.setPrompt(gncurrent3);

        ArrayAdapter<String> ncunitadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ncurunit);

        ncunitadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        nc_unit.setAdapter(ncunitadapter);

        nc_unit.setPrompt(gncurrent);

        nc_current1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A lone "." would make Double.parseDouble throw, so it is turned into "0." and
                // the cursor is moved to the end. That setText fires this watcher again, and the
                // second pass sees "0." and goes on to the calculation check.
                if (nc_current1.length() > 0 && nc_current1.getText().toString().contentEquals(".")) {

                    nc_current1.setText("0.");
                    nc_current1.setSelection(nc_current1.getText().length());
                } else {

                    // The result needs all three phases, so any empty field clears the output
                    // instead of leaving a stale value.
                    if (nc_current1.length() > 0 && nc_current2.length() > 0 && nc_current3.length() > 0) {

                        NeutralCurrentCalculate();
                    } else {
                        nc_current.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        nc_current2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (nc_current2.length() > 0 && nc_current2.getText().toString().contentEquals(".")) {

                    nc_current2.setText("0.");
                    nc_current2.setSelection(nc_current2.getText().length());
                } else {
                    if (nc_current1.length() > 0 && nc_current2.length() > 0 && nc_current3.length() > 0) {

                        NeutralCurrentCalculate();
                    } else {
                        nc_current.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        nc_current3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (nc_current3.length() > 0 && nc_current3.getText().toString().contentEquals(".")) {

                    nc_current3.setText("0.");
                    nc_current3.setSelection(nc_current3.getText().length());
                } else {
                    if (nc_current1.length() > 0 && nc_current2.length() > 0 && nc_current3.length() > 0) {

                        NeutralCurrentCalculate();
                    } else {
                        nc_current.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Changing any unit spinner, the output one included, recalculates so the shown value
        // always matches the selected units.
        nc1_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                if (nc_current1.length() > 0 && nc_current2.length() > 0 && nc_current3.length() > 0) {

                    NeutralCurrentCalculate();
                }
                else{
                    nc_current.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        nc2_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                if (nc_current1.length() > 0 && nc_current2.length() > 0 && nc_current3.length() > 0) {

                    NeutralCurrentCalculate();
                }
                else{
                    nc_current.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        nc3_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                if (nc_current1.length() > 0 && nc_current2.length() > 0 && nc_current3.length() > 0) {

                    NeutralCurrentCalculate();
                }
                else{
                    nc_current.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        nc_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                if (nc_current1.length() > 0 && nc_current2.length() > 0 && nc_current3.length() > 0) {

                    NeutralCurrentCalculate();
                }
                else{
                    nc_current.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        nc_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The interstitial is offered only when a full set of inputs is being cleared, not
                // when the form is already partly empty.
                if ((nc_current1.getText().toString().trim().length() > 0) && (nc_current2.getText().toString().trim().length() > 0) && (nc_current3.getText().toString().trim().length() > 0)) {

                    iAd();
                }

                nc1unit = 0;
                nc2unit = 0;
                nc3unit = 0;
                ncunit = 0;

                ncurrent1 = 0;
                ncurrent2 = 0;
                ncurrent3 = 0;
                ncurrent = 0;

                // Emptying the inputs also fires their watchers, which blank the result field too.
                nc_current1.setText("");
                nc_current2.setText("");
                nc_current3.setText("");
                nc_current.setText("");

                nc1_unit.setSelection(0);
                nc2_unit.setSelection(0);
                nc3_unit.setSelection(0);
                nc_unit.setSelection(0);

                nc_current1.requestFocus();
            }
        });

        nc_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareNCResults();
            }
        });
    }

    /**
     * Reads the three phase fields, converts each to amps, and applies I_N = sqrt(I1² + I2² + I3²
     * − I1·I2 − I1·I3 − I2·I3). The radicand equals half the sum of the squared pairwise
     * differences, so it is zero for equal currents and is never negative for real inputs.
     * Example: 10, 8 and 6 A give 100 + 64 + 36 − 80 − 60 − 48 = 12, so the result is about 3.464
     * A.
     */
    private void NeutralCurrentCalculate() {

        ncurrent1 = Double.parseDouble(nc_current1.getText().toString());
        nc1unit = nc1_unit.getSelectedItemPosition();

        if (nc1unit == 0) {

            ncurrent1 = ncurrent1 * 1;
        } else  {

            // milliAmps are converted to amps: 500 mA becomes 0.5 A.
            ncurrent1 = ncurrent1 * 0.001;
        }

        ncurrent2 = Double.parseDouble(nc_current2.getText().toString());
        nc2unit = nc2_unit.getSelectedItemPosition();

        if (nc2unit == 0) {

            ncurrent2 = ncurrent2 * 1;
        } else  {

            ncurrent2 = ncurrent2 * 0.001;
        }

        ncurrent3 = Double.parseDouble(nc_current3.getText().toString());
        nc3unit = nc3_unit.getSelectedItemPosition();

        if (nc3unit == 0) {

            ncurrent3 = ncurrent3 * 1;
        } else  {

            ncurrent3 = ncurrent3 * 0.001;
        }

        ncunit = nc_unit.getSelectedItemPosition();

        // Every value used here is already in amps, so the mixed input units do not affect the
        // formula.
        ncurrent = Math.sqrt(ncurrent1*ncurrent1 + ncurrent2*ncurrent2 + ncurrent3*ncurrent3 - ncurrent1*ncurrent2 - ncurrent1*ncurrent3 - ncurrent2*ncurrent3);

        if (ncunit == 0) {

            ncurrent = ncurrent * 1;
        } else  {

            // The result is converted back only for display: 0.0035 A shown in milliAmps reads
            // 3.5.
            ncurrent = ncurrent * 1000;
        }

        nc_current.setText(String.valueOf(ncurrent));

        // Unrounded doubles can run long (3.4641016151377544 has 18 characters), so text longer
        // than 15 characters drops to size 16 to fit.
        if (nc_current.length()>15) {

            nc_current.setTextSize(16);
        } else {

            nc_current.setTextSize(18);
        }
    }

    /**
     * Does nothing unless all three phase fields hold non-blank text. The message lists each input
     * and the result with its selected unit label, followed by a store link.
     */
    private void ShareNCResults() {
        if ((nc_current1.getText().toString().trim().length() == 0) || (nc_current2.getText().toString().trim().length() == 0) || (nc_current3.getText().toString().trim().length() == 0)) {

            return;
        }

        ncresultstring = getResources().getString(R.string.ncurrent_head) + "\n\n" + getResources().getString(R.string.ncurrent1_name) + " : " + nc_current1.getText().toString() + " " + nc1_unit.getSelectedItem().toString() + "\n" + getResources().getString(R.string.ncurrent2_name) + " : " + nc_current2.getText().toString() + " " + nc2_unit.getSelectedItem().toString() + "\n" + getResources().getString(R.string.ncurrent3_name) + " : " + nc_current3.getText().toString() + " " + nc3_unit.getSelectedItem().toString() + "\n\n" + getResources().getString(R.string.ncurrent_name) + " : " + nc_current.getText().toString() + " " + nc_unit.getSelectedItem().toString() + "\n\n" + "https://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";

        // The month array is indexed with Calendar.MONTH, which is zero-based, so the resource
        // must list all twelve months in calendar order.
        tarrMonth = getResources().getStringArray(R.array.month_array);

        Calendar c = Calendar.getInstance();
        tYear = c.get(Calendar.YEAR);
        tMonth = c.get(Calendar.MONTH);
        tDay  = c.get(Calendar.DAY_OF_MONTH);
        tHour = c.get(Calendar.HOUR_OF_DAY);
        tMinute  = c.get(Calendar.MINUTE);

        String tdate = currentDateTime(tYear,tMonth,tDay,tHour,tMinute);

        Intent smsintent = new Intent(Intent.ACTION_SEND);

        smsintent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + tdate);
        smsintent.putExtra(Intent.EXTRA_TEXT, ncresultstring);
        // An empty URI is set together with the text/plain type, so the chooser lists apps that
        // accept plain text.
        smsintent.setDataAndType(Uri.parse(""), "text/plain");

        startActivity(Intent.createChooser(smsintent,getResources().getString(R.string.rvia_name)));
    }

    /**
     * Formats the share subject stamp. The day and minute are padded to two digits and the hour is
     * not: day 5, hour 9 and minute 7 give "05" and "9:07".
     */
    private String currentDateTime(int y,int mo,int d,int h,int mi) {

        return tarrMonth[mo] + " " + LPad("" + d,"0",2) + ", " + y + " " + h + ":" + LPad("" + mi,"0",2);
    }

    /**
     * Prepends ps until the string reaches sl characters, so "7" becomes "07". A string that is
     * already sl or longer is returned unchanged.
     */
    private static String LPad(String mstr,String ps,int sl){

        String sstr=mstr;

        for(int i=mstr.length();i<sl;i++){
            sstr=ps+sstr;
        }

        return new String(sstr);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.clearmenu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The clear menu item repeats the clear button's reset so both paths leave the same state,
        // and the share item calls the same method as the share button.
        switch (item.getItemId()) {
            case R.id.clrmenu:

                if ((nc_current1.getText().toString().trim().length() > 0) && (nc_current2.getText().toString().trim().length() > 0) && (nc_current3.getText().toString().trim().length() > 0)) {

                    iAd();
                }

                nc1unit=0;
                nc2unit=0;
                nc3unit=0;
                ncunit=0;

                ncurrent1 = 0;
                ncurrent2 = 0;
                ncurrent3 = 0;
                ncurrent = 0;

                nc_current1.setText("");
                nc_current2.setText("");
                nc_current3.setText("");
                nc_current.setText("");

                nc1_unit.setSelection(0);
                nc2_unit.setSelection(0);
                nc3_unit.setSelection(0);
                nc_unit.setSelection(0);

                nc_current1.requestFocus();

                break;

            case R.id.rsharemenu:
                ShareNCResults();
                break;

            case R.id.adcfreemenu:
                // Opens the app's store listing through the market scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
                startActivity(intent);
                break;
        }

        // The super call runs after each handled case, so its return value is what the menu
        // framework receives.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The interstitial is shown only if one has finished loading, so a clear never waits for an
     * ad.
     */
    private void iAd() {
        if (mInterstitialAd.isLoaded()) {

            mInterstitialAd.show();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before the activity pauses and resumed after it resumes, so it does
        // not keep working while the screen is hidden.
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
        // The banner is released before the activity is destroyed.
        if (mAdView != null) {

            mAdView.destroy();
        }
        super.onDestroy();
    }
}
