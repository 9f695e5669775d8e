/*
 * Computes motor current from horsepower, voltage, efficiency and power factor, using either a
 * single-phase or a three-phase formula chosen once from an int intent extra. Text watchers on the
 * four input fields and listeners on the two unit spinners all call SinglePhaseCurrentHPCalculate
 * once every input holds text, and blank the result otherwise. The inputs and result can be shared
 * as plain text with a timestamp, and both the Clear button and the clear menu item reset every
 * field and spinner. A banner ad follows the activity lifecycle, while an interstitial is reloaded
 * after each close and shown when a filled form is cleared.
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

public class SinglePhaseCurrentHPActivity extends AppCompatActivity {
    private EditText sphpc_voltage,sphpc_current, sphpc_eff, sphpc_hp, sphpc_pf;
    private Spinner sphpc_voltageunit,sphpc_currentunit;
    private Button sphpc_clear, sphpc_share;
    private TextView sphpc_formula;

    /**
     * ghead is set at share time to whichever of ghead1 (flag 0) or ghead2 (any other flag)
     * matches the formula in use.
     */
    public String ghead,ghead1, ghead2;
    public String gvoltage, gcurrent;
    /**
     * Filled in ShareSPHPCResults just before currentDateTime indexes it, so that order must be
     * kept.
     */
    public String[] tarrMonth;

    private int tYear, tMonth, tDay, tHour, tMinute;

    /**
     * Last parsed inputs: voltage is stored in volts after the unit conversion, and current in the
     * unit picked in the current spinner.
     */
    double current,voltage, eff, hp, pf;
    public String sphpcresultstring;
    /**
     * Spinner positions: 0 means Amps or Volt, 1 means milliAmps or KiloVolt, matching the array
     * order below.
     */
    int cunit=0;
    int vunit=0;
    //Array of Unit
    public String[] sphpccur = {"Amps","milliAmps"};
    /**
     * The order of these arrays fixes which spinner position gets the 1000 multiplier in
     * SinglePhaseCurrentHPCalculate, so reordering them changes the maths.
     */
    public String[] sphpcvol = {"Volt","KiloVolt"};
    /**
     * 0 selects the single-phase title and formula; any other value selects the three-phase ones
     * with the sqrt(3) factor.
     */
    int sphpcflag;
    //Ad initialize
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singlephasecurrenthp);
        // load ads
       mAdView = findViewById(R.id.adViewSPCurrentHP);
        // The banner view stays hidden until an ad actually loads, so a failed load leaves no
        // blank space.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(){
                mAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }
        });

        adRequest =new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Interstitial
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        final AdRequest adRequest1 =new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);

        // AdListener
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // An interstitial can be shown once per load, so a new one is requested on close
                // to have one ready for the next iAd call.
                AdRequest adRequest =new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        });


        //Initialize variable
        Bundle extras = getIntent().getExtras();
        // Without extras the flag stays at its default 0, which gives the single-phase variant.
        if (extras != null) {
            sphpcflag = extras.getInt("SPHPC_TPHPC");
        }
        gvoltage = getResources().getString(R.string.voltage_name);
        gcurrent = getResources().getString(R.string.current_name);
        ghead1 = getResources().getString(R.string.spcurrenthp_head);
        ghead2 = getResources().getString(R.string.tpcurrenthp_head);

        if(sphpcflag ==0)
        {
            setTitle(ghead1);
        }
        else
        {
            setTitle(ghead2);
        }
        sphpc_voltage = findViewById(R.id.sphpcvoltage);
        sphpc_current = findViewById(R.id.sphpccurrent);
        sphpc_eff = findViewById(R.id.sphpceff);
        sphpc_pf = findViewById(R.id.sphpcpf);
        sphpc_hp = findViewById(R.id.sphpchp);
        sphpc_voltageunit= findViewById(R.id.sphpcvoltageunit);
        sphpc_currentunit= findViewById(R.id.sphpccurrentunit);
        sphpc_clear=findViewById(R.id.sphpcclear);
        sphpc_share = findViewById(R.id.sphpcshare);
        sphpc_formula=findViewById(R.id.sphpcformula);
        // This text must stay in step with the matching branch in SinglePhaseCurrentHPCalculate.
        if(sphpcflag ==0)
        {
            sphpc_formula.setText("I = (HP * 746) / (V * Eff * PF)");
        }
        else
        {
            sphpc_formula.setText("I = (HP * 746) / (V * Eff * PF * sqrt(3))");
        }
        //Set Spinner Adapter
        ArrayAdapter<String> adapter_v = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, sphpcvol);
        // Spinner position is read as an index into sphpcvol and sphpccur, so the adapters must be
        // built from those arrays.
        adapter_v.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sphpc_voltageunit.setAdapter(adapter_v);
        sphpc_voltageunit.setPrompt(gvoltage);
        ArrayAdapter<String> adapter_c = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, sphpccur);
        adapter_c.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sphpc_currentunit.setAdapter(adapter_c);
        sphpc_currentunit.setPrompt(gcurrent);

        // Check Efficiency and Power Factor value
        sphpc_eff.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s)
            {

            }
            public void beforeTextChanged(CharSequence s, int start,int count, int after)
            {

            }
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3)
            {
                // setText inside onTextChanged fires this watcher again: a lone "." becomes "0.",
                // which parses as 0.0 on re-entry; typing 1.5 is rewritten to "1", which then
                // passes the check and recalculates if the other fields are filled, so efficiency
                // never exceeds 1.
                if((sphpc_eff.length() > 0)&&(sphpc_eff.getText().toString().contentEquals(".")))
                {
                    sphpc_eff.setText("0.");
                    sphpc_eff.setSelection(sphpc_eff.getText().length());
                }
                else if((sphpc_eff.length()>0)&&(Double.parseDouble(sphpc_eff.getText().toString())>1))
                {
                    sphpc_eff.setText("1");
                    sphpc_eff.setSelection(sphpc_eff.getText().length());
                }
                else if ((sphpc_voltage.length() > 0) && (sphpc_hp.length() > 0) && (sphpc_eff.length() > 0) && (sphpc_pf.length() > 0)) {
                    SinglePhaseCurrentHPCalculate();
                }
                else {
                    sphpc_current.setText("");
                }
            }
        });
        sphpc_pf.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s)
            {

            }
            public void beforeTextChanged(CharSequence s, int start,int count, int after)
            {

            }
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3)
            {
                // Same rewrite and clamp as the efficiency watcher, keeping the power factor
                // within 0 to 1.
                if((sphpc_pf.length() > 0)&&(sphpc_pf.getText().toString().contentEquals(".")))
                {
                    sphpc_pf.setText("0.");
                    sphpc_pf.setSelection(sphpc_pf.getText().length());
                }
                else if((sphpc_pf.length() > 0)&&(Double.parseDouble(sphpc_pf.getText().toString())>1))
                {
                    sphpc_pf.setText("1");
                    sphpc_pf.setSelection(sphpc_pf.getText().length());
                }
                else if ((sphpc_voltage.length() > 0) && (sphpc_hp.length() > 0) && (sphpc_eff.length() > 0) && (sphpc_pf.length() > 0)) {
                    SinglePhaseCurrentHPCalculate();
                }
                else {
                    sphpc_current.setText("");
                }
            }
        });
        // Recalculate when voltage or horsepower changes
        sphpc_voltage.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s)
            {

            }
            public void beforeTextChanged(CharSequence s, int start,int count, int after)
            {

            }
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3)
            {
                // Voltage gets only the leading-dot rewrite; it has no upper clamp.
                if((sphpc_voltage.length() > 0)&&(sphpc_voltage.getText().toString().contentEquals(".")))
                {
                    sphpc_voltage.setText("0.");
                    sphpc_voltage.setSelection(sphpc_voltage.getText().length());
                }
                else if ((sphpc_voltage.length() > 0) && (sphpc_hp.length() > 0) && (sphpc_eff.length() > 0) && (sphpc_pf.length() > 0)) {
                    SinglePhaseCurrentHPCalculate();
                }
                else {
                    sphpc_current.setText("");
                }
            }
        });
        sphpc_hp.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s)
            {

            }
            public void beforeTextChanged(CharSequence s, int start,int count, int after)
            {

            }
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3)
            {
                if((sphpc_hp.length() > 0)&&(sphpc_hp.getText().toString().contentEquals(".")))
                {
                    sphpc_hp.setText("0.");
                    sphpc_hp.setSelection(sphpc_hp.getText().length());
                }
                else if ((sphpc_voltage.length() > 0) && (sphpc_hp.length() > 0) && (sphpc_eff.length() > 0) && (sphpc_pf.length() > 0)) {
                    SinglePhaseCurrentHPCalculate();
                }
                else {
                    sphpc_current.setText("");
                }
            }

        });
        //set spinner listener
        sphpc_voltageunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                // Changing a unit recalculates with the new multiplier, but only when all four
                // inputs hold text.
                if((sphpc_voltage.length() > 0)&&(sphpc_hp.length() > 0)&&(sphpc_eff.length() > 0)&&(sphpc_pf.length() > 0))
                {
                    SinglePhaseCurrentHPCalculate();
                }
                else
                {
                    sphpc_current.setText("");
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        sphpc_currentunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                if((sphpc_voltage.length() > 0)&&(sphpc_hp.length() > 0)&&(sphpc_eff.length() > 0)&&(sphpc_pf.length() > 0))
                {
                    SinglePhaseCurrentHPCalculate();
                }
                else
                {
                    sphpc_current.setText("");
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Check Clear Button
        sphpc_clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The interstitial is offered only when voltage, current, efficiency and power
                // factor fields all hold non-blank text.
                if((sphpc_voltage.getText().toString().trim().length() > 0) &&
                        (sphpc_current.getText().toString().trim().length() > 0)&&
                        (sphpc_eff.getText().toString().trim().length() > 0)&&
                        (sphpc_pf.getText().toString().trim().length() > 0))
                {
                    iAd();
                }
                // The stored values are reset here as well, although the next calculation
                // overwrites them from the fields anyway.
                cunit = 0;
                vunit = 0;
                current = 0.0;
                hp = 0.0;
                eff = 0.0;
                voltage = 0.0;
                pf = 0.0;
                // Each setText("") fires that field's watcher, which sees an empty input and
                // blanks the result.
                sphpc_voltage.setText("");
                sphpc_current.setText("");
                sphpc_eff.setText("");
                sphpc_pf.setText("");
                sphpc_hp.setText("");
                sphpc_voltageunit.setSelection(0);
                sphpc_currentunit.setSelection(0);
                sphpc_voltage.requestFocus();
            }
        });
        sphpc_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShareSPHPCResults();
            }
        });
    }
    /**
     * Expects all four inputs to hold text; every caller checks this first.
     */
    private void SinglePhaseCurrentHPCalculate(){
        voltage = Double.parseDouble(sphpc_voltage.getText().toString());
        vunit =sphpc_voltageunit.getSelectedItemPosition();
        // KiloVolt input is turned into volts, e.g. 0.4 kV becomes 400 V before use in the
        // formula.
        if (vunit == 0) {
            voltage = voltage * 1;
        } else {
            voltage = voltage * 1000;
        }
        hp = Double.parseDouble(sphpc_hp.getText().toString());
        eff = Double.parseDouble(sphpc_eff.getText().toString());
        pf= Double.parseDouble(sphpc_pf.getText().toString());


        cunit =sphpc_currentunit.getSelectedItemPosition();
        // Example: HP 1, 230 V, Eff 0.9, PF 0.8 gives 746 / 165.6 = about 4.505 A single-phase, or
        // 746 / 286.8 = about 2.601 A three-phase; a zero voltage, efficiency or power factor
        // gives Infinity, since double division does not throw.
        if(sphpcflag ==0)
        {
            current=(hp *746.00)/(voltage*eff*pf);
        }
        else
        {
            current=(hp *746.00)/(voltage*eff*pf* Math.sqrt(3));
        }

        // Position 1 shows the result in milliAmps, so 4.505 A is shown as about 4505.
        if (cunit == 0) {
            current = current * 1;
        } else {
            current = current * 1000;
        }
        sphpc_current.setText(String.valueOf(current));
        // Long results such as 4.504830917874396 are over 15 characters and get the smaller text
        // size of 16.
        if(sphpc_current.length() > 15)
            sphpc_current.setTextSize(16);
        else
            sphpc_current.setTextSize(18);
    }
    private void ShareSPHPCResults() {
        // Sharing does nothing unless voltage, horsepower, efficiency and power factor are all
        // non-blank; the result field itself is not checked.
        if(sphpc_voltage.getText().toString().trim().length() == 0)
            return;
        if(sphpc_hp.getText().toString().trim().length() == 0)
            return;
        if(sphpc_eff.getText().toString().trim().length() == 0)
            return;
        if(sphpc_pf.getText().toString().trim().length() == 0)
            return;
        if(sphpcflag ==0)
        {
            ghead=ghead1;
        }
        else
        {
            ghead=ghead2;
        }
        // Built from the fields' text as typed and the spinners' labels, not from the parsed
        // values, so the message shows what the user sees.
        sphpcresultstring = ghead + "\n\n" +
                getResources().getString(R.string.voltage_name) + " : " + sphpc_voltage.getText().toString() +
                " " + sphpc_voltageunit.getSelectedItem().toString() + "\n" +
                getResources().getString(R.string.horsepower_name) + " : " + sphpc_hp.getText().toString() + "\n" +
                getResources().getString(R.string.efficiencyoutput_name) + " : " + sphpc_eff.getText().toString() + "\n" +
                getResources().getString(R.string.powerfactoroutput_name) + " : " + sphpc_pf.getText().toString()+ "\n\n" +
                getResources().getString(R.string.current_name) + " : " + sphpc_current.getText().toString()+ " " + sphpc_currentunit.getSelectedItem().toString()+ "\n\n" +
                "https://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";
        // Needed before currentDateTime, which indexes this array.
        tarrMonth = getResources().getStringArray(R.array.month_array);
        // Get Date Details
        final Calendar c = Calendar.getInstance();
        tYear = c.get(Calendar.YEAR);
        tMonth = c.get(Calendar.MONTH);
        tDay = c.get(Calendar.DAY_OF_MONTH);
        tHour = c.get(Calendar.HOUR_OF_DAY);
        tMinute = c.get(Calendar.MINUTE);
        //Get current date and time
        String tDateTime = currentDateTime(tYear, tMonth, tDay, tHour,tMinute);
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + tDateTime);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, sphpcresultstring);
        shareIntent.setDataAndType(Uri.parse(""), "text/plain");
        // The chooser lets the user pick the receiving app, with the rvia_name string as its
        // title.
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.rvia_name)));
    }
    private String currentDateTime(int myear, int mmonth, int mday, int mhour,int mminute) {

        // Calendar.MONTH is zero-based, so it indexes month_array directly; day and minute are
        // padded to two digits and the hour is not, e.g. day 5 at 9:07 gives "<month> 05, <year>
        // 9:07".
        return tarrMonth[mmonth] + " " + LPad(""+mday, "0", 2) + ", " + myear + " " + mhour + ":" + LPad(""+mminute, "0", 2);

    }
    // Prepends c once for each character str is short of n
    private static String LPad(String str, String c, int n) {
        // Strings already n or more characters long are returned unchanged; with str "5", c "0"
        // and n 2 the loop runs once and returns "05".
        for (int len = str.length(); len < n; len++)
            str = c+str;
        return new String(str);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.clearmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items not listed here fall through to the superclass call below.
        switch (item.getItemId())
        {
            case R.id.adcfreemenu:
            {
                // Opens the store listing through an ACTION_VIEW intent on a market URI.
                Intent viewIntent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
                startActivity(viewIntent);
                break;
            }
            case R.id.rsharemenu:
            {
                ShareSPHPCResults();
                break;
            }
            case R.id.clrmenu:
            {
                //Clear the values from all fields
                if((sphpc_voltage.getText().toString().trim().length() > 0) &&
                        (sphpc_current.getText().toString().trim().length() > 0)&&
                        (sphpc_eff.getText().toString().trim().length() > 0)&&
                        (sphpc_pf.getText().toString().trim().length() > 0))
                {
                    iAd();
                }
                // This reset duplicates the Clear button's handler, so a change to either should
                // be made in both.
                cunit = 0;
                vunit = 0;
                current = 0.0;
                hp = 0.0;
                eff = 0.0;
                voltage = 0.0;
                pf = 0.0;
                sphpc_voltage.setText("");
                sphpc_current.setText("");
                sphpc_eff.setText("");
                sphpc_pf.setText("");
                sphpc_hp.setText("");
                sphpc_voltageunit.setSelection(0);
                sphpc_currentunit.setSelection(0);
                sphpc_voltage.requestFocus();
                break;
            }
        }
        // Reached for every item, including the handled ones, so the return value comes from the
        // superclass.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Does nothing if the interstitial has not finished loading, so clearing never waits for an
     * ad.
     */
    private void iAd()
    {
        // Show interstitial ad if loaded
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    //Ad for Pause
    @Override
    public void onPause() {
        // The banner is paused before the superclass call and resumed after it in onResume, so it
        // stays paused while the activity is not in the foreground.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    //Ad for Resume
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    // Ad For Destroy
    @Override
    public void onDestroy() {
        // Destroying the banner here releases the ad view before the activity goes away.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
