/*
 * Computes parallel-plate capacitance as permittivity times plate area divided by plate distance,
 * and shows it in the unit picked from a spinner. Each of the three input fields and the spinner
 * recalculates on change once all three inputs hold text, and blanks the result otherwise.
 * Clearing resets the fields and the working values, first showing an interstitial ad if one is
 * loaded and all inputs were filled. Sharing builds a text summary plus a timestamped subject and
 * hands it to a send chooser. A banner ad follows the activity's pause, resume and destroy calls.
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

public class CapacitanceSizingActivity extends AppCompatActivity {

    /**
     * Filled from the current time in ShareCSResults just before currentDateTime reads them.
     */
    private int tYear, tMonth, tDay, tHour, tMinute;

    private EditText cs_permittivity, cs_area, cs_distance, cs_capacitance;
    private Spinner cs_capacitanceunit;
    private Button cs_clear, cs_share;
    /**
     * Loaded in ShareCSResults before currentDateTime indexes it with the zero-based Calendar
     * month.
     */
    public String[] tarrMonth;

    /**
     * Working values of the last calculation, overwritten on each recalculation and zeroed by both
     * clear paths.
     */
    double permittivity, area, distance, capacitance;
    public String gcapacitance, ghead, csresultstring;
    /**
     * Mirrors the spinner position 0 to 4, which picks both the label in cscap and the scale
     * factor in CapacitorSizingCalculate.
     */
    int cpunit=0;
    /**
     * The order here must match the multiplier branches in CapacitorSizingCalculate, from 1 for
     * farad down to 1e12 for picofarad.
     */
    public String cscap[]={"Farad","mFarad","\u00B5Farad","nFarad","pFarad"};

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capacitorsizing);


        mAdView = findViewById(R.id.adViewCSizing);
        // The banner is shown only after an ad loads and hidden when loading fails, so a failed
        // load leaves no empty space.
        mAdView.setAdListener(new AdListener() {
            @Override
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
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Reloading after each close keeps a fresh interstitial ready for the next iAd call, which
        // shows nothing unless one is loaded.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


        gcapacitance = getResources().getString(R.string.capacitance_name);
        ghead = getResources().getString(R.string.csizing_head);
        setTitle(ghead);

        cs_permittivity=findViewById(R.id.cspermittivity);
        cs_area=findViewById(R.id.csarea);
        cs_distance=findViewById(R.id.csdistance);
        cs_capacitance=findViewById(R.id.cscapacitance);
        cs_capacitanceunit=findViewById(R.id.cscapacitanceunit);
        cs_clear=findViewById(R.id.csclear);
        cs_share=findViewById(R.id.csshare);


        ArrayAdapter<String> aa = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, cscap);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cs_capacitanceunit.setAdapter(aa);
        cs_capacitanceunit.setPrompt(gcapacitance);


        // A lone "." is turned into "0."; otherwise recalculate once all inputs are filled
        cs_permittivity.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence sq, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }

            public void onTextChanged(CharSequence sq, int start, int before, int count) {
                // A lone "." becomes "0." so parseDouble receives a number; this setText fires the
                // watcher again, and since "0." is not ".", that second call recalculates or
                // blanks the result.
                if(cs_permittivity.length()>0 && cs_permittivity.getText().toString().contentEquals(".")){
                    cs_permittivity.setText("0.");
                    cs_permittivity.setSelection(cs_permittivity.getText().length());
                }else if(cs_permittivity.length()>0 && cs_area.length()>0 && cs_distance.length()>0){
                    CapacitorSizingCalculate();
                }else{
                    cs_capacitance.setText("");
                }
            }
        });

        // Same rules as the permittivity watcher, applied to the area field.
        cs_area.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence sq, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }

            public void onTextChanged(CharSequence sq, int start, int before, int count) {
                if(cs_area.length()>0 && cs_area.getText().toString().contentEquals(".")){
                    cs_area.setText("0.");
                    cs_area.setSelection(cs_area.getText().length());
                }else if(cs_permittivity.length()>0 && cs_area.length()>0 && cs_distance.length()>0){
                    CapacitorSizingCalculate();
                }else{
                    cs_capacitance.setText("");
                }
            }
        });

        // Same rules as the permittivity watcher, applied to the distance field.
        cs_distance.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence sq, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }

            public void onTextChanged(CharSequence sq, int start, int before, int count) {
                if(cs_distance.length()>0 && cs_distance.getText().toString().contentEquals(".")){
                    cs_distance.setText("0.");
                    cs_distance.setSelection(cs_distance.getText().length());
                }else if(cs_permittivity.length()>0 && cs_area.length()>0 && cs_distance.length()>0){
                    CapacitorSizingCalculate();
                }else{
                    cs_capacitance.setText("");
                }
            }
        });

        // A unit change recalculates from the current inputs so the shown value matches the new
        // unit label.
        cs_capacitanceunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View arg1, int posi, long arg3) {
                if(cs_permittivity.length()>0 && cs_area.length()>0 && cs_distance.length()>0){
                    CapacitorSizingCalculate();
                }else{
                    cs_capacitance.setText("");
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        cs_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The interstitial is offered only when all three trimmed inputs had text, before
                // they are wiped.
                if(cs_permittivity.getText().toString().trim().length()>0 && cs_area.getText().toString().trim().length()>0 && cs_distance.getText().toString().trim().length()>0){
                    iAd();
                }

                cpunit=0;
                permittivity=0;area=0;distance=0;capacitance=0;

                // Emptying these fields fires their watchers, which blank the result rather than
                // calculate.
                cs_permittivity.setText("");cs_area.setText("");cs_distance.setText("");cs_capacitance.setText("");
                cs_capacitanceunit.setSelection(0);
                cs_permittivity.requestFocus();

            }
        });

        cs_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareCSResults();
            }});

    }

    /**
     * Reads all three inputs and the unit position fresh on each call, so it depends on no earlier
     * call.
     */
    private  void CapacitorSizingCalculate(){
        permittivity=Double.parseDouble(cs_permittivity.getText().toString());
        area=Double.parseDouble(cs_area.getText().toString());
        distance=Double.parseDouble(cs_distance.getText().toString());
        cpunit=cs_capacitanceunit.getSelectedItemPosition();

        // Example: permittivity 8.85e-12, area 0.01 and distance 0.001 give 8.85e-11 F, or about
        // 88.5 in picofarads. A distance of 0 gives Infinity, or NaN when the numerator is also 0,
        // under double division.
        capacitance=(permittivity*area)/distance;

        // Scale farads to the selected unit
        if(cpunit==0){
            capacitance*=1;
        }else if(cpunit==1){
            capacitance*=1e+3;
        }else if(cpunit==2){
            capacitance*=1e+6;
        }else if(cpunit==3){
            capacitance*=1e+9;
        }else if(cpunit==4){
            // Two 1e6 steps give the 1e12 picofarad factor.
            capacitance*=1e+6;
            capacitance*=1e+6;
        }
        cs_capacitance.setText(String.valueOf(capacitance));
        // Long results, such as many-digit or exponent forms from String.valueOf, get a smaller
        // font so they fit.
        if(cs_capacitance.length()>15){
            cs_capacitance.setTextSize(16);
        }else{
            cs_capacitance.setTextSize(18);
        }
    }

    private void ShareCSResults() {
        // When any trimmed input is blank the empty branch runs, and nothing is shared.
        if(cs_permittivity.getText().toString().trim().length()==0 || cs_area.getText().toString().trim().length()==0 || cs_distance.getText().toString().trim().length()==0) {
        }else{
            // The summary joins each labelled input with the shown result and the selected unit
            // name, using blank lines between sections.
            csresultstring=getResources().getString(R.string.csizing_head)+"\n\n"+getResources().getString(R.string.permittivity_name)+" : "+cs_permittivity.getText().toString()+"\n"+getResources().getString(R.string.areaplate_name)+" : "+cs_area.getText().toString()+"\n"+getResources().getString(R.string.distanceplate_name)+" : "+cs_distance.getText().toString()+"\n\n"+getResources().getString(R.string.capacitance_name)+" : "+cs_capacitance.getText().toString()+" "+cs_capacitanceunit.getSelectedItem().toString()+"\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";

            tarrMonth = getResources().getStringArray(R.array. month_array);
            // The current time feeds the subject line through currentDateTime.
            final Calendar c = Calendar.getInstance();
            tYear = c.get(Calendar. YEAR );
            tMonth = c.get(Calendar. MONTH);
            tDay = c.get(Calendar. DAY_OF_MONTH);
            tHour = c.get(Calendar.HOUR_OF_DAY);
            tMinute = c.get(Calendar.MINUTE);

            String currentdate = currentDateTime(tYear,tMonth,tDay,tHour,tMinute);
            Intent sharingIntent = new Intent(Intent. ACTION_SEND );

            // The subject is the app name, a dash, then the formatted date.
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+" - "+currentdate);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, csresultstring);
            sharingIntent.setDataAndType(Uri.parse(""), "text/plain");
            // The chooser lets the user pick the receiving app, titled from a string resource.
            startActivity(Intent.createChooser(sharingIntent,getResources().getString(R.string.rvia_name)));
        }
    }

    /**
     * Builds the share subject date. Day and minute are padded to two digits. For example, day 5
     * of the sixth entry at 14:07 becomes that month's name followed by " 05, <year> 14:07".
     */
    private String currentDateTime(int y,int m,int d,int hh,int mm) {
        // The hour is not padded, so 9 hours and 5 minutes prints as "9:05".
        return tarrMonth[m] +" "+ LPad(""+d,"0",2)+", " + y + " " + hh + ":" + LPad(""+mm,"0",2);
    }

    /**
     * Prepends pad until the text reaches x characters. For example, ("7","0",2) gives "07",
     * and an input already x or more long is returned unchanged. Each step adds the whole
     * pad, so the length comes out exact only for a one-character pad.
     */
    private static String LPad(String inputStr, String pad, int x){
        int i = 1;
        String temp = inputStr;
        // The loop runs x minus the input length times, and zero times when the input is already x
        // or longer.
        while (i < (x - inputStr.length() + 1))
        {
            temp = pad + temp;
            i++;
        }
        return new String (temp);//returns as String.
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.clearmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Ids not matched here fall through to the superclass call below.
        switch (id) {
            // Opens the store page for the app through a view intent.
            case R.id.adcfreemenu:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
                startActivity(intent);
                break;
            // Repeats the clear button's steps, including the conditional interstitial before the
            // reset.
            case R.id.clrmenu:

                if(cs_permittivity.getText().toString().trim().length()>0 && cs_area.getText().toString().trim().length()>0 && cs_distance.getText().toString().trim().length()>0){
                    iAd();
                }

                cpunit=0;
                permittivity=0;area=0;distance=0;capacitance=0;

                cs_permittivity.setText("");cs_area.setText("");cs_distance.setText("");cs_capacitance.setText("");
                cs_capacitanceunit.setSelection(0);
                cs_permittivity.requestFocus();

                break;
            case R.id.rsharemenu:
                ShareCSResults();
                break;
        }
        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called only from the two clear paths; if no ad has loaded yet, nothing is shown.
     */
    private void iAd(){
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onPause() {
        // The null checks guard the banner calls; pause runs before the superclass call and resume
        // after it.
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
        // Destroying the banner releases its resources before the activity itself is torn down.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
