/*
 * Converts a three-phase kVA rating and a voltage into line current, either line to neutral
 * (divide by 3·V) or line to line (divide by √3·V). Two radio buttons set the mode in tkaselect.
 * Text watchers on the kVA and voltage fields and listeners on both unit spinners all call
 * ThreekVAAmpsCalculate once both fields hold text, and blank the current field otherwise. The
 * clear button and the clear menu item reset every field. Sharing formats the displayed values
 * with a timestamp and sends them as plain text. A banner ad and an interstitial ad are loaded in
 * onCreate, and the interstitial is shown only when a filled form is cleared.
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
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class ThreekVAAmpsActivity extends AppCompatActivity {

	private TextView tka_formula;
	private EditText tka_kva, tka_voltage, tka_current;
	private Spinner tka_currentunit, tka_voltageunit;
	private RadioButton tka_lnradio, tka_llradio;
	private Button tka_clear, tka_share;
	public String gvoltage,gcurrent,gkva,ghead;
	/**
	 * tkaselect is 0 for line to neutral and 1 for line to line; it is changed only by the radio
	 * clicks and saved across rotation. cunit and vunit copy the spinner positions during a
	 * calculation.
	 */
	int tkaselect=0, cunit=0, vunit=0;
	public String goption, tkaresultstring;
    /**
     * Position 0 in each array is the base unit and position 1 is the unit scaled by a thousand;
     * the calculation depends on this order.
     */
    public String[] tkacur = {"Amps", "milliAmps"};
    public String[] tkavol = {"Volt", "KiloVolt"};
	/**
	 * The last calculated voltage in volts, the kVA, and the current already scaled to the chosen
	 * unit.
	 */
	double current, kva, voltage;
	private InterstitialAd mInterstitialAd;
    /**
     * These are filled in by ShareTKAResults just before the timestamp is formatted.
     */
    private int tDay, tMonth, tYear, tHour, tMinute;
    public String[] tarrMonth;

	private AdView mAdView;
	private AdRequest adRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.threekvaamps);        
		mAdView = findViewById(R.id.adViewTKvaA);
		// The banner is made visible only after it loads and is removed on failure, so it takes no
		// space if no ad arrives.
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mAdView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAdFailedToLoad(int error) {
				mAdView.setVisibility(View.GONE);
			}
		});
		adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		//ADS
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		// After each close a fresh interstitial is requested, so a later clear can show another.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
		//ADS
		tka_formula = findViewById(R.id.tkaformula);
		tka_current = findViewById(R.id.tkacurrent);
		tka_kva = findViewById(R.id.tkakva);
		tka_voltage = findViewById(R.id.tkavoltage);
		tka_currentunit = findViewById(R.id.tkacurrentunit);
		tka_voltageunit = findViewById(R.id.tkavoltageunit);
		tka_lnradio = findViewById(R.id.tkalnradio);        
		tka_llradio = findViewById(R.id.tkallradio);        
		tka_clear = findViewById(R.id.tkaclear);
		tka_share = findViewById(R.id.tkashare);        
		gvoltage = getResources().getString(R.string.voltage_name);
		gcurrent = getResources().getString(R.string.current_name);
		gkva = getResources().getString(R.string.kva_name);
		ghead = getResources().getString(R.string.tkvaamps_head);
		setTitle(ghead);
		ArrayAdapter tkacuradapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, tkacur);
		tkacuradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tka_currentunit.setAdapter(tkacuradapter);
		tka_currentunit.setPrompt(gcurrent);
		ArrayAdapter tkavoladapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, tkavol);
		tkavoladapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tka_voltageunit.setAdapter(tkavoladapter);
		tka_voltageunit.setPrompt(gvoltage);
		// The two radios are kept as an exclusive pair by hand: each click unchecks the other,
		// sets the mode and rewrites the formula label.
		tka_lnradio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tkaselect = 0;           	    
				tka_llradio.setChecked(false);
				tka_voltage.requestFocus();
				// Clearing the voltage fires its watcher, which finds the field empty and blanks
				// the old current, so a result from the other mode never stays on screen.
				tka_voltage.setText("");
				tka_formula.setText("I = (1000 * kVA) / (3 * V)");
			}
		});
		tka_llradio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tkaselect = 1;           	    
				tka_lnradio.setChecked(false);
				tka_voltage.requestFocus();
				tka_voltage.setText("");
				tka_formula.setText("I = (1000 * kVA) / (sqrt(3) * V)");
			}
		});
		tka_voltage.addTextChangedListener(new TextWatcher()  {		   	    	
			@Override
			public void afterTextChanged(Editable arg0)  {			    	    	    			   
			}		    	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,  int after)  {
			}		    	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)  {
				// A lone "." would make parseDouble throw, so it is replaced by "0." and the
				// cursor is moved to the end. That setText runs this watcher again with "0.",
				// which then reaches the calculation branch if kVA is filled.
				if (((tka_voltage.length()) > 0) && (tka_voltage.getText().toString().contentEquals("."))) {
					tka_voltage.setText("0.");
					tka_voltage.setSelection(tka_voltage.getText().length());
				} else if (((tka_voltage.length()) > 0) && ((tka_kva.length()) > 0)) {
					ThreekVAAmpsCalculate();
				} else {
					tka_current.setText("");
				}    	        
			}
		});
		tka_kva.addTextChangedListener(new TextWatcher()  {		   	    	
			@Override
			public void afterTextChanged(Editable arg0)  {			    	    	    			   
			}		    	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,  int after)  {
			}		    	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)  {
				// The same guard as on the voltage field: "." becomes "0." before any parse.
				if (((tka_kva.length()) > 0) && (tka_kva.getText().toString().contentEquals("."))) {
					tka_kva.setText("0.");
					tka_kva.setSelection(tka_kva.getText().length());
				} else if (((tka_voltage.length()) > 0) && ((tka_kva.length()) > 0)) {
					ThreekVAAmpsCalculate();
				} else {
					tka_current.setText("");
				}    	        
			}
		});
		// Changing either unit recalculates at once, but only when both inputs are present.
		tka_voltageunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) { 
				if (((tka_voltage.length()) > 0) && ((tka_kva.length()) > 0)) {
					ThreekVAAmpsCalculate();
				} else {
					tka_current.setText("");
				}
			}		    	
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		tka_currentunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				if (((tka_voltage.length()) > 0) && ((tka_kva.length()) > 0)) {
					ThreekVAAmpsCalculate();
				} else {
					tka_current.setText("");
				}
			}		    	
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});	    
		tka_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The interstitial is offered only when there was a result to clear, not when
				// empty fields are cleared.
				if((tka_kva.getText().toString().trim().length() > 0) && (tka_voltage.getText().toString().trim().length() > 0)) {
					iAd();
				}
				cunit=0;
				vunit=0;
				current=0.0;
				kva=0.0;
				voltage=0.0;
				tka_current.setText("");
				tka_kva.setText("");
				tka_voltage.setText("");
				// Both spinners go back to position 0, which is amps and volts.
				tka_currentunit.setSelection(0);
				tka_voltageunit.setSelection(0);
				tka_kva.requestFocus();
			}
		});	    
		tka_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareTKAResults();
			}
		});

		// A rotation builds the screen anew with tkaselect at 0. A saved line to line mode is put
		// back through its radio before the fields get their text back.
		if (savedInstanceState != null && savedInstanceState.getInt("tkaselect") == 1) {
			tka_llradio.performClick();
		}
	}	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tkaselect", tkaselect);
	}

	/**
	 * Callers must first check that both fields are non-empty. tkaselect 0 means line-to-neutral
	 * and 1 means line-to-line. The spinner positions index tkacur's and tkavol's unit order.
	 */
	private void ThreekVAAmpsCalculate() {
    	// 3phase KVA
		voltage = Double.parseDouble(tka_voltage.getText().toString());
		// Position 1 is kilovolts, so the value is multiplied by 1000 to keep the formula in
		// volts; for example 0.4 kV becomes 400 V.
		vunit = tka_voltageunit.getSelectedItemPosition();
		if (vunit == 0) {
			voltage = voltage * 1.0;
		} else { 
			voltage = voltage * 1000.0;
		}
		kva = Double.parseDouble(tka_kva.getText().toString());
		// Line to neutral with 10 kVA and 230 V gives 10000 / 690 ≈ 14.49 A. Line to line with 10
		// kVA and 400 V gives 10000 / (1.732 × 400) ≈ 14.43 A.
		if (tkaselect == 0) {
			cunit = tka_currentunit.getSelectedItemPosition();
			current = (kva * 1000.0 ) / (voltage * 3.0);
		} else if (tkaselect == 1) {
			cunit = tka_currentunit.getSelectedItemPosition();
			current = (kva * 1000.0 ) / (voltage * Math.sqrt(3.0));
		}
		// Position 1 is milliAmps, so the amps are multiplied by 1000; 14.43 A is shown as
		// 14433.8.
		if (cunit == 0) {
			current = current * 1.0;
		} else {
			current = current * 1000.0;
		}
		// The raw double is shown without rounding, so a voltage of 0 displays Infinity.
		tka_current.setText(String.valueOf(current));
		// Long results, such as those with many decimal places, switch to a smaller text size so
		// they fit.
		if (tka_current.length() > 15 ) {
			tka_current.setTextSize(16);
		} else {
			tka_current.setTextSize(18);
		}
    }
	private void ShareTKAResults() {
		// Nothing is shared unless both inputs hold non-blank text. The message reads the
		// on-screen field text rather than the stored doubles.
		if((tka_kva.getText().toString().trim().length() != 0) && (tka_voltage.getText().toString().trim().length() != 0) ) { 
			if (tkaselect == 0){
				goption = getResources().getString(R.string.lneutral_name);
			} else if (tkaselect == 1){
				goption = getResources().getString(R.string.lline_name);
			}
			tkaresultstring = getResources().getString(R.string.tkvaamps_head) + "\n" +
					goption + "\n\n" +
					getResources().getString(R.string.kva_name) + " : " + tka_kva.getText().toString() + "\n" +
					getResources().getString(R.string.voltage_name) + " : " + tka_voltage.getText().toString() +
					" " + tka_voltageunit.getSelectedItem().toString() + "\n\n" +
					getResources().getString(R.string.current_name) + " : " + tka_current.getText().toString() +
					" " + tka_currentunit.getSelectedItem().toString() +
					"\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";
			// SHARE
			tarrMonth = getResources().getStringArray(R.array.month_array);
			Calendar cal = Calendar.getInstance();            
			tYear = cal.get(Calendar.YEAR);
			tMonth = cal.get(Calendar.MONTH);
			tDay = cal.get(Calendar.DAY_OF_MONTH);
			tHour = cal.get(Calendar.HOUR_OF_DAY);
			tMinute = cal.get(Calendar.MINUTE);
			// Calendar.MONTH counts from 0, which matches the indexes of the month array.
			String cdtshare = currentDateTime(tYear,tMonth,tDay,tHour,tMinute);
			Intent tkvar = new Intent(Intent.ACTION_SEND);
			tkvar.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + cdtshare);
			tkvar.putExtra(Intent.EXTRA_TEXT, tkaresultstring);
			// The MIME type text/plain lets the chooser list apps that accept plain text.
			tkvar.setDataAndType(Uri.parse(""), "text/plain");
			startActivity(Intent.createChooser(tkvar, getResources().getString(R.string.rvia_name)));
		}
	}		    
   	/**
   	 * For the month at index 2, day 5, 14:07, the result is that month's name followed by " 05, ",
   	 * the year and " 14:07". The hour is not padded, so 9:05 stays as it is.
   	 */
   	private String currentDateTime(int tyear, int tmon, int tdate, int thours, int tminutes) {
		return tarrMonth[tmon] + " " + LPad(tdate + "", "0", 2) + ", " + tyear + " " + thours + ":" + LPad(tminutes + "", "0", 2);
	}			
    /**
     * Prepends pad until str reaches length: "7" becomes "07", and "12" or longer strings are
     * unchanged. With a multi-character pad the result can exceed length.
     */
    private static String LPad(String str, String pad, int length) {
		for (int i = str.length(); i < length; i++)
			str = pad + str;
	    return new String(str);
	}		    
	// Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.clearmenu, menu);
		return true;
	}
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.rsharemenu:
			ShareTKAResults();
			break;
		// This repeats the clear button's reset, including the rule that the interstitial appears
		// only for a filled form.
		case R.id.clrmenu:
            if(((tka_kva.getText().toString().trim().length() > 0) && (tka_voltage.getText().toString().trim().length() > 0))) {
                iAd();
            }
			cunit=0;
			vunit=0;
			current=0.0;
			kva=0.0;
			voltage=0.0;
			tka_current.setText("");
			tka_kva.setText("");
			tka_voltage.setText("");
			tka_currentunit.setSelection(0);
			tka_voltageunit.setSelection(0);
			tka_kva.requestFocus();
			break;
		case R.id.adcfreemenu:
			Intent adcfreemenuIntent = new Intent(Intent.ACTION_VIEW);
			adcfreemenuIntent.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
			startActivity(adcfreemenuIntent);
			break;
		}
	    // Each handled item still falls through to the superclass, whose return value is passed
	    // on.
	    return super.onOptionsItemSelected(item);
	}

	/**
	 * If no interstitial has loaded yet, nothing is shown and the clear goes ahead as normal.
	 */
	private void iAd() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	@Override
	public void onPause() {
		// The banner is paused with the activity, resumed after it, and destroyed before the
		// superclass tears down the activity.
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
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}
}
