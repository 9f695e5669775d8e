/*
 * Converts a single-phase voltage and current, each in a user-chosen unit, into apparent power in
 * kVA, recalculating on every edit of either field or change of either unit spinner. onCreate
 * wires the ad views, the two unit spinners, the text watchers and the clear and share buttons,
 * and every one of these input paths funnels into SingleAmpskVACalculate, which reads the fields
 * and spinners fresh each time. The unit fields and converted values are shared between
 * calculation and the clear paths, which reset them to zero. Sharing builds a plain-text summary
 * with a timestamped subject from the current screen contents.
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

public class SingleAmpskVAActivity extends AppCompatActivity {

    private EditText sak_voltage,sak_current,sak_kva;
    private Button sak_clear, sak_share;
    private Spinner sak_voltageunit,sak_currentunit;
    /**
     * Spinner positions read during the last calculation; position 0 is the base unit (Volt or
     * Amps) in both spinners.
     */
    int cunit = 0, vunit = 0;
    /**
     * Values in volts, amps and kVA after unit conversion, overwritten on every recalculation and
     * zeroed by clear.
     */
    double current, kva, voltage;
    /**
     * The order here fixes the meaning of spinner positions: index 1 (milliAmps) is what
     * SingleAmpskVACalculate scales by 0.001.
     */
    public String[] sakcur={"Amps","milliAmps"};
    /**
     * Index 1 (KiloVolt) is what SingleAmpskVACalculate scales by 1000.
     */
    public String[] sakvol={"Volt","KiloVolt"};
    public String ghead,gvoltage,gcurrent;
    public String sakresultstring;

    /**
     * Timestamp parts captured at share time and passed to currentDateTime for the share subject.
     */
    private int tYear, tMonth, tDay, tHour, tMinute;
    /**
     * Month names indexed by the zero-based Calendar.MONTH value, loaded just before each share.
     */
    public String[] tarrMonth;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singleampskva);

        mAdView = findViewById(R.id.adViewSAKva);
        // The banner is shown only once an ad actually loads and is removed from layout on
        // failure, so a failed request leaves no blank space.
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

        // The interstitial is loaded up front so iAd can show it immediately; a new one is
        // requested each time one closes, keeping one ready for the next clear.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        gvoltage = getResources().getString(R.string.voltage_name);
        gcurrent = getResources().getString(R.string.current_name);
        ghead = getResources().getString(R.string.sampskva_head);
        setTitle(ghead);

        sak_voltage = findViewById(R.id.sakvoltage);
        sak_current = findViewById(R.id.sakcurrent);
        sak_kva = findViewById(R.id.sakkva);
        sak_voltageunit = findViewById(R.id.sakvoltageunit);
        sak_currentunit = findViewById(R.id.sakcurrentunit);
        sak_clear = findViewById(R.id.sakclear);
        sak_share = findViewById(R.id.sakshare);

        // Raw ArrayAdapter over the unit labels; the selected position, not the label, drives the
        // conversion.
        ArrayAdapter activity_spinner1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,sakvol);
        activity_spinner1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sak_voltageunit.setAdapter(activity_spinner1);
        sak_voltageunit.setPrompt(gvoltage);

        ArrayAdapter activity_spinner2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,sakcur);
        activity_spinner2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sak_currentunit.setAdapter(activity_spinner2);
        sak_currentunit.setPrompt(gcurrent);

        sak_voltage.addTextChangedListener(new TextWatcher() {
            // Typing a lone "." is rewritten to "0." and the cursor moved to the end; the setText
            // re-enters this watcher, which then calculates if current is filled, since
            // parseDouble accepts "0." as 0.0.
            public void onTextChanged(CharSequence s, int start,int before, int count){
                if (sak_voltage.length() > 0 && sak_voltage.getText().toString().contentEquals(".")) {
                    sak_voltage.setText("0.");
                    sak_voltage.setSelection(sak_voltage.getText().length()); // set the cursor at the end of EditText, which always normally at the end of new text.
                }else if (sak_voltage.length() > 0 && sak_current.length() > 0) {
                    SingleAmpskVACalculate();
                }else{
                    sak_kva.setText("");
                }
            }
            public void beforeTextChanged (CharSequence s, int start,int count,int after){}
            public void afterTextChanged(Editable s){}
        });

        sak_current.addTextChangedListener(new TextWatcher() {
            // Same lone-dot handling and recalculation rule as the voltage watcher, mirrored for
            // the current field.
            public void onTextChanged(CharSequence s, int start,int before, int count){
                if (sak_current.length() > 0 && sak_current.getText().toString().contentEquals(".")) {
                    sak_current.setText("0.");
                    sak_current.setSelection(sak_current.getText().length()); // set the cursor at the end of EditText, which always normally at the end of new text.
                }else if (sak_voltage.length() > 0 && sak_current.length() > 0) {
                    SingleAmpskVACalculate();
                }else{
                    sak_kva.setText("");
                }
            }
            public void beforeTextChanged (CharSequence s, int start,int count,int after){}
            public void afterTextChanged(Editable s){}
        });

        // Changing a unit recalculates from the current field text, so the same typed number is
        // reinterpreted in the new unit.
        sak_voltageunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (sak_voltage.length() > 0 && sak_current.length() > 0) {
                    SingleAmpskVACalculate();
                }else{
                    sak_kva.setText("");
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sak_currentunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (sak_voltage.length() > 0 && sak_current.length() > 0) {
                    SingleAmpskVACalculate();
                }else{
                    sak_kva.setText("");
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sak_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The interstitial is offered only when both inputs had text before clearing,
                    // so clearing an already empty form never shows an ad.
                    if(sak_voltage.getText().toString().trim().length() > 0 && sak_current.getText().toString().trim().length() > 0){
                        iAd();
                    }
                    cunit = 0;
                    vunit = 0;
                    current = 0;
                    kva = 0;
                    voltage = 0;
                    // Emptying the fields fires their watchers, which blank the kVA field; it is
                    // also set empty here directly.
                    sak_voltage.setText("");
                    sak_current.setText("");
                    sak_kva.setText("");
                    // Both spinners return to the base units (Volt and Amps).
                    sak_voltageunit.setSelection(0);
                    sak_currentunit.setSelection(0);
                    sak_current.requestFocus();
            }
        });

        sak_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareSAKResults();
            }
        });

    }

    /**
     * Reads both fields and spinners on each call rather than caching, converts to volts and amps,
     * then divides the product by 1000 to get kVA. Example: 230 Volt and 500 milliAmps gives
     * current 0.5, kva = 230 * 0.5 / 1000 = 0.115, shown as "0.115"; 2 KiloVolt and 10 Amps gives
     * 2000 * 10 / 1000 = 20.0.
     */
    private void SingleAmpskVACalculate() {
        voltage =  Double.parseDouble(sak_voltage.getText().toString());
        vunit = sak_voltageunit.getSelectedItemPosition();
        if (vunit == 0) {
            voltage = voltage * 1;
        } else {
            voltage = voltage * 1000;
        }
        current = Double.parseDouble(sak_current.getText().toString());
        cunit = sak_currentunit.getSelectedItemPosition();
        if (cunit == 0) {
            current = current * 1;
        } else {
            current = current * 0.001;
        }
        kva = (voltage * current) / 1000;
        sak_kva.setText(String.valueOf(kva));
    }

    /**
     * Does nothing when either input is blank after trimming; otherwise shares the head, current,
     * voltage and kVA exactly as displayed, with the selected unit labels appended.
     */
    private void ShareSAKResults() {
        if(sak_voltage.getText().toString().trim().length() == 0 || sak_current.getText().toString().trim().length() == 0){
        }else{
            sakresultstring = getResources().getString(R.string.sampskva_head) + "\n\n"
                    +getResources().getString(R.string.current_name) + " : " + sak_current.getText().toString() + " " + sak_currentunit.getSelectedItem().toString() + "\n"
                    +getResources().getString(R.string.voltage_name) + " : " + sak_voltage.getText().toString() + " " + sak_voltageunit.getSelectedItem().toString() + "\n\n"
                    +getResources().getString(R.string.kva_name) + " : " +sak_kva.getText().toString() + "\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";

            // Month names are reloaded on each share before currentDateTime indexes into them.
            tarrMonth = getResources().getStringArray(R.array.month_array);
            Calendar c = Calendar.getInstance();
            tYear = c.get(Calendar.YEAR);
            tMonth = c.get(Calendar.MONTH);
            tDay = c.get(Calendar.DAY_OF_MONTH);
            tHour = c.get(Calendar.HOUR_OF_DAY);
            tMinute = c.get(Calendar.MINUTE);
            String currentDateTimeString = currentDateTime(tYear, tMonth, tDay,tHour, tMinute);
            // Subject is the app name plus the formatted local time; body is the result summary
            // built above.
            Intent sharing = new Intent(Intent.ACTION_SEND);
            sharing.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name) + " - " + currentDateTimeString);
            sharing.putExtra(Intent.EXTRA_TEXT, sakresultstring);
            sharing.setDataAndType(Uri.parse(""), "text/plain");
            // The chooser lets the user pick the receiving app each time instead of using a
            // default.
            startActivity(Intent.createChooser(sharing, getResources().getString(R.string.rvia_name)));
        }
    }

    /**
     * Formats as month name, two-digit day, year, then hour and two-digit minute; the hour is not
     * padded. Example: month index 0, day 7, hour 9, minute 5 gives the first month name followed
     * by "07," the year and "9:05".
     */
    private String currentDateTime(int tYear2, int tMonth2, int tDay2,int tHour2, int tMinute2) {
        return tarrMonth[tMonth2] + " " + LPad(""+tDay2, "0", 2) + ", " + tYear2
                + " " + tHour2 + ":" + LPad(""+tMinute2, "0", 2);
    }

    /**
     * Prepends padString until the length reaches size; longer input is returned unchanged.
     * Example: LPad("7", "0", 2) loops once giving "07", while LPad("15", "0", 2) does not loop.
     */
    private static String LPad(String str, String padString, int size) {
        int strSize = str.length();
        for(int i=strSize; i<size; i++) {
            str = padString + str;
        }
        return new String(str);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.clearmenu, menu);
        return true;
    }

    /**
     * Menu clear repeats the clear button's steps, including the interstitial rule; the share item
     * goes through the same blank-input check as the share button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.clrmenu:
                if(sak_voltage.getText().toString().trim().length() > 0 && sak_current.getText().toString().trim().length() > 0){
                    iAd();
                }
                cunit = 0;
                vunit = 0;
                current = 0;
                kva = 0;
                voltage = 0;
                sak_voltage.setText("");
                sak_current.setText("");
                sak_kva.setText("");
                sak_voltageunit.setSelection(0);
                sak_currentunit.setSelection(0);
                sak_current.requestFocus();
                break;
            case R.id.adcfreemenu:
                // Opens the store listing through a market URI, which needs an app that handles
                // it.
                Intent ad_intent = new Intent(Intent.ACTION_VIEW);
                ad_intent.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
                startActivity(ad_intent);
                break;
            case R.id.rsharemenu:
                ShareSAKResults();
                break;
        }
        // Handled items still fall through to the superclass, whose return value becomes the
        // result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the interstitial only if it has finished loading; otherwise the call is skipped
     * silently and no ad appears.
     */
    private void iAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before the activity pauses and resumed after it resumes, so ad
        // refresh stops while the screen is hidden.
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
        // The banner is destroyed before the activity is torn down to release its resources.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
