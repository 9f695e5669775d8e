/*
 * Computes the resonant frequency of an LC circuit, f = 1/(2π√(LC)), from an inductance and a
 * capacitance typed with selectable units, and shows the result in the frequency field. Edits to
 * either input field and changes to any of the three unit spinners all lead to the same
 * recalculation, which reads every field and spinner afresh. The clear button and the clear menu
 * item reset all inputs, units and cached values, and may first show an interstitial ad. Sharing
 * builds a plain-text summary and sends it through a chooser, with a timestamped subject. A banner
 * ad is tied to the activity lifecycle.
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

public class RFrequencyActivity extends AppCompatActivity {
	
	private EditText rf_frequency, rf_inductance, rf_capacitance; 
	private Spinner  rf_frequencyunit, rf_inductanceunit, rf_capacitanceunit;
	private Button   rf_clear, rf_share;	
	/**
	 * Unit indices last read from the spinners by the calculation; the clear actions reset them to
	 * 0, matching the spinners' first entries.
	 */
	int funit = 0, cpunit = 0, iunit = 0;
	/**
	 * Inductance and capacitance hold values converted to henry and farad; frequency holds the
	 * result already scaled to the chosen display unit.
	 */
	double capacitance, frequency, inductance;
	public String[] tarrMonth, rffrq, rfcap, rfind;
	public String gfrequency, gcapacitance, ginductance, ghead, rfresultstring;
	private int tYear, tMonth, tDay, tHour, tMinute; 

	private InterstitialAd mInterstitialAd;
	private AdView mAdView;
	private AdRequest adRequest;

	public RFrequencyActivity() {
		// Array order must match the index-to-multiplier branches in ResonantFrequencyCalculate,
		// because the calculation uses each spinner's selected position, not its label.
		rffrq = new String[] {"Hertz", "KiloHertz"};
		rfcap = new String[] {"Farad", "mFarad", "\u00b5Farad", "nFarad", "pFarad"};
		rfind = new String[] {"Henry", "mHenry", "\u00b5Henry"};
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rfrequency);
		
		mAdView = findViewById(R.id.adViewRFrequency);
	    // The banner stays hidden or visible depending on load success, so a failed load takes up
	    // no layout space.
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

	    mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    mInterstitialAd.loadAd(new AdRequest.Builder().build());
		// Reloading after each close means a later call to iAd can find a loaded ad again.
		mInterstitialAd.setAdListener(new AdListener() {
		    @Override
		    public void onAdClosed() {
		    	mInterstitialAd.loadAd(new AdRequest.Builder().build());
		    }
		});	  
		gfrequency	= getResources().getString(R.string.frequency_name);
		gcapacitance= getResources().getString(R.string.capacitance_name);
		ginductance = getResources().getString(R.string.inductance_name);
		ghead		= getResources().getString(R.string.rfrequency_head);
		setTitle(ghead);

		rf_frequency   = findViewById(R.id.rffrequency);
		rf_capacitance = findViewById(R.id.rfcapacitance);
		rf_inductance  = findViewById(R.id.rfinductance);
		rf_frequencyunit   = findViewById(R.id.rffrequencyunit);
		rf_capacitanceunit = findViewById(R.id.rfcapacitanceunit);
		rf_inductanceunit  = findViewById(R.id.rfinductanceunit);
		rf_clear = findViewById(R.id.rfclear);
		rf_share = findViewById(R.id.rfshare);
		
		ArrayAdapter<String> rfrqadapter = 
			     new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, rffrq);
		rfrqadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rf_frequencyunit.setAdapter(rfrqadapter);	
		rf_frequencyunit.setPrompt(gfrequency);
		
		ArrayAdapter<String> rfcpadapter = 
			     new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, rfcap);
		rfcpadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rf_capacitanceunit.setAdapter(rfcpadapter);	
		rf_capacitanceunit.setPrompt(gcapacitance);

		ArrayAdapter<String> rfindadapter = 
			     new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, rfind);
		rfindadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		rf_inductanceunit.setAdapter(rfindadapter);	
		rf_inductanceunit.setPrompt(ginductance);
		
		rf_inductance.addTextChangedListener(new TextWatcher() {
		    public void afterTextChanged(Editable s) {
		    }
		    public void beforeTextChanged(CharSequence s, int start,
		            int count, int after) {
		    }
		    public void onTextChanged(CharSequence s, int start,
		            int before, int count) {
		        // An empty inductance field blanks the result rather than leaving a stale
		        // frequency shown.
		        if (rf_inductance.length() > 0) {	   	  			
		  		  // A lone "." would make Double.parseDouble throw, so it is replaced with "0.".
		  		  // That setText fires this watcher again with "0.", which parses as 0.0.
		  		  if (rf_inductance.getText().toString().contentEquals(".")) {
		  			rf_inductance.setText("0.");
					// setText leaves the caret at the start, so it is moved to the end so that
					// typing continues after "0.".
					rf_inductance.setSelection(rf_inductance.getText().length());
				  } else {
					if (rf_inductance.length()>0 && rf_capacitance.length()>0)
			        	ResonantFrequencyCalculate();
					else rf_frequency.setText("");
				  }
		        } else rf_frequency.setText("");
		    }
		});

		rf_capacitance.addTextChangedListener(new TextWatcher() {
		    public void afterTextChanged(Editable s) {
		    }
		    public void beforeTextChanged(CharSequence s, int start,
		            int count, int after) {
		    }
		    public void onTextChanged(CharSequence s, int start,
		            int before, int count) {
		        // Mirrors the inductance watcher: the result is computed only when both inputs are
		        // non-empty, and is blanked otherwise.
		        if (rf_capacitance.length() > 0) {	   	  			
		  		  if (rf_capacitance.getText().toString().contentEquals(".")) {
		  			rf_capacitance.setText("0.");
					rf_capacitance.setSelection(rf_capacitance.getText().length());
				  } else {
					if (rf_inductance.length()>0 && rf_capacitance.length()>0)
			        	ResonantFrequencyCalculate();
					else rf_frequency.setText("");
				  }

				} else rf_frequency.setText("");
		    }
		});

		rf_inductanceunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					// A unit change rescales the result at once. With either input empty, the
					// result is cleared instead.
					if (rf_inductance.length()>0 && rf_capacitance.length()>0)
						ResonantFrequencyCalculate();
					else rf_frequency.setText("");
		    }
		    public void onNothingSelected(AdapterView<?> adapterview) {
		    }
		});

		rf_capacitanceunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					if (rf_inductance.length()>0 && rf_capacitance.length()>0)
						ResonantFrequencyCalculate();
					else rf_frequency.setText("");
		    }
		    public void onNothingSelected(AdapterView<?> adapterview) {
		    }
		});
	
		// The frequency spinner only picks the output scale, but recomputing from the inputs keeps
		// the displayed value consistent with the new unit.
		rf_frequencyunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					if (rf_inductance.length()>0 && rf_capacitance.length()>0)
						ResonantFrequencyCalculate();
					else rf_frequency.setText("");
		    }
		    public void onNothingSelected(AdapterView<?> adapterview) {
		    }
		});
		
		// clear button ...
		rf_clear.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// The interstitial is offered only when the result and capacitance fields are
				// non-blank, so clearing an empty form shows no ad.
				if (rf_frequency .getText().toString().trim().length()>0 && 
					rf_capacitance   .getText().toString().trim().length()>0) iAd();

				funit = 0;
				cpunit = 0;
				iunit = 0;
				frequency = 0;
				capacitance = 0;
				inductance = 0;				
				// Emptying the input fields fires their text watchers, which also blank the result
				// field.
				rf_frequency .setText("");
				rf_capacitance  .setText("");
				rf_inductance .setText("");
				rf_frequencyunit.setSelection(0);
				rf_capacitanceunit.setSelection(0); 
				rf_inductanceunit.setSelection(0);
				rf_inductance.requestFocus();
			}
		});
		
		// share button ...
		rf_share.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				ShareRFResults();
			}
		});
	}
	
	private void ResonantFrequencyCalculate() {
		// Each multiplier converts the typed value to base units. For example, 10 with mH (index
		// 1) becomes 0.01 H.
		inductance = Double.parseDouble(rf_inductance.getText().toString());
		iunit = rf_inductanceunit.getSelectedItemPosition();
		if (iunit == 0) inductance *= 1;
		else if (iunit == 1) inductance *= 0.001;
		else if (iunit == 2) inductance *= 0.000001;		
		capacitance = Double.parseDouble(rf_capacitance.getText().toString());
		cpunit = rf_capacitanceunit.getSelectedItemPosition();
		// Example: 100 with nFarad (index 3) becomes 1e-7 F.
		if (cpunit == 0) capacitance *= 1;      //farad
		else if (cpunit == 1) capacitance *= 0.001;  //milli farad
		else if (cpunit == 2) capacitance *= 0.000001;  //micro farad
		else if (cpunit == 3) capacitance *= 0.000000001;  //nano farad
		else if (cpunit == 4) capacitance *= 0.000000000001;  //pico farad
		funit = rf_frequencyunit.getSelectedItemPosition();

		// With L = 0.01 H and C = 1e-7 F, LC = 1e-9, √(LC) ≈ 3.162e-5, and f ≈ 1/1.987e-4 ≈ 5032.9
		// Hz. Choosing KiloHertz turns this into about 5.033.
		frequency = 1/(2 * Math.PI * Math.sqrt(capacitance*inductance));
		// Any frequency index other than 0 is treated as kHz.
		if (funit == 0) frequency *= 1; //hertz
		else frequency *= 0.001;  //kilo hertz		
		rf_frequency.setText(String.valueOf(frequency));
		// Long decimal strings from String.valueOf get a smaller text size, 16 instead of 18, once
		// they exceed 15 characters.
		if (rf_frequency.length()>15) rf_frequency.setTextSize(16);
		else rf_frequency.setTextSize(18);
	}
	
	private void ShareRFResults() {
		// Nothing is shared unless both inputs hold non-blank text. The frequency is copied as
		// displayed, together with each spinner's selected label.
		if (rf_inductance.getText().toString().trim().length() == 0 ||
			rf_capacitance		     .getText().toString().trim().length() == 0) return;
		rfresultstring = getResources().getString(R.string.rfrequency_head) + "\n\n" +		
						 getResources().getString(R.string.inductance_name) + " : " + rf_inductance.getText().toString() + " " + 
									rf_inductanceunit.getSelectedItem().toString() + "\n" +						 
						 getResources().getString(R.string.capacitance_name)+ " : " + rf_capacitance.getText().toString() + " " + 
									rf_capacitanceunit.getSelectedItem().toString() + "\n\n" +
						 getResources().getString(R.string.frequency_name) + " : " + rf_frequency.getText().toString() + " " + 
									rf_frequencyunit.getSelectedItem().toString() + "\n\n" +
									"https://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";

		tarrMonth = getResources().getStringArray(R.array.month_array);
		final Calendar c = Calendar.getInstance();
		tYear   = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so it can index the month name array directly in
		// currentDateTime.
		tMonth  = c.get(Calendar.MONTH);
		tDay    = c.get(Calendar.DAY_OF_MONTH);
		tHour   = c.get(Calendar.HOUR_OF_DAY);
		tMinute = c.get(Calendar.MINUTE);
		String strDate = currentDateTime(tYear, tMonth, tDay, tHour, tMinute);	

        // The date string goes only into the subject, while the body carries the computed summary.
        // The chooser title comes from a string resource.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+ " - "+strDate); 
        sendIntent.putExtra(Intent.EXTRA_TEXT, rfresultstring);
        sendIntent.setDataAndType(Uri.parse(""), "text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.rvia_name)));
	}
	
	private String currentDateTime(int year, int mnth, int day, int hr, int min) {	
		// The result has the form "<month name> DD, YYYY H:MM". For example, hour 9 and minute 5
		// give "9:05".
		String dateTime = tarrMonth[mnth]+" ";
		// Day and minute are padded to two digits, so 7 becomes "07". The hour is used as a plain
		// integer.
		dateTime += LPad(""+day,"0",2)+", "+year+ " ";
		dateTime += hr+":"+LPad(""+min,"0",2);
		return dateTime;
	}
	
	/**
	 * Prepends PadStr until the length reaches totlen. With a one-character pad, "5" becomes "05",
	 * and strings already that long or longer come back unchanged.
	 */
	private static String LPad(String stlin, String PadStr, int totlen) {
		//totlen = total string length
		for (int n = stlin.length();n < totlen; n++) {
			stlin = PadStr + stlin;
		}
		return new String(stlin);
	}	

	// menu ...
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.clearmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Repeats the clear button's reset sequence, including the conditional interstitial,
			// so both entry points leave the same state.
			case R.id.clrmenu:
				if (rf_frequency .getText().toString().trim().length()>0 && 
					rf_capacitance   .getText().toString().trim().length()>0) iAd();
				funit = 0;
				cpunit = 0;
				iunit = 0;
				frequency = 0;
				capacitance = 0;
				inductance = 0;				
				rf_frequency .setText("");
				rf_capacitance  .setText("");
				rf_inductance .setText("");
				rf_frequencyunit.setSelection(0);
				rf_capacitanceunit.setSelection(0); 
				rf_inductanceunit.setSelection(0);
				rf_inductance.requestFocus();
				break;	        	
			case R.id.adcfreemenu:
				// Opens a store listing through a market URI using ACTION_VIEW.
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
				startActivity(intent); 
				break;
	    	case R.id.rsharemenu:
	    		ShareRFResults();
	    		break;
		}
		// Every selection, handled or not, still returns the superclass result.
		return super.onOptionsItemSelected(item);
	}

	private void iAd() {
	    // If no interstitial has finished loading, the call does nothing, and the clear actions go
	    // on without an ad.
	    if (mInterstitialAd.isLoaded()) mInterstitialAd.show();  
	} 
	
  /** Called when leaving the activity */
  @Override
  public void onPause() {
    // The banner is paused before the superclass pause and resumed after the superclass resume.
    // Each step is guarded against a null view.
    if (mAdView != null) mAdView.pause();
    super.onPause();
  }

  /** Called when returning to the activity */
  @Override
  public void onResume() {
    super.onResume();
    if (mAdView != null) mAdView.resume();
  }

  /** Called before the activity is destroyed */
  @Override
  public void onDestroy() {
    // The banner is destroyed before the activity itself is torn down.
    if (mAdView != null) mAdView.destroy();
    super.onDestroy();
  }
}
