/*
 * Calculates the energy stored in an inductor, E = L·I²/2, from an inductance and a current typed
 * into two fields, each with its own unit spinner. Every edit or unit change runs the same check:
 * when both fields hold text, EnergyInductanceCalculate converts both values to base units and
 * writes the result to the energy field; otherwise the energy field is emptied. Clearing (by
 * button or menu) resets fields, spinners and stored values, and may first show an interstitial
 * ad. Sharing builds a plain-text summary with a time-stamped subject and sends it through a
 * chooser.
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

public class EnergyInductanceActivity extends AppCompatActivity {
	/**
	 * Shown only when a clear happens while both inputs hold text and the ad has loaded; it is
	 * reloaded after each close.
	 */
	private InterstitialAd mInterstitialAd;
	private AdView mAdView;
	private AdRequest adRequest;
	
	private EditText esi_inductance, esi_current, esi_energy;
	private Spinner esi_inductanceunit, esi_currentunit;

    private Button esi_clear, esi_share;

    /**
     * Inputs converted to henries and amps, plus the computed energy, from the last calculation;
     * both clear paths reset all three to zero.
     */
    double inductance, current, esi;

    /**
     * Spinner positions read during the last calculation; clearing resets them to 0 along with the
     * spinner selections.
     */
    int iunit = 0;
    int cunit = 0;

    public String esiresultstring;

    /**
     * Order matters: EnergyInductanceCalculate treats position 0 as amps and any other position as
     * milliamps.
     */
    public String[] esicur = {"Amps", "milliAmps"};
    /**
     * Positions 0, 1 and 2 map to the factors 1, 1e-3 and 1e-6 in EnergyInductanceCalculate.
     */
    public String[] esiind = {"Henry", "mHenry", "\u00b5Henry"};

    /**
     * tarrMonth is loaded only inside ShareESIResults, just before currentDateTime indexes it.
     */
    private int tYear, tMonth, tDay, tHour, tMinute;
    public String[] tarrMonth;

    public String ghead, ginductance, gcurrent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esinductance);

        // Create an ad and Load the ads into the AdView.
        mAdView = findViewById(R.id.adViewESInductance);
        // The banner is made visible only once an ad arrives and removed from the layout if
        // loading fails.
        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }
        });

	    adRequest = new AdRequest.Builder()
				.build();

		mAdView.loadAd(adRequest);

        // Prepare the Interstitial Ad
        mInterstitialAd = new InterstitialAd(EnergyInductanceActivity.this);
        // Insert the Ad Unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Interstitial Ad Request
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Prepare an Interstitial Ad Listener
        mInterstitialAd.setAdListener(new AdListener() {
            // A closed interstitial cannot be shown again, so a new one is requested; until it
            // loads, iAd shows nothing.
            public void onAdClosed() {
                // Load the next Interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        ginductance = getResources().getString(R.string.inductance_name);
        gcurrent = getResources().getString(R.string.current_name);
        ghead = getResources().getString(R.string.istorage_head);
        setTitle(ghead);

		esi_inductance = findViewById(R.id.esiinductance);
		esi_current = findViewById(R.id.esicurrent);
		esi_energy = findViewById(R.id.esienergy);

		esi_inductanceunit = findViewById(R.id.esiinductanceunit);
		esi_currentunit = findViewById(R.id.esicurrentunit);
		
		esi_clear = findViewById(R.id.esiclear);
		esi_share = findViewById(R.id.esishare);

        ArrayAdapter<CharSequence> inductancespinner = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, esiind);
        inductancespinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        esi_inductanceunit.setAdapter(inductancespinner);
        esi_inductanceunit.setPrompt(ginductance);

        ArrayAdapter<CharSequence> currentspinner = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, esicur);
        currentspinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        esi_currentunit.setAdapter(currentspinner);
        esi_currentunit.setPrompt(gcurrent);

        esi_inductance.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." becomes "0." and the cursor moves to the end so typing continues
                // after the dot; setText fires this watcher again, and the second pass then
                // calculates if the current field is filled.
                if (esi_inductance.length() > 0 && esi_inductance.getText().toString().contentEquals(".")) {
                    esi_inductance.setText("0.");
                    esi_inductance.setSelection(esi_inductance.getText().length());
                } else if (esi_inductance.length() > 0 && esi_current.length() > 0) {
                    EnergyInductanceCalculate();
                } else {
                    esi_energy.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Mirrors the inductance watcher, so an edit to either field applies the same rules.
        esi_current.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (esi_current.length() > 0 && esi_current.getText().toString().contentEquals(".")) {
                    esi_current.setText("0.");
                    esi_current.setSelection(esi_current.getText().length());
                } else if (esi_inductance.length() > 0 && esi_current.length() > 0) {
                    EnergyInductanceCalculate();
                } else {
                    esi_energy.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A unit change recomputes with the new factor, so the displayed energy always matches the
        // selected units.
        esi_inductanceunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (esi_inductance.length() > 0 && esi_current.length() > 0) {
                    EnergyInductanceCalculate();
                } else {
                    esi_energy.setText("");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        esi_currentunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (esi_inductance.length() > 0 && esi_current.length() > 0) {
                    EnergyInductanceCalculate();
                } else {
                    esi_energy.setText("");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        esi_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is shown only when there was a result to clear, before the fields are
                // emptied.
                if ((esi_inductance.getText().toString().trim().length() > 0) && (esi_current.getText().toString().trim().length() > 0)) {
                    iAd();
                }
                cunit = 0; iunit = 0;
                current = 0; inductance = 0; esi = 0;
                esi_inductance.setText(""); esi_current.setText(""); esi_energy.setText("");
                // Position 0 is the base unit (Henry, Amps) for both spinners.
                esi_inductanceunit.setSelection(0);
                esi_currentunit.setSelection(0);
                esi_inductance.requestFocus();
            }
        });

        esi_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareESIResults();
            }
        });
		
	}

    private  void EnergyInductanceCalculate () {
        // The raw text is parsed first and then scaled by the unit chosen in the spinner.
        inductance = Double.parseDouble(esi_inductance.getText().toString());
        iunit = esi_inductanceunit.getSelectedItemPosition();
        if (iunit == 0) {
            //SI is Base
            inductance = inductance * 1;
        } else if (iunit == 1) {
            //milli
            inductance = inductance * 1e-3;
        } else if (iunit == 2) {
            //micro
            inductance = inductance * 1e-6;
        }
        current = Double.parseDouble(esi_current.getText().toString());
        cunit = esi_currentunit.getSelectedItemPosition();
        // Any position other than 0 is treated as milliamps, so adding a unit to esicur would need
        // a new branch here.
        if (cunit == 0) {
		    //SI is Base
            current = current * 1;
        } else {
		    //milli
            current = current * 1e-3;
        }
        // Example: 10 mHenry and 500 milliAmps give 0.01 × 0.5 × 0.5 / 2 = 0.00125, shown
        // unformatted via String.valueOf, in joules since both inputs are in base units.
        esi = inductance * current * current / 2.0;
        esi_energy.setText(String.valueOf(esi));
    }

    private void ShareESIResults () {
        // Does nothing unless both inputs hold non-blank text; the message repeats each input with
        // its selected unit label, then the energy field text.
        if ((esi_inductance.getText().toString().trim().length() != 0) && (esi_current.getText().toString().trim().length() != 0)){
            esiresultstring = getResources().getString(R.string.istorage_head) + "\n\n" + getResources().getString(R.string.inductance_name) + " : " + esi_inductance.getText().toString() + " " + esi_inductanceunit.getSelectedItem().toString() + "\n" + getResources().getString(R.string.current_name) + " : " + esi_current.getText().toString() + " " + esi_currentunit.getSelectedItem().toString() + "\n\n" + getResources().getString(R.string.estorage_name) + " : " + esi_energy.getText().toString() + "\n\n" + "https://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";
            // Must be loaded before currentDateTime is called, since that method indexes this
            // array.
            tarrMonth = getResources().getStringArray(R.array.month_array);
            Calendar now = Calendar.getInstance();
            tYear = now.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based and is used directly as the index into month_array, so
            // the array must start with January.
            tMonth = now.get(Calendar.MONTH);
            tDay =  now.get(Calendar.DAY_OF_MONTH);
            tHour =  now.get(Calendar.HOUR_OF_DAY);
            tMinute =  now.get(Calendar.MINUTE);
            String  currentdatetime = currentDateTime(tYear, tMonth, tDay, tHour, tMinute);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + currentdatetime);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, esiresultstring);
            sharingIntent.setDataAndType(Uri.parse(""), "text/plain");
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.rvia_name)));
        }
    }

    /**
     * Builds "<month> DD, YYYY H:MM": only day and minute are zero-padded, so day 5, hour 9 and
     * minute 7 give "05", "9" and "07".
     */
    private String currentDateTime(int aiYear, int aiMonth, int aiDay, int aiHour, int aiMinute) {
        String zYear = String.valueOf(aiYear);
        String tmpMonth = tarrMonth[aiMonth];
        String zDay = String.valueOf(aiDay);
        String zHour = String.valueOf(aiHour);
        String zMinute = String.valueOf(aiMinute);
        zDay = LPad(zDay, "0", 2);
        zMinute = LPad(zMinute, "0", 2);
        return tmpMonth + " " + zDay + ", " + zYear + " " + zHour + ":" + zMinute;
    }

    /**
     * Prepends aszPadWith once for each character the input is short of aiMinLen, so "7" with "0"
     * and 2 becomes "07"; inputs already at or over the length are returned unchanged.
     */
    private static String LPad(String aszIn, String aszPadWith, int aiMinLen) {
        int iStrLen = aszIn.length();
        String zTmp = "";
        for (int iIdx=iStrLen; iIdx<aiMinLen; iIdx++) {
            zTmp = aszPadWith + zTmp;
        }

        return new String(zTmp + aszIn);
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
		
		// The clear case repeats the esi_clear button logic step for step, so changes to one must
		// be copied to the other.
		switch (id) {
		  case R.id.adcfreemenu:
		    Intent intent= new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
            startActivity(intent);
		    break;
		  case R.id.clrmenu:
			  if ((esi_inductance.getText().toString().trim().length() > 0) && (esi_current.getText().toString().trim().length() > 0)) {
		         iAd();
			  }
			  cunit = 0; iunit = 0;  
	          current = 0; inductance =0; esi = 0;
              esi_inductance.setText(""); esi_current.setText(""); esi_energy.setText("");
              esi_inductanceunit.setSelection(0);
              esi_currentunit.setSelection(0);
              esi_inductance.requestFocus();
			  break;
		  case R.id.rsharemenu:
			  ShareESIResults();
			  break;
		  
		}

        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }
	
	private void iAd() {
        // Showing is skipped silently when no interstitial is loaded.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
	
	@Override
	public void onPause() {
        // The banner is paused before the superclass pause and resumed after the superclass
        // resume.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (mAdView != null) {
            // Destroyed before the superclass call so the banner releases its resources while the
            // activity is still intact.
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
