/*
 * Computes a voltage from a current and either a power or a resistance, each entered with a unit,
 * and shows the result in a third field. Every edit of either input field and every change on any
 * of the three unit spinners leads to VoltageOhmsCalculate when both inputs hold text; otherwise
 * the voltage field is blanked. Two radio buttons set vselect and swap the second field's label
 * and unit list between power and resistance. Clear (button or menu) resets fields and spinners,
 * and may first show an interstitial ad; share sends a text summary with a date-time subject
 * through a chooser.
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
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class VoltageOhmsActivity extends AppCompatActivity {

	private TextView vohms_powrestext;
	private EditText vohms_current, vohms_powres, vohms_voltage;
	private Spinner vohms_currentunit, vohms_powresunit, vohms_voltageunit;
	private RadioButton vohms_powradio, vohms_resradio;
	private Button vohms_clear, vohms_share;

	/**
	 * Mode of the second input: 0 means power, so V = P / I, and 1 means resistance, so V = I × R.
	 * It is kept across recreation through onSaveInstanceState.
	 */
	int vselect = 0;
	/**
	 * Spinner positions last read by VoltageOhmsCalculate, where 0 is the base unit and 1 the
	 * scaled unit.
	 */
	int cunit = 0;
	int punit = 0;
	int runit = 0;
	int vunit = 0;

	/**
	 * Position in each array matches the multiplier in VoltageOhmsCalculate: index 0 is the base
	 * unit, index 1 the milli or kilo unit.
	 */
	public String[] vcur = { "Amps", "milliAmps" };
	public String[] vpow = { "Watt", "KiloWatt" };
	public String[] vvol = { "Volt", "KiloVolt" };
	public String[] vres = { "Ohm", "KiloOhm" };

	public String vresultstring;
	public String[] tarrMonth;
	private int tYear, tMonth, tDay, tHour, tMinute;

	public String gvoltage, gcurrent, gpower, gresistance, ghead;

	/**
	 * Inputs and result in base units (amps, watts, ohms, volts) after unit scaling.
	 */
	double power, voltage, current, resistance;

	private AdView mAdView;
	private AdRequest adRequest;
	private InterstitialAd mInterstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voltageohms);

		/***    Admob AdView   ***/
		mAdView = findViewById(R.id.adViewVOhms);
		// The banner stays hidden unless an ad arrives, so a failed load leaves no blank space.
		mAdView.setAdListener(new AdListener(){

			public void onAdLoaded(){
				mAdView.setVisibility(View.VISIBLE);
			}

			public void onAdFailedToLoad(int errorcode){
				mAdView.setVisibility(View.GONE);
			}


		});
		adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		/***  Admob Interstitial Ad ****/
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		// A new ad is requested after each close, so a later clear can show one again.
		mInterstitialAd.setAdListener(new AdListener(){
			@Override
			public void onAdClosed() {
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});

		vohms_powrestext = findViewById(R.id.vohmspowrestext);

		vohms_current = findViewById(R.id.vohmscurrent);
		vohms_powres = findViewById(R.id.vohmspowres);
		vohms_voltage = findViewById(R.id.vohmsvoltage);

		vohms_currentunit = findViewById(R.id.vohmscurrentunit);
		vohms_powresunit = findViewById(R.id.vohmspowresunit);
		vohms_voltageunit = findViewById(R.id.vohmsvoltageunit);

		vohms_powradio = findViewById(R.id.vohmspowradio);
		vohms_resradio = findViewById(R.id.vohmsresradio);

		vohms_clear = findViewById(R.id.vohmsclear);
		vohms_share = findViewById(R.id.vohmsshare);

		gvoltage = getResources().getString(R.string.voltage_name);
		gcurrent = getResources().getString(R.string.current_name);
		gpower = getResources().getString(R.string.power_name);
		gresistance = getResources().getString(R.string.resistance_name);
		ghead = getResources().getString(R.string.voltage_head);
		setTitle(ghead);
		
		// The second spinner starts with power units because vselect starts at 0.
		ArrayAdapter<?> vadapter = new ArrayAdapter<Object>(this,
				android.R.layout.simple_spinner_item, vcur);
		vadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		vohms_currentunit.setAdapter(vadapter);
		vohms_currentunit.setPrompt(gcurrent);
		
		ArrayAdapter<?> vadapterv = new ArrayAdapter<Object>(this,
				android.R.layout.simple_spinner_item, vvol);
		vadapterv.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		vohms_voltageunit.setAdapter(vadapterv);
		vohms_voltageunit.setPrompt(gvoltage);
		
		ArrayAdapter<?> vadapterp = new ArrayAdapter<Object>(this,
				android.R.layout.simple_spinner_item, vpow);
		vadapterp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		vohms_powresunit.setAdapter(vadapterp);
		vohms_powresunit.setPrompt(gpower);

		/*****  Power Button Click     *****/
		vohms_powradio.setOnClickListener(new View.OnClickListener() {

			// The radios are kept exclusive by hand, so each click unchecks the other. Clearing
			// the text fires the power field's watcher, which blanks the voltage, and the new
			// adapter puts the unit list back to its first entry.
			public void onClick(View arg0) {
				vselect = 0;
				vohms_resradio.setChecked(false);
				vohms_powrestext.setText(gpower);
				vohms_powres.requestFocus();
				vohms_powres.setText("");
				ArrayAdapter<?> vadapterp = new ArrayAdapter<Object>(
						VoltageOhmsActivity.this,
						android.R.layout.simple_spinner_item, vpow);
				vadapterp
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				vohms_powresunit.setAdapter(vadapterp);
				vohms_powresunit.setPrompt(gpower);
			}
		});

		/*****  Resistance Button Click     *****/
		vohms_resradio.setOnClickListener(new View.OnClickListener() {

			// Same as the power radio, but it sets resistance mode and loads the ohm units.
			public void onClick(View arg0) {
				vselect = 1;
				vohms_powradio.setChecked(false);
				vohms_powrestext.setText(gresistance);
				vohms_powres.requestFocus();
				vohms_powres.setText("");
				ArrayAdapter<?> vadapterp = new ArrayAdapter<Object>(
						VoltageOhmsActivity.this,
						android.R.layout.simple_spinner_item, vres);
				vadapterp
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				vohms_powresunit.setAdapter(vadapterp);
				vohms_powresunit.setPrompt(gresistance);
			}
		});

		/*****  Current EditText Change   ******/
		vohms_current.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// A lone "." becomes "0." with the cursor at the end. That setText runs this
				// watcher again with "0.", which then calculates or blanks like any other number.
				if (vohms_current.length() > 0
						&& vohms_current.getText().toString().contentEquals(".")) {

					vohms_current.setText("0.");
					vohms_current.setSelection(vohms_current.getText().length());

				} else if (vohms_current.length() > 0
						&& vohms_powres.length() > 0) {
					VoltageOhmsCalculate();
				} else {
					vohms_voltage.setText("");
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		/*****  Power EditText Listener  ******/
		vohms_powres.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (vohms_powres.length() > 0
						&& vohms_powres.getText().toString().contentEquals(".")) {

					vohms_powres.setText("0.");
					vohms_powres.setSelection(vohms_powres.getText().length());

				} else if (vohms_current.length() > 0
						&& vohms_powres.length() > 0) {
					VoltageOhmsCalculate();
				} else {
					vohms_voltage.setText("");
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		/*****   Current Unit Change   *****/
		vohms_currentunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					// Changing a unit recalculates at once, e.g. switching 500 Amps to milliAmps
					// gives a result 1000 times larger for power mode.
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						if (vohms_current.length() > 0
								&& vohms_powres.length() > 0) {
							VoltageOhmsCalculate();

						} else {
							vohms_voltage.setText("");
						}
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});

		/*****   PowRes Unit Change   ******/
		vohms_powresunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						if (vohms_current.length() > 0
								&& vohms_powres.length() > 0) {
							VoltageOhmsCalculate();

						} else {
							vohms_voltage.setText("");
						}
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});

		/*****   Voltage Unit Change   *******/
		vohms_voltageunit
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						if (vohms_current.length() > 0
								&& vohms_powres.length() > 0) {
							VoltageOhmsCalculate();

						} else {
							vohms_voltage.setText("");
						}
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});

		/*******    Clear Button Click    *******/
		vohms_clear.setOnClickListener(new View.OnClickListener() {

			// The ad is offered only when both inputs had non-blank text before clearing. Setting
			// the fields to "" then fires their watchers, which blank the voltage.
			public void onClick(View v) {if (vohms_current.getText().toString().trim().length() > 0 && vohms_powres.getText().toString().trim().length() > 0) {iAd(); }

				cunit = 0;
				punit = 0;
				runit = 0;
				vunit = 0;
				current=0;
				power=0;
				resistance=0;
				voltage=0;

				vohms_current.setText("");
				vohms_powres.setText("");
				vohms_voltage.setText("");
				vohms_currentunit.setSelection(0);
				vohms_powresunit.setSelection(0);
				vohms_voltageunit.setSelection(0);

				vohms_current.requestFocus();

			}
		});

		/*******    Share Button Click    *******/
		vohms_share.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ShareVoltageResults();
			}
		});

		// A rotation builds the screen anew with vselect at 0. A saved resistance mode is put back
		// through its radio before the fields get their text back.
		if (savedInstanceState != null && savedInstanceState.getInt("vselect") == 1) {
			vohms_resradio.performClick();
		}
	}// onCreate End

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the mode is saved; the field text is restored by the views themselves.
		outState.putInt("vselect", vselect);
	}

	/**
	 * Callers check that both fields are non-empty before calling this. Unit positions are read
	 * fresh from the spinners on every call, so the stored unit fields never decide the result.
	 * Example: 2 Amps and 1 KiloWatt give power 1000, voltage 1000 / 2 = 500, shown as 500.0, or
	 * 0.5 with KiloVolt selected.
	 */
	private void VoltageOhmsCalculate() {

		current = Double.parseDouble(vohms_current.getText().toString());
		cunit = vohms_currentunit.getSelectedItemPosition();

		if (cunit == 0) {
			current = current * 1;
		} else {
			// milliAmps to amps, e.g. 250 becomes 0.25.
			current = current * 0.001;
		}

		if (vselect == 0)
		{
			power = Double.parseDouble(vohms_powres.getText().toString());
			punit = vohms_powresunit.getSelectedItemPosition();

			if (punit == 0) {
				power = power * 1;
			} else {
				// KiloWatt to watts.
				power = power * 1000;
			}

			vunit = vohms_voltageunit.getSelectedItemPosition();

			// V = P / I; a current of 0 gives a division by zero in double arithmetic rather than
			// an exception.
			voltage = power / current;
		} 
		else if (vselect == 1) {
			resistance = Double.parseDouble(vohms_powres.getText().toString());
			runit = vohms_powresunit.getSelectedItemPosition();

			if (runit == 0) {
				resistance = resistance * 1;
			} else {
				// KiloOhm to ohms.
				resistance = resistance * 1000;
			}

			vunit = vohms_voltageunit.getSelectedItemPosition();

			// V = I × R, e.g. 200 milliAmps and 2 KiloOhm give 0.2 × 2000 = 400 volts.
			voltage = current * resistance;
		}

		// The result is scaled to the chosen output unit, dividing by 1000 for KiloVolt.
		if (vunit == 0) {
			voltage = voltage * 1;
		} else {
			voltage = voltage / 1000;
		}

		vohms_voltage.setText(String.valueOf(voltage));
		// Long results get a smaller font, e.g. 1000 / 3 prints as 333.3333333333333, which is 17
		// characters and exceeds the limit of 15.
		if (vohms_voltage.length() > 15) {
			vohms_voltage.setTextSize(16);
		} else {
			vohms_voltage.setTextSize(18);
		}

	}

	/*****   Share Voltage Results    ****/
	private void ShareVoltageResults() {

		// Nothing is shared unless both inputs hold non-blank text. The second line uses the label
		// view, so it reads as power or resistance to match the current mode.
		if (vohms_current.getText().toString().trim().length() != 0 && vohms_powres.getText().toString().trim().length() != 0) {
			vresultstring = getResources().getString(R.string.voltage_head) + "\n\n"
					+ getResources().getString(R.string.current_name) + " : "
					+ vohms_current.getText().toString() + " "
					+ vohms_currentunit.getSelectedItem().toString() + "\n"
					+ vohms_powrestext.getText().toString() + " : "
					+ vohms_powres.getText().toString() + " "
					+ vohms_powresunit.getSelectedItem().toString() + "\n\n"
					+ getResources().getString(R.string.voltage_name) + " : "
					+ vohms_voltage.getText().toString() + " "
					+ vohms_voltageunit.getSelectedItem().toString()
					+ "\n\nhttps://play.google.com/store/apps/details?id=com.example.calculator";

			// Calendar.MONTH counts from 0, which matches indexing into this array directly.
			tarrMonth = getResources().getStringArray(R.array.month_array);
			Calendar now = Calendar.getInstance();
			tYear = now.get(Calendar.YEAR);
			tMonth = now.get(Calendar.MONTH);
			tDay = now.get(Calendar.DAY_OF_MONTH);
			tHour = now.get(Calendar.HOUR_OF_DAY);
			tMinute = now.get(Calendar.MINUTE);

			String dateTime = currentDateTime(tYear, tMonth, tDay, tHour, tMinute);

			final Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources()
					.getString(R.string.app_name)
					+ " - " + dateTime);
			shareIntent.putExtra(Intent.EXTRA_TEXT, vresultstring);
			// The MIME type text/plain lets the chooser list apps that take plain text.
			shareIntent.setDataAndType(Uri.parse(""), "text/plain");
			startActivity(Intent.createChooser(shareIntent, getResources()
					.getString(R.string.rvia_name)));
		}

	}

	/**
	 * Builds the share subject's time stamp: month name, day padded to two digits, year, then hour
	 * unpadded and minute padded. For example, day 5, hour 9 and minute 7 yield "05" and "9:07".
	 */
	private String currentDateTime(int year, int month, int day, int hour,
			int minute) {

		return tarrMonth[month] + " "
				+ LPad("" + day, "0", 2) + ", " + year + " " + hour + ":"
				+ LPad("" + minute, "0", 2);
	}

	/**
	 * Prepends padString until the length is reached, so "7" becomes "07". Strings already at or
	 * past the length come back unchanged, e.g. "12".
	 */
	private static String LPad(String s, String padString, int length) {
		String stringToReturn = s;
		for (int i = s.length(); i < length; i++) {
			stringToReturn = padString + stringToReturn;
		}
		return new String(stringToReturn);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.clearmenu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		// Clear from the menu repeats the clear button's steps. Every case then falls through to
		// the superclass call.
		switch (item.getItemId()) {

		case R.id.adcfreemenu:

			// Opens the app's store page through the market scheme.
			Intent priceIntent = new Intent(Intent.ACTION_VIEW);
			priceIntent
					.setData(Uri
							.parse("market://details?id=com.example.calculator"));
			startActivity(priceIntent);
			break;

		case R.id.clrmenu:

			if (vohms_current.getText().toString().trim().length() > 0 && vohms_powres.getText().toString().trim().length() > 0) {iAd(); }
			
			cunit = 0;
			punit = 0;
			runit = 0;
			vunit = 0;
			current=0;
			power=0;
			resistance=0;
			voltage=0;

			vohms_current.setText("");
			vohms_powres.setText("");
			vohms_voltage.setText("");
			vohms_currentunit.setSelection(0);
			vohms_powresunit.setSelection(0);
			vohms_voltageunit.setSelection(0);

			vohms_current.requestFocus();

			break;

		case R.id.rsharemenu:
			ShareVoltageResults();
			break;
			
		}
		return super.onOptionsItemSelected(item);

	}
	
	/**
	 * The ad is shown only if one has finished loading; otherwise clearing goes ahead without one.
	 */
	private void iAd(){
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} 
	}
	
	@Override
	public void onPause() { if(mAdView!=null) { mAdView.pause(); } super.onPause(); }

	@Override
	public void onResume() { super.onResume(); if(mAdView!=null) { mAdView.resume(); } }

	@Override
	public void onDestroy() { if(mAdView!=null) { mAdView.destroy(); } super.onDestroy(); }

}
