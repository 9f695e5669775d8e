/*
 * Runs an energy-cost calculator screen: from a power draw, hours of use per day and a price per
 * unit it derives daily, weekly, monthly and yearly usage and cost. Three text watchers and three
 * spinner listeners all lead to one calculation, and only once the three input fields are
 * non-empty; otherwise they blank the eight result fields. The calculation reads the inputs into
 * shared fields, scales them by the two unit spinners, uses the day-count spinner for the month,
 * writes the results and shrinks long ones. Clearing (button or menu) may first show an
 * interstitial ad and then resets everything, while sharing sends a text summary through a
 * chooser. The banner ad is tied to the activity lifecycle.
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

public class EnergyCostActivity extends AppCompatActivity {

    /**
     * Three inputs (usage_hour, hour_day, cost_per) and eight derived outputs; the outputs are
     * only ever written by code, either with results or with empty text.
     */
    private EditText usage_hour, hour_day, usage_day, usage_week, usage_month, usage_year;
    private EditText cost_per, cost_day, cost_week, cost_month, cost_year;
    /**
     * Positions, not labels, drive the math: the two unit spinners use ecpow (0 = Watt, 1 =
     * KiloWatt) and month_days uses monthday, whose position p means 28 + p days.
     */
    private Spinner usage_unit, cost_unit, month_days;
    private Button ec_clear, ec_share;

    /**
     * Scratch state for EnergyCostCalculate: w1 and w2 hold the unit spinner positions and nd the
     * month position, refreshed on each call.
     */
    int w1=0,w2=0,nd=0;
    /**
     * Parsed inputs (nw, hour, cost) and the eight results, kept as fields between calculations
     * and overwritten on each run.
     */
    double nw=0,hour=0,cost=0,cday=0,cweek=0,cmonth=0,cyear=0,uday=0,uweek=0,umonth=0,uyear=0;

    /**
     * Built afresh by ShareEnergyCostResults each time a share goes ahead and handed to the share
     * intent as its body text.
     */
    public String resultstring;

    /**
     * The order matters: EnergyCostCalculate branches on position 0 for the first entry and 1 for
     * the second.
     */
    public String[] ecpow =
            {
                    "Watt",
                    "KiloWatt",
            };

    /**
     * Position 2 ("30") is the default, set in onCreate and again by both clear paths.
     */
    public String[] monthday =
            {
                    "28",
                    "29",
                    "30",
                    "31",
            };

    public String gpower,gdays,ghead;
    /**
     * Month names, indexed by the zero-based Calendar month; filled only when a share goes ahead,
     * just before currentDateTime reads it.
     */
    public String[] tarrMonth;
    /**
     * Clock fields, set from the current Calendar on each share and passed straight to
     * currentDateTime.
     */
    private int tDay,tMonth,tYear,tMinute,tHour;

    /** ADS **/
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    private AdView mAdView;

    /**
     * Wires up the screen in a fixed order: layout, ads, title, view lookups, spinner adapters,
     * and then the listeners, which need every view field found first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.energycost);

        mAdView = findViewById(R.id.adViewECost);
        // The banner stays hidden until a load succeeds and is removed from the layout if the load
        // fails.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorcode) {
                mAdView.setVisibility(View.GONE);
            }
        });
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // The interstitial is requested once here and shown only by iAd; the listener below
        // requests a fresh ad each time one is closed, so a later clear can show another.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest2);

        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){
                // Preload the next interstitial
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        });

        // These labels serve as spinner prompts, and ghead also becomes the activity title.
        gpower = getResources().getString(R.string.power_name);
        gdays = getResources().getString(R.string.days_name);
        ghead = getResources().getString(R.string.ecost_head);
        setTitle(ghead);

        usage_hour=findViewById(R.id.usageperhour);
        hour_day=findViewById(R.id.hoursperday);
        usage_day=findViewById(R.id.usageperday);
        usage_week=findViewById(R.id.usageperweek);
        usage_month=findViewById(R.id.usagepermonth);
        usage_year=findViewById(R.id.usageperyear);

        cost_per=findViewById(R.id.costper);
        cost_day=findViewById(R.id.costperday);
        cost_week=findViewById(R.id.costperweek);
        cost_month=findViewById(R.id.costpermonth);
        cost_year=findViewById(R.id.costperyear);

        usage_unit=findViewById(R.id.usageperhourunit);
        cost_unit=findViewById(R.id.costperunit);
        month_days=findViewById(R.id.monthdays);

        ec_clear=findViewById(R.id.energycostclear);
        ec_share=findViewById(R.id.energycostshare);

        //set up spinner
        ArrayAdapter<String> number_spinner = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, ecpow);
        // Both power spinners get their own adapter over the same ecpow array.
        number_spinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //set adapter berdasarkan string array number yang ditambahkan di spinner layout
        usage_unit.setAdapter(number_spinner);
        usage_unit.setPrompt(gpower);

        ArrayAdapter<String> number2_spinner = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, ecpow);
        number2_spinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //set adapter berdasarkan string array number yang ditambahkan di spinner layout
        cost_unit.setAdapter(number2_spinner);
        cost_unit.setPrompt(gpower);

        ArrayAdapter<String> number3_spinner = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, monthday);
        number3_spinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //set adapter berdasarkan string array number yang ditambahkan di spinner layout
        month_days.setAdapter(number3_spinner);
        month_days.setPrompt(gdays);
        // Starts at position 2, a 30-day month.
        month_days.setSelection(2);

        // Any edit to the power input either fixes a bare "." or recalculates when all three
        // inputs have text, and otherwise blanks every result.
        usage_hour.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable edt){
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }
            public void onTextChanged(CharSequence s, int start, int before, int count){
                // A lone "." is turned into "0." so that Double.parseDouble can read it. The
                // setText call fires this watcher again with "0.", which then takes the calculate
                // or blank branch as usual. Moving the cursor to the end keeps typing going after
                // the zero.
                if(usage_hour.length()>0 && usage_hour.getText().toString().contentEquals(".")==true) {
                    usage_hour.setText("0.");
                    usage_hour.setSelection(usage_hour.getText().length());
                } else if(usage_hour.length()>0 && hour_day.length()>0 && cost_per.length()>0) {
                    EnergyCostCalculate();
                } else {
                    // Reached when any input is empty, for example after a backspace empties a
                    // field, so that no stale results stay shown.
                    usage_day.setText("");
                    usage_week.setText("");
                    usage_month.setText("");
                    usage_year.setText("");
                    cost_day.setText("");
                    cost_week.setText("");
                    cost_month.setText("");
                    cost_year.setText("");
                }
            }
        });

        // Same as the power watcher, plus a cap on hours per day.
        hour_day.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable edt){
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }
            public void onTextChanged(CharSequence s, int start, int before, int count){
                if(hour_day.length()>0 && hour_day.getText().toString().contentEquals(".")==true) {
                    hour_day.setText("0.");
                    hour_day.setSelection(hour_day.getText().length());
                } else if(hour_day.length()>0 && Double.parseDouble(hour_day.getText().toString())>24) {
                    hour_day.setText("24");
                    hour_day.setSelection(hour_day.getText().length());
                } else if(usage_hour.length()>0 && hour_day.length()>0 && cost_per.length()>0) {
                    EnergyCostCalculate();
                } else {
                    usage_day.setText("");
                    usage_week.setText("");
                    usage_month.setText("");
                    usage_year.setText("");
                    cost_day.setText("");
                    cost_week.setText("");
                    cost_month.setText("");
                    cost_year.setText("");
                }
            }
        });

        // Same pattern for the price input: a "." fix, then calculate or blank.
        cost_per.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable edt){
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }
            public void onTextChanged(CharSequence s, int start, int before, int count){
                if(cost_per.length()>0 && cost_per.getText().toString().contentEquals(".")==true) {
                    cost_per.setText("0.");
                    cost_per.setSelection(cost_per.getText().length());
                } else if(usage_hour.length()>0 && hour_day.length()>0 && cost_per.length()>0) {
                    EnergyCostCalculate();
                } else {
                    usage_day.setText("");
                    usage_week.setText("");
                    usage_month.setText("");
                    usage_year.setText("");
                    cost_day.setText("");
                    cost_week.setText("");
                    cost_month.setText("");
                    cost_year.setText("");
                }
            }
        });

        // A change of unit recalculates with the new scaling if all inputs are present, and
        // otherwise blanks the results, the same as the text watchers.
        usage_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> parent, View v,int position,long id) {
                if(usage_hour.length()>0 && hour_day.length()>0 && cost_per.length()>0){
                    EnergyCostCalculate();
                }else{
                    usage_day.setText("");
                    usage_week.setText("");
                    usage_month.setText("");
                    usage_year.setText("");
                    cost_day.setText("");
                    cost_week.setText("");
                    cost_month.setText("");
                    cost_year.setText("");
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        cost_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> parent, View v,int position,long id) {
                if(usage_hour.length()>0 && hour_day.length()>0 && cost_per.length()>0){
                    EnergyCostCalculate();
                }else{
                    usage_day.setText("");
                    usage_week.setText("");
                    usage_month.setText("");
                    usage_year.setText("");
                    cost_day.setText("");
                    cost_week.setText("");
                    cost_month.setText("");
                    cost_year.setText("");
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        month_days.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> parent, View v,int position,long id) {
                if(usage_hour.length()>0 && hour_day.length()>0 && cost_per.length()>0){
                    EnergyCostCalculate();
                }else{
                    usage_day.setText("");
                    usage_week.setText("");
                    usage_month.setText("");
                    usage_year.setText("");
                    cost_day.setText("");
                    cost_week.setText("");
                    cost_month.setText("");
                    cost_year.setText("");
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Clears every field and resets the spinners, but first offers the interstitial, only when
        // all three inputs held text.
        ec_clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The check runs before the fields are emptied below; afterwards it could never
                // pass.
                if (usage_hour.getText().toString().trim().length()>0 && hour_day.getText().toString().trim().length()>0 && cost_per.getText().toString().trim().length()>0) {
                    iAd();
                }
                // Emptying an input fires its watcher, whose else branch also blanks the results,
                // so the explicit output clears below repeat that work.
                usage_hour.setText("");
                hour_day.setText("");
                usage_day.setText("");
                usage_week.setText("");
                usage_month.setText("");
                usage_year.setText("");
                cost_per.setText("");
                cost_day.setText("");
                cost_week.setText("");
                cost_month.setText("");
                cost_year.setText("");
                // Restores the defaults: both units to Watt and the month to 30 days.
                usage_unit.setSelection(0);
                cost_unit.setSelection(0);
                month_days.setSelection(2);

                // Returns the cursor to the first input, ready for new entry.
                usage_hour.requestFocus();
            }
        });

        // The share button and the share menu item both call the same method.
        ec_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShareEnergyCostResults();
            }
        });
    }

    /**
     * Callers must make sure that all three inputs are non-empty; parsing and the result updates
     * happen together in this one method.
     */
    private void EnergyCostCalculate(){
        nw=Double.parseDouble(usage_hour.getText().toString());
        hour=Double.parseDouble(hour_day.getText().toString());
        cost=Double.parseDouble(cost_per.getText().toString());
        // Each unit position is 0 or 1, so the four branches below cover every pair. The month
        // length is 28 + nd days, and the year is fixed at 365 days.
        w1 = usage_unit.getSelectedItemPosition();
        w2 = cost_unit.getSelectedItemPosition();
        nd = month_days.getSelectedItemPosition();

        // Watt/Watt: usage is scaled by 0.001, but the cost is not. For example, nw=100, hour=5
        // and cost=0.15 give uday=0.5 and cday=75.
        if(w1==0 && w2==0){
            uday=nw*hour*0.001;
            uweek=nw*hour*7*0.001;
            if(nd==0){
                umonth = nw*hour*28*0.001;
            } else if(nd==1){
                umonth = nw*hour*29*0.001;
            } else if(nd==2){
                umonth = nw*hour*30*0.001;
            } else if(nd==3){
                umonth = nw*hour*31*0.001;
            }
            uyear=nw*hour*365*0.001;
            cday=nw*hour*cost;
            cweek=nw*hour*cost*7;
            if(nd==0){
                cmonth = nw*hour*cost*28;
            } else if(nd==1){
                cmonth = nw*hour*cost*29;
            } else if(nd==2){
                cmonth = nw*hour*cost*30;
            } else if(nd==3){
                cmonth = nw*hour*cost*31;
            }
            cyear=nw*hour*cost*365;
        } else if(w1==1 && w2==1){
            uday=nw*hour;
            uweek=nw*hour*7;
            if(nd==0){
                umonth = nw*hour*28;
            } else if(nd==1){
                umonth = nw*hour*29;
            } else if(nd==2){
                umonth = nw*hour*30;
            } else if(nd==3){
                umonth = nw*hour*31;
            }
            uyear=nw*hour*365;
            cday=nw*hour*cost;
            cweek=nw*hour*cost*7;
            if(nd==0){
                cmonth = nw*hour*cost*28;
            } else if(nd==1){
                cmonth = nw*hour*cost*29;
            } else if(nd==2){
                cmonth = nw*hour*cost*30;
            } else if(nd==3){
                cmonth = nw*hour*cost*31;
            }
            cyear=nw*hour*cost*365;
        } else if(w1==1 && w2==0){
            uday=nw*hour;
            uweek=nw*hour*7;
            if(nd==0){
                umonth = nw*hour*28;
            } else if(nd==1){
                umonth = nw*hour*29;
            } else if(nd==2){
                umonth = nw*hour*30;
            } else if(nd==3){
                umonth = nw*hour*31;
            }
            uyear=nw*hour*365;
            cday=nw*hour*cost*1000;
            cweek=nw*hour*cost*7*1000;
            if(nd==0){
                cmonth = nw*hour*cost*28*1000;
            } else if(nd==1){
                cmonth = nw*hour*cost*29*1000;
            } else if(nd==2){
                cmonth = nw*hour*cost*30*1000;
            } else if(nd==3){
                cmonth = nw*hour*cost*31*1000;
            }
            cyear=nw*hour*cost*365*1000;
        } else if(w1==0 && w2==1){
            uday=nw*hour*0.001;
            uweek=nw*hour*7*0.001;
            if(nd==0){
                umonth = nw*hour*28*0.001;
            } else if(nd==1){
                umonth = nw*hour*29*0.001;
            } else if(nd==2){
                umonth = nw*hour*30*0.001;
            } else if(nd==3){
                umonth = nw*hour*31*0.001;
            }
            uyear=nw*hour*365*0.001;
            cday=nw*hour*cost*0.001;
            cweek=nw*hour*cost*7*0.001;
            if(nd==0){
                cmonth = nw*hour*cost*28*0.001;
            } else if(nd==1){
                cmonth = nw*hour*cost*29*0.001;
            } else if(nd==2){
                cmonth = nw*hour*cost*30*0.001;
            } else if(nd==3){
                cmonth = nw*hour*cost*31*0.001;
            }
            cyear=nw*hour*cost*365*0.001;
        }

        // Results are written unrounded with String.valueOf, so floating-point output such as
        // 0.30000000000000004 (19 characters) can appear. This is why the size steps below are
        // needed.
        usage_day.setText(String.valueOf(uday));
        usage_week.setText(String.valueOf(uweek));
        usage_month.setText(String.valueOf(umonth));
        usage_year.setText(String.valueOf(uyear));
        cost_day.setText(String.valueOf(cday));
        cost_week.setText(String.valueOf(cweek));
        cost_month.setText(String.valueOf(cmonth));
        cost_year.setText(String.valueOf(cyear));

        //ET auto size
        if(usage_day.length() > 17) {
            usage_day.setTextSize(14);
        } else if(usage_day.length() > 14) {
            usage_day.setTextSize(16);
        } else {
            usage_day.setTextSize(18);
        }

        // Each output shrinks by its character count: 18 sp up to 14 characters, 16 sp for 15 to
        // 17, and 14 sp above 17. For example, a 19-character result is shown at 14 sp.
        if(usage_week.length() > 17) {
            usage_week.setTextSize(14);
        } else if(usage_week.length() > 14) {
            usage_week.setTextSize(16);
        } else {
            usage_week.setTextSize(18);
        }

        // The month fields use a smaller scale (18, 14, then 11 sp) than the other outputs.
        if(usage_month.length() > 17) {
            usage_month.setTextSize(11);
        } else if(usage_month.length() > 14) {
            usage_month.setTextSize(14);
        } else {
            usage_month.setTextSize(18);
        }

        if(usage_year.length() > 17) {
            usage_year.setTextSize(14);
        } else if(usage_year.length() > 14) {
            usage_year.setTextSize(16);
        } else {
            usage_year.setTextSize(18);
        }

        if(cost_day.length() > 17) {
            cost_day.setTextSize(14);
        } else if(cost_day.length() > 14) {
            cost_day.setTextSize(16);
        } else {
            cost_day.setTextSize(18);
        }

        if(cost_week.length() > 17) {
            cost_week.setTextSize(14);
        } else if(cost_week.length() > 14) {
            cost_week.setTextSize(16);
        } else {
            cost_week.setTextSize(18);
        }

        if(cost_month.length() > 17) {
            cost_month.setTextSize(11);
        } else if(cost_month.length() > 14) {
            cost_month.setTextSize(14);
        } else {
            cost_month.setTextSize(18);
        }

        if(cost_year.length() > 17) {
            cost_year.setTextSize(14);
        } else if(cost_year.length() > 14) {
            cost_year.setTextSize(16);
        } else {
            cost_year.setTextSize(18);
        }
    }

    /**
     * Does nothing unless all three inputs hold non-blank text. Otherwise it builds a plain-text
     * summary and a timestamped subject, then opens a chooser.
     */
    private void ShareEnergyCostResults(){
        if(usage_hour.getText().toString().trim().length()!=0 && hour_day.getText().toString().trim().length()!=0 && cost_per.getText().toString().trim().length()!=0){
            // Each line pairs a localized label with the current text of a field, so the summary
            // shows whatever the fields display, including blank results. The unit and month
            // labels come from the selected spinner items.
            resultstring = getResources().getString(R.string.ecost_head) +
                    "\n\n" + getResources().getString(R.string.usagehour_name)+" : "+usage_hour.getText().toString()+" "+usage_unit.getSelectedItem().toString()+
                    "\n" + getResources().getString(R.string.hoursday_name)+" : "+hour_day.getText().toString()+
                    "\n" + getResources().getString(R.string.cp_name)+" "+cost_unit.getSelectedItem().toString()+" : "+cost_per.getText().toString()+"\n" +
                    "\n" + getResources().getString(R.string.usageday_name)+" : "+usage_day.getText().toString()+
                    "\n" + getResources().getString(R.string.costday_name)+" : "+cost_day.getText().toString()+"\n"+
                    "\n" + getResources().getString(R.string.usageweek_name)+" : "+usage_week.getText().toString()+
                    "\n" + getResources().getString(R.string.costweek_name)+" : "+cost_week.getText().toString()+"\n"+
                    "\n" + getResources().getString(R.string.usagemonth_name)+" ("+month_days.getSelectedItem().toString()+") : "+usage_month.getText().toString()+
                    "\n" + getResources().getString(R.string.costmonth_name)+" ("+month_days.getSelectedItem().toString()+") : "+cost_month.getText().toString()+"\n"+
                    "\n" + getResources().getString(R.string.usageyear_name)+" : "+usage_year.getText().toString()+
                    "\n" + getResources().getString(R.string.costyear_name)+" : "+cost_year.getText().toString()+"\n"+
                    "\nhttps://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";

            // This must be loaded before currentDateTime is called, since that method indexes the
            // array and the field is unset until the first share.
            tarrMonth = getResources().getStringArray(R.array.month_array); // string array
            Calendar cal = Calendar.getInstance();
            tYear = cal.get(Calendar.YEAR); // This gives the year
            tMonth = cal.get(Calendar.MONTH); // This gives the month
            tDay = cal.get(Calendar.DAY_OF_MONTH); // This gives the day
            tHour = cal.get(Calendar.HOUR_OF_DAY);
            tMinute = cal.get(Calendar.MINUTE);
            // Used only in the share subject line, e.g. "<month> 07, 2020 9:05". Day and minute
            // are padded to two digits; the hour is not.
            String curtimestamp = currentDateTime(tYear,tMonth,tDay,tHour,tMinute);

            // The summary goes in EXTRA_TEXT and the app name plus timestamp in EXTRA_SUBJECT.
            // Wrapping the intent in a chooser makes the target app picker appear.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+" - "+curtimestamp);
            shareIntent.putExtra(Intent.EXTRA_TEXT, resultstring);
            shareIntent.setDataAndType(Uri.parse(""), "text/plain");
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.rvia_name)));
        }
    }

    /**
     * Calendar months start at 0, so the month indexes tarrMonth directly, which needs at least
     * twelve entries. For example, day 3, hour 14 and minute 0 give "<month> 03, <year> 14:00".
     */
    private String currentDateTime(int tYear, int tMonthOfYear, int tDayOfMonth,int tH,int tMin){
        //check month of January start 0
        return tarrMonth[(tMonthOfYear)]+" "+LPad(""+tDayOfMonth,"0",2)+", "+tYear+" "+tH+":"+LPad(""+tMin,"0",2);
    }

    // Untuk mengisi awalan String kosong jika jumlah karakter (vStr)kurang dari batas (vFN)
    private static String LPad(String pStr, String vStr, int vFN) {
        // Prepends vStr once per missing character until the length reaches vFN. With "0" and 2,
        // "5" becomes "05", while "12" and longer strings are returned unchanged.
        String vNStr = pStr;
        for (int i=vNStr.length();i<vFN;i++) vNStr = vStr + vNStr;
        return new String(vNStr);
    }

    //menu
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The clearmenu resource supplies the items handled in onOptionsItemSelected.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.clearmenu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The clear case repeats the clear button, share calls the share method, and the last case
        // opens a store listing through ACTION_VIEW. That last case needs no break because it is
        // the final one.
        switch (item.getItemId()) {
            case R.id.clrmenu:
                // As with the button, the interstitial is offered only when all three inputs held
                // text before the reset.
                if (usage_hour.getText().toString().trim().length()>0 && hour_day.getText().toString().trim().length()>0 && cost_per.getText().toString().trim().length()>0) {
                    iAd();
                }
                usage_hour.setText("");
                hour_day.setText("");
                usage_day.setText("");
                usage_week.setText("");
                usage_month.setText("");
                usage_year.setText("");
                cost_per.setText("");
                cost_day.setText("");
                cost_week.setText("");
                cost_month.setText("");
                cost_year.setText("");
                usage_unit.setSelection(0);
                cost_unit.setSelection(0);
                month_days.setSelection(2);

                usage_hour.requestFocus();
                break;
            case R.id.rsharemenu:
                ShareEnergyCostResults();
                break;
            case R.id.adcfreemenu:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id="+"com.dormetro.MyElectricalCalculator"));
                startActivity(intent);
        }

        // Every path ends here, so the value returned is always the one from the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the interstitial only if a load has finished. Otherwise it does nothing, and the clear
     * still goes ahead.
     */
    private void iAd(){

        if (mInterstitialAd.isLoaded()) {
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
     * Releases the banner before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
