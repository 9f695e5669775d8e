/*
 * Runs one of three lighting calculations, chosen by the integer "LIGHT_ACTIVITY" extra:
 * illuminance from flux and area, flux from illuminance and area, or area from flux and
 * illuminance. The flag sets the title, the formula text and the labels, and it picks the branch
 * in LightCalculate, which the two input watchers call each time both inputs hold text. The clear
 * button and the clear menu item reset the fields and may first show an interstitial ad. Sharing
 * builds a text summary from the labels and fields, plus a dated subject line, and sends it
 * through a chooser.
 */
package com.dormetro.myelectricalcalc;

import android.content.Intent;
import android.content.res.Resources;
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

public class LightActivity extends AppCompatActivity {

    private EditText elight1, elight2, elight3;
    private Button light_clear, light_share;
    private TextView tlight1, tlight2, tlight3, light_formula;
    /**
     * Label and title strings loaded from resources in onCreate; ghead is set to one of the three
     * titles only when a result is shared.
     */
    public String gli, glf, gsa, ghead, ghead1, ghead2, ghead3;
    /**
     * Last parsed inputs and computed result, overwritten by each LightCalculate call and set to
     * zero when the fields are cleared.
     */
    double li = 0, lf = 0, sa = 0;
    /**
     * Stays 0 when the activity is started without extras, so the illuminance mode is the default;
     * a value other than 0, 1 or 2 leaves the title and labels unset and makes LightCalculate do
     * nothing.
     */
    int lightflag;
    public String lresultstring;
    public String[] tarrMonth;
    private int tYear, tMonth, tDay, tHour, tMinute;
    private AdView mAdView;
    private AdRequest adRequest;
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.light);

        // The banner becomes visible only once an ad loads and is removed from the layout if
        // loading fails.
        mAdView = findViewById(R.id.adViewLight);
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

        adRequest = new AdRequest.Builder().build();    //Banner Ads
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");  //Interstitial Ads
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Loads the next interstitial after one is closed, so a later clear can show an ad again.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            lightflag = bundle.getInt("LIGHT_ACTIVITY");

        Resources res = getResources();
        gli = res.getString(R.string.li_name);
        glf = res.getString(R.string.lf_name);
        gsa = res.getString(R.string.sa_name);

        ghead1 = res.getString(R.string.li_head);
        ghead2 = res.getString(R.string.lf_head);
        ghead3 = res.getString(R.string.sa_head);

        if (lightflag == 0)
            setTitle(ghead1);
        else if (lightflag == 1)
            setTitle(ghead2);
        else if (lightflag == 2)
            setTitle(ghead3);

        elight1 = findViewById(R.id.lightedit1);
        elight2 = findViewById(R.id.lightedit2);
        elight3 = findViewById(R.id.lightedit3);

        tlight1 = findViewById(R.id.lighttext1);
        tlight2 = findViewById(R.id.lighttext2);
        tlight3 = findViewById(R.id.lighttext3);
        light_formula = findViewById(R.id.lightformula);

        light_clear = findViewById(R.id.lightclear);
        light_share = findViewById(R.id.lightshare);


        // The first two edit fields are always the inputs and the third shows the result, so the
        // labels are ordered to match the operands that LightCalculate reads in each mode.
        if (lightflag == 0) {
            light_formula.setText("LI = LF / SA");
            tlight1.setText(glf);
            tlight2.setText(gsa);
            tlight3.setText(gli);
        } else if (lightflag == 1) {
            light_formula.setText("LF = LI * SA");
            tlight1.setText(gli);
            tlight2.setText(gsa);
            tlight3.setText(glf);
        } else if (lightflag == 2) {
            light_formula.setText("SA = LF / LI");
            tlight1.setText(glf);
            tlight2.setText(gli);
            tlight3.setText(gsa);
        }

        elight1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // A lone "." is replaced by "0." with the cursor moved to the end; that setText
                // runs this watcher again, and with "0." in the field it goes on to calculate,
                // because "0." parses as 0.0.
                if (elight1.length() > 0 && elight1.getText().toString().contentEquals(".") == true) {
                    elight1.setText("0.");
                    elight1.setSelection(elight1.getText().length());
                } else if (elight1.length() > 0 && elight2.length() > 0)
                    LightCalculate();
                else
                    elight3.setText("");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        elight2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (elight2.length() > 0 && elight2.getText().toString().contentEquals(".") == true) {
                    elight2.setText("0.");
                    elight2.setSelection(elight2.getText().length());
                } else if (elight1.length() > 0 && elight2.length() > 0)
                    LightCalculate();
                else
                    elight3.setText("");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        light_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The interstitial is offered only when both inputs held text before the clear.
                // Emptying elight1 also fires its watcher, which empties elight3 as well.
                if (elight1.getText().toString().trim().length() > 0 && elight2.getText().toString().trim().length() > 0)
                    iAd();
                li = 0;
                sa = 0;
                lf = 0;
                elight1.setText("");
                elight2.setText("");
                elight3.setText("");
                elight1.requestFocus();
            }
        });

        light_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareLightResults();
            }
        });

    }


    /**
     * Parses the two inputs in the order the labels name them. Example: mode 0 with 1000 and 50
     * gives 1000 / 50 = 20.0; mode 1 with 20 and 50 gives 1000.0; mode 2 with 1000 and 20 gives
     * 50.0.
     */
    private void LightCalculate() {

        if (lightflag == 0) {
            lf = Double.parseDouble(elight1.getText().toString());
            sa = Double.parseDouble(elight2.getText().toString());
            li = (lf / sa);
            elight3.setText(String.valueOf(li));
        } else if (lightflag == 1) {
            li = Double.parseDouble(elight1.getText().toString());
            sa = Double.parseDouble(elight2.getText().toString());
            lf = (li * sa);
            elight3.setText(String.valueOf(lf));
        } else if (lightflag == 2) {
            lf = Double.parseDouble(elight1.getText().toString());
            li = Double.parseDouble(elight2.getText().toString());
            sa = (lf / li);
            elight3.setText(String.valueOf(sa));
        }

    }


    private void ShareLightResults() {

        // Nothing is shared unless both inputs hold non-blank text; the result field is read as it
        // stands.
        if (elight1.getText().toString().trim().length() == 0 || elight2.getText().toString().trim().length() == 0)
            return;

        // Any flag other than 0 or 1 falls through to the area title.
        if (lightflag == 0)
            ghead = ghead1;
        else if (lightflag == 1)
            ghead = ghead2;
        else
            ghead = ghead3;

        lresultstring = ghead
                + "\n\n" + tlight1.getText().toString() + " : " + elight1.getText().toString()
                + "\n" + tlight2.getText().toString() + " : " + elight2.getText().toString()
                + "\n\n" + tlight3.getText().toString() + " : " + elight3.getText().toString()
                + "\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";

        // The month names must be loaded before currentDateTime runs, because that method indexes
        // tarrMonth.
        tarrMonth = getResources().getStringArray(R.array.month_array);
        final Calendar c = Calendar.getInstance();
        tYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), so it serves directly as the index into the
        // month array.
        tMonth = c.get(Calendar.MONTH);
        tDay = c.get(Calendar.DAY_OF_MONTH);
        tHour = c.get(Calendar.HOUR_OF_DAY);
        tMinute = c.get(Calendar.MINUTE);
        String strDTime = currentDateTime(tYear, tMonth, tDay, tHour, tMinute);

        Intent sIntent = new Intent(Intent.ACTION_SEND);
        sIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + strDTime);
        sIntent.putExtra(Intent.EXTRA_TEXT, lresultstring);
        sIntent.setDataAndType(Uri.parse(""), "text/plain");
        startActivity(Intent.createChooser(sIntent, getResources().getString(R.string.rvia_name)));
    }


    /**
     * The hour is not padded, so 9:05 is formatted as "9:05".
     */
    private String currentDateTime(int year, int month, int date, int hour, int minute) {
        // Example: day 5 at 14:07 gives "<month> 05, <year> 14:07". Day and minute are zero-padded.
        return tarrMonth[month] + " " + LPad("" + date, "0", 2) + ", " + year + " " + hour + ":" + LPad("" + minute, "0", 2);
    }

    // Prepends Pad to str until it reaches the given length
    private static String LPad(String str, String Pad, int length) {
        // Adds one Pad per missing character, so "7" with length 2 becomes "07"; a string already
        // at or past the length is returned as it is.
        for (int i = str.length(); i < length; i++)
            str = Pad + str;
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
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.clrmenu:
                // Does the same as the clear button, including the conditional interstitial.
                if (elight1.getText().toString().trim().length() > 0 && elight2.getText().toString().trim().length() > 0)
                    iAd();
                li = 0;
                sa = 0;
                lf = 0;
                elight1.setText("");
                elight2.setText("");
                elight3.setText("");
                elight1.requestFocus();
                break;
            case R.id.rsharemenu:
                ShareLightResults();
                break;
            // Opens the app's store listing through an ACTION_VIEW intent.
            case R.id.adcfreemenu:
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void iAd() {
        // Does nothing if no interstitial has finished loading yet; no load is started here.
        if (mInterstitialAd.isLoaded())
            mInterstitialAd.show();
    }


    @Override
    public void onPause() {
        // The banner is paused before the superclass pause and resumed after the superclass
        // resume.
        if (mAdView != null)
            mAdView.pause();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null)
            mAdView.resume();
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down.
        if (mAdView != null)
            mAdView.destroy();

        super.onDestroy();
    }


}
