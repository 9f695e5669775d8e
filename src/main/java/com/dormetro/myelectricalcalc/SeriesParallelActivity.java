/*
 * Combines two values of one quantity, each typed with its own unit, into a series total (value1 +
 * value2) or a parallel total (value1 * value2 / (value1 + value2)), shown in a third chosen unit.
 * Any edit to either value field and any change on one of the three unit spinners re-runs
 * SeriesParallelCalculate, but only while both fields hold text; otherwise the result field is
 * emptied. Clear and Share are reached from both the buttons and the options menu. A banner ad
 * appears only once it has loaded. An interstitial is loaded up front, reloaded after each close,
 * and shown when fields that held values are cleared.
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
 * Two resistors, inductors or capacitors in series or in parallel (layout seriesparallel). A
 * subclass names its heading, its quantity, the units with their factors to the base unit, and
 * whether the two values add (value1 + value2) or combine as product over sum
 * (value1 * value2 / (value1 + value2)).
 */
abstract class SeriesParallelActivity extends AppCompatActivity
{
    /** How the two values combine: the last argument of the constructor. */
    static final boolean SUM = false, PRODUCT_OVER_SUM = true;

    /**
     * String resource ids, resolved to text in onCreate and reused in the labels, the title and
     * the shared text.
     */
    private final int headId, quantityId;
    private final String[] units;
    /**
     * Parallel to units: a spinner position indexes both arrays, so a subclass must pass them with
     * equal lengths. For example, position 1 in the inductance units is "mHenry" with factor
     * 0.001, so 2.5 mHenry becomes 0.0025 Henry.
     */
    private final double[] factors;
    private final boolean productOverSum;

    private EditText comb_value1,comb_value2,comb_result;
    private Spinner comb_value1unit,comb_value2unit,comb_resultunit;
    private Button comb_clear,comb_share;
    /**
     * Filled once in onCreate; ShareSPResults builds its text from these same strings.
     */
    public String ghead,gquantity,gvalue1,gvalue2,gresult,combresultstring;

    /**
     * Set from the clock on each share, just before currentDateTime formats them.
     */
    private int tYear, tMonth, tDay, tHour, tMinute;
    public String [] tarrMonth;
    private AdRequest adRequest;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    /**
     * @param factors multiply a value in units[i] by factors[i] to get the base unit (units[0]),
     *                as the other screens scale their inputs
     */
    SeriesParallelActivity(int headId, int quantityId, String[] units, double[] factors,
            boolean productOverSum) {
        this.headId = headId;
        this.quantityId = quantityId;
        this.units = units;
        this.factors = factors;
        this.productOverSum = productOverSum;
    }

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seriesparallel);

        // The listener toggles visibility, so the banner takes no space when no ad loads.
        mAdView = findViewById(R.id.adViewComb);
        mAdView . setAdListener(new AdListener(){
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

        // Reloading in onAdClosed keeps an ad ready for the next clear; without it, only the first
        // clear could show one.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        ghead=this.getResources().getString(headId);
        gquantity=this.getResources().getString(quantityId);
        // Each label resource is a format string, and the quantity name is passed in as its
        // argument.
        gvalue1=this.getResources().getString(R.string.value1_name, gquantity);
        gvalue2=this.getResources().getString(R.string.value2_name, gquantity);
        gresult=this.getResources().getString(R.string.total_name, gquantity);

        this.setTitle(ghead);

        ((TextView)findViewById(R.id.combtext1)).setText(gvalue1);
        ((TextView)findViewById(R.id.combtext2)).setText(gvalue2);
        ((TextView)findViewById(R.id.combresulttext)).setText(gresult);

        comb_value1=findViewById(R.id.combvalue1);
        comb_value2=findViewById(R.id.combvalue2);
        comb_result=findViewById(R.id.combresult);
        comb_value1unit=findViewById(R.id.combvalue1unit);
        comb_value2unit=findViewById(R.id.combvalue2unit);
        comb_resultunit=findViewById(R.id.combresultunit);
        comb_clear=findViewById(R.id.combclear);
        comb_share=findViewById(R.id.combshare);

        // All three spinners list the same units and recompute the same way on a change.
        AdapterView.OnItemSelectedListener unitListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v,int position, long id) {
                // Same guard as the text watchers, so a unit change recomputes with the new
                // factor, and nothing is parsed while a field is empty.
                if(comb_value1.length()>0 && comb_value2.length()>0) {
                    SeriesParallelCalculate();
                } else {
                    comb_result.setText("");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent){
            }
        };
        // Each spinner gets its own adapter over the same units array, so all three offer the same
        // choices in the same order.
        for (Spinner spinner : new Spinner[] {comb_value1unit, comb_value2unit, comb_resultunit}) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, units);
            adapter . setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setPrompt(gquantity);
            spinner.setOnItemSelectedListener(unitListener);
        }

        comb_value1.addTextChangedListener(new ValueWatcher(comb_value1));
        comb_value2.addTextChangedListener(new ValueWatcher(comb_value2));

        comb_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                ClearSPFields();
            }
        });

        comb_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                ShareSPResults();
            }
        });
    }

    /** The watcher each value field gets: the lone-dot rewrite, then recompute or empty. */
    private class ValueWatcher implements TextWatcher {
        private final EditText field;

        ValueWatcher(EditText field) {
            this.field = field;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {
            // A lone "." would make Double.parseDouble throw, so it is rewritten to "0.", which
            // parses as 0.0. setText runs this watcher again on the new text, and the caret is
            // then moved past the dot so typing continues after it.
            if(field.length()>0 && field.getText().toString().contentEquals(".")){
                field.setText("0.");
                field.setSelection(field.getText().length());
            } else {
                if(comb_value1.length()>0 && comb_value2.length()>0) {
                    SeriesParallelCalculate();
                } else {
                    comb_result.setText("");
                }
            }
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private void SeriesParallelCalculate(){
        // Both values are scaled to the base unit by their spinner positions, which index units
        // and factors alike.
        double value1=Double.parseDouble(comb_value1.getText().toString())*factors[comb_value1unit.getSelectedItemPosition()];
        // Both fields are non-empty here, because every caller checks their length first.
        double value2=Double.parseDouble(comb_value2.getText().toString())*factors[comb_value2unit.getSelectedItemPosition()];
        double result;

        if(productOverSum){                                                 //value1*value2/(value1+value2)
            // For example, 2 KiloOhm and 2000 Ohm both scale to 2000, giving 2000*2000/4000 = 1000
            // Ohm. If both values are zero, this is 0/0, which in double arithmetic gives NaN, and
            // "NaN" is shown.
            result=value1*value2/(value1+value2);
        }else{                                                              //value1+value2
            result=value1+value2;
        }

        // The result is computed in the base unit and shown in the chosen one.
        result=result/factors[comb_resultunit.getSelectedItemPosition()];

        // String.valueOf can produce exponent form, such as 1.0E-6 for very small totals.
        comb_result.setText(String.valueOf(result));

        // Long results, such as 0.3333333333333333 at 18 characters, get the smaller size.
        if (comb_result.length() > 15){
            comb_result.setTextSize(16);
        } else {
            comb_result.setTextSize(18);
        }
    }

    // The Clear button and the clrmenu item.
    private void ClearSPFields() {
        // The ad is tried only when both fields held non-blank text, so clearing an empty screen
        // shows none.
        if(comb_value1.getText().toString().trim().length()>0 && comb_value2.getText().toString().trim().length()>0) {
            iAd(); //Interstitial Ad
        }
        comb_value1.setText("");comb_value2.setText("");comb_result.setText("");
        // Resetting the spinners fires their listeners, which find the fields empty and keep the
        // result blank.
        comb_value1unit.setSelection(0);comb_value2unit.setSelection(0);comb_resultunit.setSelection(0);
        comb_value1.requestFocus();
    }

    private void ShareSPResults() {
        // Without both values there is nothing to report, so no share is started.
        if( comb_value1.getText().toString().trim().length()==0 ||
            comb_value2.getText().toString().trim().length()==0) {
                return;
        }

        // The text reads: heading, blank line, the two value lines with their units, blank line,
        // then the result line and the store link.
        combresultstring=ghead+"\n\n"+gvalue1+" : "+
                comb_value1.getText().toString()+" "+comb_value1unit.getSelectedItem().toString()+"\n"+
                gvalue2+" : "+comb_value2.getText().toString()+" "+comb_value2unit.getSelectedItem().toString()+"\n\n"+
                gresult+" : "+comb_result.getText().toString()+" "+comb_resultunit.getSelectedItem().toString()+
                "\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";

        // Calendar.MONTH counts from 0 for January, so it indexes month_array directly.
        tarrMonth = this.getResources().getStringArray(R.array.month_array);
        final Calendar c = Calendar.getInstance();
        tYear = c.get(Calendar.YEAR);
        tMonth = c.get(Calendar.MONTH);
        tDay = c.get(Calendar.DAY_OF_MONTH);
        tHour = c.get(Calendar.HOUR_OF_DAY);
        tMinute = c.get(Calendar.MINUTE);

        String mydate = currentDateTime(tYear, tMonth, tDay, tHour, tMinute);

        Intent i=new Intent(android.content.Intent.ACTION_SEND);

        i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+" - "+mydate);
        i.putExtra(Intent.EXTRA_TEXT,combresultstring);
        // The empty Uri leaves only the text/plain type to choose the receiving apps.
        i.setDataAndType(Uri.parse(""), "text/plain");
        // The chooser, titled with rvia_name, lets the user pick the app that receives the send.
        startActivity(Intent.createChooser(i, getResources().getString(R.string.rvia_name)));
    }

    private String currentDateTime(int year, int month, int day, int hour,
            int minute) {
        // Day and minute are padded to two digits, while the hour prints as it is.
        return tarrMonth[month]+" "+LPad(""+day,"0",2)+", "+year+" "+hour+":"+LPad(""+minute,"0",2);
    }

    // Prepends pad once for each character v is short of len
    private static String LPad(String v, String pad, int len) {
        // For example, LPad("7","0",2) gives "07", while a string already len characters or longer
        // comes back unchanged.
        for(int n = v.length(); n < len; n++) v = pad + v;
        return v;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.clearmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share and clear items call the same methods as the buttons, so both routes produce
        // identical results.
        switch (item.getItemId()){
            case R.id.rsharemenu:
                ShareSPResults();
            break;
            case R.id.clrmenu:
                ClearSPFields();
            break;
            case R.id.adcfreemenu:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market: scheme opens the app's page in the store app.
                intent.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
                startActivity(intent);
            break;
        }
        // Every item, handled or not, still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    // Shows the interstitial ad if one has finished loading
    private void iAd() {
        // If no interstitial has finished loading, the clear goes ahead with no ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before the activity pauses and resumed after it resumes.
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
        // Destroying the banner here releases it along with the screen.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
