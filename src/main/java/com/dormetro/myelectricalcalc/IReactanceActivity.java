/*
 * Computes inductive reactance as 2π·f·L from a frequency and an inductance typed in with
 * selectable units, and shows it in a chosen reactance unit. Text watchers on both input fields
 * and selection listeners on all three unit spinners call the shared calculation whenever both
 * inputs hold text; otherwise they blank the result. The clear button and clear menu item reset
 * every field and spinner, and may first show an interstitial ad. Sharing builds a plain-text
 * summary with a dated subject and hands it to a chooser. A banner ad is shown or hidden by its
 * load outcome and follows the activity's pause, resume and destroy calls.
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

public class IReactanceActivity extends AppCompatActivity {
	private InterstitialAd mInterstitialAd;
	private AdView mAdView;
	private AdRequest adRequest;
	/**
	 * Working values in base units (hertz, henry) and the result after output scaling; they are
	 * rewritten on every calculation and zeroed by clear.
	 */
	double frequency, inductance, reactance;

	private EditText ir_frequency, ir_inductance, ir_reactance;
	private Spinner ir_frequencyunit, ir_inductanceunit, ir_reactanceunit;
	private Button ir_clear, ir_share;
	/**
	 * Mirror the spinner positions read during the last calculation; the calculation reads the
	 * spinners directly, so these are not consulted elsewhere.
	 */
	int funit=0, iunit=0, rcunit=0;
	public String irresultstring, gfrequency, ginductance, greactance, ghead;
	/**
	 * The order of each unit array matters: the spinner position indexes these arrays and selects
	 * the multiplier in InductiveReactanceCalculate, so reordering entries changes the scaling.
	 */
	public String[] irfrq = {"Hertz","KiloHertz"};
	public String[] irind = {"Henry","mHenry",""+"\u00B5"+"Henry"};
	public String[] irrct = {"Ohm","KiloOhm"};
	/**
	 * Filled only when sharing, to build the subject timestamp.
	 */
	private int tDay,tMonth,tYear,tHour,tMinute;
	public String[] tarrMonth;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ireactance);
		mAdView = findViewById(R.id.adViewIReactance);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Code to be executed when an ad finishes loading.
				mAdView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Code to be executed when an ad request fails.
				mAdView.setVisibility(View.GONE);
			}
		});
		adRequest = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);

		// Create the InterstitialAd and set the adUnitId.
		mInterstitialAd = new InterstitialAd(this);
		// An interstitial is loaded here and reloaded after each close, so iAd normally finds one
		// ready.
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Load the next interstitial.
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
		gfrequency = getResources().getString(R.string.frequency_name);
		ginductance = getResources().getString(R.string.inductance_name);
		greactance = getResources().getString(R.string.ireactance1_name);
		ghead = getResources().getString(R.string.ireactance_head);

		setTitle(ghead);

		ir_frequency = findViewById(R.id.irfrequency);
		ir_inductance = findViewById(R.id.irinductance);
		ir_reactance = findViewById(R.id.irreactance);

		ir_frequencyunit = findViewById(R.id.irfrequencyunit);
		ir_inductanceunit = findViewById(R.id.irinductanceunit);
		ir_reactanceunit = findViewById(R.id.irreactanceunit);

		ir_clear = findViewById(R.id.irclear);
		ir_share = findViewById(R.id.irshare);

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,
				irfrq);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ir_frequencyunit.setAdapter(dataAdapter);
		ir_frequencyunit.setPrompt(gfrequency);

		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,
				irind);
		dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ir_inductanceunit.setAdapter(dataAdapter1);
		ir_inductanceunit.setPrompt(ginductance);

		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,
				irrct);
		dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ir_reactanceunit.setAdapter(dataAdapter2);
		ir_reactanceunit.setPrompt(greactance);


		ir_frequency.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start,int before, int count){
				// Typing a lone "." is rewritten to "0." and the cursor moved to the end; that
				// setText fires this watcher again, which then calculates if inductance is
				// present.
				if (ir_frequency.length()>0) {
					if (ir_frequency.getText().toString().contentEquals(".")) {
						ir_frequency.setText("0.");
						ir_frequency.setSelection(ir_frequency.getText().length());
					} else if (ir_inductance.length() > 0) {
						InductiveReactanceCalculate();
					} else {
						ir_reactance.setText("");
					}
				}
				else{
					ir_reactance.setText("");
				}
			}
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
			public void afterTextChanged(Editable s) {}
		});

		// Mirrors the frequency watcher with the roles swapped; erasing either field blanks the
		// result rather than leaving a stale value.
		ir_inductance.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start,int before, int count){
				if (ir_inductance.length()>0) {
					if (ir_inductance.getText().toString().contentEquals(".")) {
						ir_inductance.setText("0.");
						ir_inductance.setSelection(ir_inductance.getText().length());
					} else if (ir_frequency.length() > 0) {
						InductiveReactanceCalculate();
					} else {
						ir_reactance.setText("");
					}
				}
				else{
					ir_reactance.setText("");
				}
			}
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
			public void afterTextChanged(Editable s) {}
		});

		ir_frequencyunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// All three spinners share this rule: a unit change recalculates only when both
				// inputs have text, so switching units immediately rescales the shown result.
				if (ir_frequency.length()>0 && ir_inductance.length()>0){
					InductiveReactanceCalculate();
				}
				else{
					ir_reactance.setText("");
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ir_inductanceunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (ir_frequency.length()>0 && ir_inductance.length()>0){
					InductiveReactanceCalculate();
				}
				else{
					ir_reactance.setText("");
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ir_reactanceunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (ir_frequency.length()>0 && ir_inductance.length()>0){
					InductiveReactanceCalculate();
				}
				else{
					ir_reactance.setText("");
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// +++ Clear Button (INDUCTIVE REACTANCE) +++
		ir_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The interstitial is offered only when both inputs were filled, so clearing
				// already empty fields never shows an ad.
				if (ir_frequency.getText().toString().trim().length() > 0 && ir_inductance.getText().toString().trim().length() > 0) {
					iAd();
				}
				funit = 0;
				iunit = 0;
				rcunit = 0;
				frequency = 0;
				inductance = 0;
				reactance = 0;
				// Emptying the inputs also triggers their watchers, which blank the result field
				// again.
				ir_frequency.setText("");
				ir_inductance.setText("");
				ir_reactance.setText("");
				ir_frequencyunit.setSelection(0);
				ir_inductanceunit.setSelection(0);
				ir_reactanceunit.setSelection(0);
				ir_frequency.requestFocus();
			}
		});

		// +++ Share Button (INDUCTIVE REACTANCE) +++
		ir_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareIRResults();
			}
		});


	}

	// +++ Function For Calculate Inductive Reactance +++
	private void InductiveReactanceCalculate() {
		// Both inputs are parsed as they stand; the watchers only call this when both fields are
		// non-empty, and the "." case has already been turned into "0.".
		frequency = Double.parseDouble(ir_frequency.getText().toString());
		funit = ir_frequencyunit.getSelectedItemPosition();
		if(funit ==0){
			frequency *= 1.0;
		}else{
			// Any frequency position other than 0 is treated as kilohertz.
			frequency *= 1000;
		}
		inductance = Double.parseDouble(ir_inductance.getText().toString());
		iunit = ir_inductanceunit.getSelectedItemPosition();
		if(iunit ==0){
			inductance *= 1.0;
		}else if(iunit ==1){
			inductance *= 0.001;
		}else if(iunit ==2){
			inductance *= 0.000001;
		}
		rcunit = ir_reactanceunit.getSelectedItemPosition();
		// Example: 50 Hz and 100 mHenry give 50 × 2π × 0.1 ≈ 31.4159 ohm; with KiloOhm selected
		// the next step yields about 0.0314159.
		reactance = frequency * 2*Math.PI* inductance;
		if(rcunit ==0){
			reactance *= 1.0;
		}else{
			reactance *= 0.001;
		}
		// String.valueOf prints the full double, often 16 or more characters (for example
		// "31.41592653589793" is 17), so long results get a smaller text size.
		ir_reactance.setText(String.valueOf(reactance));
		if (ir_reactance.length() > 15) {
			ir_reactance.setTextSize(16);

		} else {
			ir_reactance.setTextSize(18);
		}
	}


	// +++ Function For Share Inductive Reactance Result +++
	private void ShareIRResults(){
		// Nothing is shared unless both inputs hold non-blank text.
		if (ir_frequency.getText().toString().trim().length() == 0 || ir_inductance.getText().toString().trim().length() == 0) {
			return;
		}
		// The body lists the heading, each input with its unit label, and the result with its
		// unit, taken from the fields as displayed rather than from the converted numbers.
		irresultstring =getResources().getString(R.string.ireactance_head) + "\n\n"+getResources().getString(R.string.frequency_name) +" : " + ir_frequency.getText().toString() + " " + ir_frequencyunit.getSelectedItem().toString()
				+ "\n" +getResources().getString(R.string.inductance_name) +" : " + ir_inductance.getText().toString() + " " + ir_inductanceunit.getSelectedItem().toString() + "\n\n"
				+getResources().getString(R.string.ireactance_name) +" : "  + ir_reactance.getText().toString() + " " + ir_reactanceunit.getSelectedItem().toString() +
				"\n\n" + "https://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";
		String dt;
		tarrMonth =getResources().getStringArray(R.array.month_array);
		final Calendar c = Calendar.getInstance();
		tYear = c.get(Calendar.YEAR);
		tMonth = c.get(Calendar.MONTH);
		tDay = c.get(Calendar.DAY_OF_MONTH);
		tHour = c.get(Calendar.HOUR_OF_DAY);
		tMinute = c.get(Calendar.MINUTE);
		dt = currentDateTime(tYear, tMonth, tDay, tHour, tMinute);
		Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
		// The subject pairs the app name with the current date and time from currentDateTime,
		// which depends on tarrMonth being loaded just above.
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+" - "+dt);
		sendIntent.putExtra(Intent.EXTRA_TEXT, irresultstring);
		sendIntent.setDataAndType(Uri.parse(""), "text/plain");
		// Wrapping in a chooser lets the user pick any app that accepts plain text, using the
		// localized chooser title.
		startActivity(Intent.createChooser(sendIntent,getResources().getString(R.string.rvia_name)));

	}

	// +++ Function For Date (INDUCTIVE REACTANCE) +++
	private String currentDateTime(int wyear, int wmonth, int wday, int whour, int wmin){

		// Calendar.MONTH is zero-based and indexes month_array directly, so that array must hold
		// twelve names starting with January. Day and minute are padded to two digits, for example
		// 7 becomes "07".
		return	tarrMonth[wmonth] + " " + LPad("" + wday, "0", 2) + ", " + wyear + " " + whour + ":" + LPad("" + wmin, "0", 2);
	}

	/**
	 * Prepends c until the string reaches the given length: ("7", "0", 2) gives "07", while input
	 * already that long or longer is returned unchanged.
	 */
	private static String LPad(String input, String c, int length) {
		int currentLength = input.length();
		StringBuilder padded = new StringBuilder(input);
		while (currentLength < length){
			padded.insert(0, c);
			currentLength++;
		}
		return new String(padded);
	}

	// +++ Create Menu (INDUCTIVE REACTANCE) +++
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.clearmenu, menu);
		return true;
	}

	// +++ Menu Items (INDUCTIVE REACTANCE) +++
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

			// Sharing from the menu follows the same early-return rule as the share button.
			case R.id.rsharemenu:
				ShareIRResults();
				break;

			// +++ Clear Menu Item +++
			case R.id.clrmenu:
				// Repeats the clear button's steps exactly, including the conditional
				// interstitial, so the two must be kept in step when either changes.
				if (ir_frequency.getText().toString().trim().length() > 0 && ir_inductance.getText().toString().trim().length() > 0) {
					iAd();
				}
				funit = 0;
				iunit = 0;
				rcunit = 0;
				frequency = 0;
				inductance = 0;
				reactance = 0;
				ir_frequency.setText("");
				ir_inductance.setText("");
				ir_reactance.setText("");
				ir_frequencyunit.setSelection(0);
				ir_inductanceunit.setSelection(0);
				ir_reactanceunit.setSelection(0);
				ir_frequency.requestFocus();
				break;

			// +++ Ad Free Menu Item +++
			case R.id.adcfreemenu:
				// Opens a market URI for the ad-free listing via ACTION_VIEW.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator")));
				break;

			default:
				break;
		}

		// Every branch falls through to the superclass result instead of returning true directly.
		return super.onOptionsItemSelected(item);
	}

	// +++ Ad Show Functionality +++
	private void iAd(){
		// If no interstitial has finished loading, clearing proceeds silently without an ad.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	// +++ Banner Ad Lifecycle +++
	@Override
	public void onPause() {
		// The banner is paused before the superclass pause and resumed after the superclass
		// resume, keeping it active only while the activity is in the foreground.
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
