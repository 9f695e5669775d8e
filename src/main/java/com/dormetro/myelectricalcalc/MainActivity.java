/*
 * Builds the app's main screen: a list of 45 calculator titles read from a string-array resource,
 * where tapping a row first shows a full-screen interstitial ad if one is ready and then starts
 * the matching calculator activity. Several calculator activities serve more than one row, and an
 * int extra tells them which variant to show. A banner ad appears only once it has loaded and
 * follows the activity's pause, resume and destroy steps. The options menu opens store pages, a
 * share chooser or the about screen.
 */
package com.dormetro.myelectricalcalc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Row titles from R.array.meclist_array; index i supplies the text of list row i.
     */
    private String[] meclist;
    private ListView elist;
    /**
     * Banner ad view from the layout; onPause, onResume and onDestroy null-check it before use.
     */
    private AdView mAdView;
    /**
     * Request used for the banner only; the interstitial's first load in onCreate uses a local of
     * the same name.
     */
    private AdRequest adRequest;
    /**
     * Interstitial shared by the list's click listener, through iAd, and its own reload listener.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the views inflated next are styled with
        // it.
        setTheme(R.style.AppTheme);

        setContentView(R.layout.activity_main);

        //Banner AD
        mAdView = findViewById(R.id.adViewMain);
        // The banner stays as the layout declares it until a callback sets its visibility.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Made visible only after an ad has actually arrived.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // GONE rather than INVISIBLE, so a failed banner takes up no layout space.
                mAdView.setVisibility(View.GONE);
            }

        });
        adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; onAdLoaded or onAdFailedToLoad above decides visibility later.
        mAdView.loadAd(adRequest);

        //InterstitialAD
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        // The first interstitial load starts here, so an ad may be ready by the time the user
        // first taps a row.
        mInterstitialAd.loadAd(adRequest);

        // A shown interstitial is used up, so each close starts a new load; isLoaded stays false
        // until that load finishes.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                AdRequest ai = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(ai);

            }
        });

        // Each title is wrapped in a one-entry map under the key "plist", the shape the adapter
        // below takes as row data.
        meclist = getResources().getStringArray(R.array.meclist_array);
        elist = findViewById(R.id.electricalcalclist);

        // from and to are paired by index: the value stored under "plist" fills the view
        // R.id.ecalclist in each row.
        String[] from = new String[] {"plist"};
        int[] to = new int[] {R.id.ecalclist};

        List<HashMap<String,String>> eclist = new ArrayList<HashMap<String,String>>();

        // The bound is fixed, so the array must hold at least 45 strings; any beyond index 44 are
        // left out, and fewer throw ArrayIndexOutOfBoundsException here. Because rows are added in
        // array order, row position equals array index.
        for (int i=0; i<=44; i++) {
            HashMap<String,String> plistHash = new HashMap<String,String>();
            plistHash.put("plist", meclist[i]);
            eclist.add(plistHash);
        }

        // Each row is inflated from R.layout.main_row and filled from eclist in list order.
        SpecialAdapter adapter = new SpecialAdapter(this, eclist, R.layout.main_row, from, to);
        elist.setAdapter(adapter);
        elist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position is the row index, which equals the index of the title in meclist; the
            // switch below must therefore cover 0 to 44 in the array's order.
            public void onItemClick (AdapterView parent, View v, int position, long id) {

                // Runs before the calculator is launched on every tap; when no interstitial is
                // loaded it does nothing and the tap still opens the calculator.
                iAd();

                Intent calcIntent;

                // Positions outside 0 to 44 match no case and start nothing. Adding or reordering
                // titles in the array needs the same change here.
                switch (position) {
                    case 0:
                        calcIntent = new Intent(MainActivity.this, VoltageOhmsActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 1:
                        calcIntent = new Intent(MainActivity.this, CurrentOhmsActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 2:
                        calcIntent = new Intent(MainActivity.this, ResistanceOhmsActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 3:
                        calcIntent = new Intent(MainActivity.this, PowerOhmsActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 4:
                        calcIntent = new Intent(MainActivity.this, SinglePhasePowerActivity.class);
                        // This class serves two rows; row 4 passes 0 under "SPP_TPP" and row 5
                        // passes 1.
                        calcIntent.putExtra("SPP_TPP", 0);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 5:
                        calcIntent = new Intent(MainActivity.this, SinglePhasePowerActivity.class);
                        calcIntent.putExtra("SPP_TPP", 1);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 6:
                        // Rows 6 and 7 share this activity, passing 0 and 1 under "SPC_TPC".
                        calcIntent = new Intent(MainActivity.this, SinglePhaseCurrentActivity.class);
                        calcIntent.putExtra("SPC_TPC", 0);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 7:
                        calcIntent = new Intent(MainActivity.this, SinglePhaseCurrentActivity.class);
                        calcIntent.putExtra("SPC_TPC", 1);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 8:
                        calcIntent = new Intent(MainActivity.this, DCHorsePowerActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 9:
                        // Rows 9 and 10 share this activity, passing 0 and 1 under "SPHP_TPHP".
                        calcIntent = new Intent(MainActivity.this, SinglePhaseHPActivity.class);
                        calcIntent.putExtra("SPHP_TPHP", 0);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 10:
                        calcIntent = new Intent(MainActivity.this, SinglePhaseHPActivity.class);
                        calcIntent.putExtra("SPHP_TPHP", 1);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 11:
                        calcIntent = new Intent(MainActivity.this, DCCurrentActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 12:
                        // Rows 12 and 13 share this activity, passing 0 and 1 under "SPHPC_TPHPC".
                        calcIntent = new Intent(MainActivity.this, SinglePhaseCurrentHPActivity.class);
                        calcIntent.putExtra("SPHPC_TPHPC", 0);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 13:
                        calcIntent = new Intent(MainActivity.this, SinglePhaseCurrentHPActivity.class);
                        calcIntent.putExtra("SPHPC_TPHPC", 1);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 14:
                        calcIntent = new Intent(MainActivity.this, DCEfficiencyActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 15:
                        // Rows 15 and 16 share this activity, passing 0 and 1 under "SPEFF_TPEFF".
                        calcIntent = new Intent(MainActivity.this, SinglePhaseEffActivity.class);
                        calcIntent.putExtra("SPEFF_TPEFF", 0);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 16:
                        calcIntent = new Intent(MainActivity.this, SinglePhaseEffActivity.class);
                        calcIntent.putExtra("SPEFF_TPEFF", 1);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 17:
                        // Rows 17 and 18 share this activity, passing 0 and 1 under "SPF_TPF".
                        calcIntent = new Intent(MainActivity.this, PowerFactorActivity.class);
                        calcIntent.putExtra("SPF_TPF", 0);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 18:
                        calcIntent = new Intent(MainActivity.this, PowerFactorActivity.class);
                        calcIntent.putExtra("SPF_TPF", 1);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 19:
                        // Three rows share this activity: rows 19, 20 and 21 pass 0, 1 and 2 under
                        // "LIGHT_ACTIVITY".
                        calcIntent = new Intent(MainActivity.this, LightActivity.class);
                        calcIntent.putExtra("LIGHT_ACTIVITY", 0);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 20:
                        calcIntent = new Intent(MainActivity.this, LightActivity.class);
                        calcIntent.putExtra("LIGHT_ACTIVITY", 1);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 21:
                        calcIntent = new Intent(MainActivity.this, LightActivity.class);
                        calcIntent.putExtra("LIGHT_ACTIVITY", 2);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 22:
                        calcIntent = new Intent(MainActivity.this, EnergyCostActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 23:
                        calcIntent = new Intent(MainActivity.this, EnergyResistanceActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 24:
                        calcIntent = new Intent(MainActivity.this, EnergyInductanceActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 25:
                        calcIntent = new Intent(MainActivity.this, EnergyCapacitanceActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 26:
                        // Rows 26 and 27 share this activity, passing 0 and 1 under "STAR_DELTA".
                        calcIntent = new Intent(MainActivity.this, StarDeltaActivity.class);
                        calcIntent.putExtra("STAR_DELTA", 0);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 27:
                        calcIntent = new Intent(MainActivity.this, StarDeltaActivity.class);
                        calcIntent.putExtra("STAR_DELTA", 1);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 28:
                        // From here to the end of the switch, each row opens its own activity with
                        // no extra.
                        calcIntent = new Intent(MainActivity.this, IReactanceActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 29:
                        calcIntent = new Intent(MainActivity.this, CReactanceActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 30:
                        calcIntent = new Intent(MainActivity.this, RFrequencyActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 31:
                        calcIntent = new Intent(MainActivity.this, InductanceSizingActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 32:
                        calcIntent = new Intent(MainActivity.this, CapacitanceSizingActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 33:
                        calcIntent = new Intent(MainActivity.this, ResistanceSeriesActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 34:
                        calcIntent = new Intent(MainActivity.this, ResistanceParallelActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 35:
                        calcIntent = new Intent(MainActivity.this, InductanceSeriesActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 36:
                        calcIntent = new Intent(MainActivity.this, InductanceParallelActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 37:
                        calcIntent = new Intent(MainActivity.this, CapacitanceSeriesActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 38:
                        calcIntent = new Intent(MainActivity.this, CapacitanceParallelActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 39:
                        calcIntent = new Intent(MainActivity.this, VoltageDropActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 40:
                        calcIntent = new Intent(MainActivity.this, NeutralCurrentActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 41:
                        calcIntent = new Intent(MainActivity.this, SinglekVAAmpsActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 42:
                        calcIntent = new Intent(MainActivity.this, ThreekVAAmpsActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 43:
                        calcIntent = new Intent(MainActivity.this, SingleAmpskVAActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                    case 44:
                        calcIntent = new Intent(MainActivity.this, ThreeAmpskVAActivity.class);
                        MainActivity.this.startActivity(calcIntent);
                        break;
                }
            }
        });
    }

    /**
     * Shows the interstitial only when a loaded ad is waiting, so a tap made before loading
     * finishes, or before the reload after a close finishes, shows no ad.
     */
    private void iAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        // Fills the action bar menu from R.menu.mainmenu; the item ids used in
        // onOptionsItemSelected come from that resource.
        getMenuInflater().inflate(R.menu.mainmenu, menu);

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        switch (item.getItemId()) {
            case R.id.promenu:
                Intent proIntent = new Intent(Intent.ACTION_VIEW);
                proIntent.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
                startActivity(proIntent);
                break;
            case R.id.ratemenu:
                Intent reviewIntent = new Intent(Intent.ACTION_VIEW);
                reviewIntent.setData(Uri.parse("market://details?id=com.dormetro.myelectricalcalc"));
                startActivity(reviewIntent);
                break;
            // Sends plain text, with the app name as subject, through a system chooser whose title
            // comes from R.string.via_name.
            case R.id.sharemenu:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharedetails_name));
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                shareIntent.setDataAndType(Uri.parse(""), "text/plain");
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.via_name)));
                break;
            case R.id.sparklemenu:
                Intent moreIntent = new Intent(Intent.ACTION_VIEW);
                moreIntent.setData(Uri.parse("market://search?q=pub:\"Example Publisher\""));
                startActivity(moreIntent);
                break;
            case R.id.adfreemenu:
                Intent adfreeIntent = new Intent(Intent.ACTION_VIEW);
                adfreeIntent.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
                startActivity(adfreeIntent);
                break;
            case R.id.aboutmenu:
                // The only item that opens a screen inside this app.
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
        }

        // Each case breaks out to this line, so handled items and unknown ids alike return the
        // base class's result.
        return super.onOptionsItemSelected(item);
    }

    //Banner Ad
    @Override
    public void onPause() {
        // The banner is paused before super.onPause, so ad work stops while the activity is still
        // in a resumed state.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        // Mirrors onPause: the activity resumes first, then the banner.
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }


    @Override
    public void onDestroy() {
        // The banner is destroyed before the activity is torn down, and is not used again after
        // this.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
