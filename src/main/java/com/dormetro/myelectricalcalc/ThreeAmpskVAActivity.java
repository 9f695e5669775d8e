/*
 * Computes three-phase apparent power in kVA from a current and a voltage, each entered with a
 * unit chosen from a spinner, and updates the result as either field or unit changes. Two radio
 * buttons pick the formula through takselect, which ThreeAmpskVACalculate reads. The text watchers
 * and spinner listeners call it only when both fields hold text, and otherwise blank the result.
 * Clear and share are reachable from buttons and from the options menu, and clearing may show an
 * interstitial ad first. A banner ad is shown only once it loads, and it follows the activity's
 * pause, resume and destroy.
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

public class ThreeAmpskVAActivity extends AppCompatActivity {
	private TextView tak_formula;
	private EditText tak_current, tak_kva, tak_voltage;
	private Spinner tak_currentunit, tak_voltageunit;
	private RadioButton tak_lnradio, tak_llradio;
	private Button tak_clear, tak_share;
	/**
	 * takselect is 0 for line to neutral and 1 for line to line; cunit and vunit hold the spinner
	 * positions read at the last calculation.
	 */
	int takselect = 0, cunit = 0, vunit = 0;
	double current, voltage, kva;
	/**
	 * Order matters here: position 0 is the base unit and position 1 the scaled one, and
	 * ThreeAmpskVACalculate relies on that.
	 */
	public String[] takcur = {"Amps", "milliAmps"};
	public String[] takvol = {"Volt", "KiloVolt"};
	public String ghead, goption, takresultstring, gcurrent, gvoltage, gkva;
	public String[] tarrMonth;
	private int tYear, tMonth, tDay, tHour, tMinute;
	private AdView mAdView;
	private AdRequest adRequest;
	private InterstitialAd mInterstitialAd;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.threeampskva);
		
		mAdView = findViewById(R.id.adViewTAKva);
		// The banner's visibility follows the outcome of the most recent load.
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
			}}

		);
		adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// Prepare an interstitial ad
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		// Reloading on close keeps an ad ready for the next clear, since iAd only shows an ad that
		// has finished loading.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Code to be executed when the interstitial ad is closed.
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});

		tak_formula = findViewById(R.id.takformula);
		tak_current = findViewById(R.id.takcurrent);
		tak_kva = findViewById(R.id.takkva);
		tak_voltage = findViewById(R.id.takvoltage);
		tak_currentunit = findViewById(R.id.takcurrentunit);
		tak_voltageunit = findViewById(R.id.takvoltageunit);
		tak_lnradio = findViewById(R.id.taklnradio);
		tak_llradio = findViewById(R.id.takllradio);
		tak_clear = findViewById(R.id.takclear);
		tak_share = findViewById(R.id.takshare);
		gvoltage = getResources().getString(R.string.voltage_name);
		gcurrent = getResources().getString(R.string.current_name);
		gkva = getResources().getString(R.string.kva_name);
		ghead = getResources().getString(R.string.tampskva_head);
		setTitle(ghead);
		ArrayAdapter<String> cIADP = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, takcur);
		cIADP.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tak_currentunit.setAdapter(cIADP);
		tak_currentunit.setPrompt(gcurrent);
		ArrayAdapter<String> vIADP = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, takvol);
		vIADP.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tak_voltageunit.setAdapter(vIADP);
		tak_voltageunit.setPrompt(gvoltage);
		// The two radios are handled by hand, so each click unchecks the other. Emptying the
		// voltage fires its watcher, which blanks the old result so a value from the other formula
		// is not left on screen.
		tak_lnradio.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				takselect = 0;
				tak_llradio.setChecked(false);
				tak_voltage.requestFocus();
				tak_voltage.setText("");
				tak_formula.setText("kVA = (3 * I * V) / 1000");
			}
		});
		tak_llradio.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				takselect = 1;
				tak_lnradio.setChecked(false);
				tak_voltage.requestFocus();
				tak_voltage.setText("");
				tak_formula.setText("kVA = (sqrt(3) * I * V) / 1000");
			}
		});
		tak_voltage.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable arg0) {
			}    

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A lone "." becomes "0." with the cursor moved to the end. That setText re-enters
				// this watcher, which then calculates if current is present, since
				// Double.parseDouble accepts "0." as 0.0.
				if(tak_voltage.length() > 0 && tak_voltage.getText().toString().contentEquals(".")) {
					tak_voltage.setText("0.");
					tak_voltage.setSelection(tak_voltage.getText().length());
				} else if(tak_voltage.length() > 0 && tak_current.length() > 0) {
					ThreeAmpskVACalculate();
				} else {
					tak_kva.setText("");
				}

			}

		});
		tak_current.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable arg0) {
			}    

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(tak_current.length() > 0 && tak_current.getText().toString().contentEquals(".")) {
					tak_current.setText("0.");
					tak_current.setSelection(tak_current.getText().length());
				} else if(tak_voltage.length() > 0 && tak_current.length() > 0) {
					ThreeAmpskVACalculate();
				} else {
					tak_kva.setText("");
				}

			}

		});

		// A unit change recalculates with the new scale, or blanks the result if either field is
		// empty.
		tak_voltageunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {



			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,

					long arg3) {
				if(tak_voltage.length() > 0 && tak_current.length() > 0) {
					ThreeAmpskVACalculate();
				} else {
					tak_kva.setText("");
				}
			}



			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		tak_currentunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {



			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,

					long arg3) {
				if(tak_voltage.length() > 0 && tak_current.length() > 0) {
					ThreeAmpskVACalculate();
				} else {
					tak_kva.setText("");
				}
			}



			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		tak_clear.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The interstitial is offered only when there was complete input to clear, and it
				// is requested before the fields are reset.
				if(tak_voltage.getText().toString().trim().length() > 0 && tak_current.getText().toString().trim().length() > 0) {
					iAd();
				}

				// Emptying the fields lets the watchers blank kva as well. takselect is not reset,
				// so the chosen formula survives a clear.
				cunit = 0; vunit = 0; current = 0.0; kva = 0.0; voltage = 0.0;
				tak_current.setText(""); tak_kva.setText("");tak_voltage.setText("");
				tak_currentunit.setSelection(0); tak_voltageunit.setSelection(0);
				tak_current.requestFocus();
			}
		});
		tak_share.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ShareTAKResults();
			}
		});

		// A rotation builds the screen anew with takselect at 0. A saved line to line mode is put
		// back through its radio before the fields get their text back.
		if (savedInstanceState != null && savedInstanceState.getInt("takselect") == 1) {
			tak_llradio.performClick();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the formula choice is saved; onCreate replays it through the line to line radio
		// when the screen is rebuilt.
		outState.putInt("takselect", takselect);
	}
	/**
	 * Reads both fields and scales them to volts and amps by spinner position. It then applies the
	 * formula chosen by takselect. Example: 0.4 kV and 500 mA become 400 V and 0.5 A. Line to
	 * neutral gives 3 * 0.5 * 400 / 1000 = 0.6 kVA, and line to line gives sqrt(3) * 0.5 * 400 /
	 * 1000, about 0.346 kVA. Every caller first checks that both fields are non-empty.
	 */
	private void ThreeAmpskVACalculate() {
		voltage = Double.parseDouble(tak_voltage.getText().toString());
		vunit = tak_voltageunit.getSelectedItemPosition();
		if(vunit == 0) {
			voltage *= 1.0;
		} else {
			voltage *= 1000.0;
		}
		current = Double.parseDouble(tak_current.getText().toString());
		cunit = tak_currentunit.getSelectedItemPosition();
		if(cunit == 0) {
			current *= 1.0;
		} else {
			current *= 0.001;
		}
		if (takselect == 0) {
			kva = 3 * current * voltage / 1000;
		} else if (takselect == 1) {
			kva = Math.sqrt(3) * current * voltage / 1000;
		}
		// String.valueOf prints the full double without rounding, so the line to line result shows
		// many decimal places.
		tak_kva.setText(String.valueOf(kva));
	}
	private void ShareTAKResults() {
		// Sharing does nothing unless both inputs hold non-blank text.
		if(tak_voltage.getText().toString().trim().length() == 0 || tak_current.getText().toString().trim().length() == 0) {

		} else {
			if (takselect == 0) {
				goption = getResources().getString(R.string.lneutral_name);
			} else if (takselect == 1) {
				goption = getResources().getString(R.string.lline_name);
			}
			// The message uses the raw field text with the selected unit labels and the displayed
			// result. It therefore matches what is on screen, not the scaled values.
			takresultstring = getResources().getString(R.string.tampskva_head) + "\n"
					+ goption + "\n\n"
					+ getResources().getString(R.string.current_name) + " : " + tak_current.getText().toString() + " " + tak_currentunit.getSelectedItem().toString() + "\n" 
					+ getResources().getString(R.string.voltage_name) + " : " + tak_voltage.getText().toString() + " " + tak_voltageunit.getSelectedItem().toString() + "\n\n"
					+ getResources().getString(R.string.kva_name) + " : " + tak_kva.getText().toString()		
					+"\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";
			// Calendar.MONTH is zero based, so month_array must start with January to be indexed
			// correctly.
			tarrMonth = getResources().getStringArray(R.array.month_array); 
			Calendar c = Calendar.getInstance();
			tYear = c.get(Calendar.YEAR);
			tMonth = c.get(Calendar.MONTH);
			tDay = c.get(Calendar.DAY_OF_MONTH);
			tHour = c.get(Calendar.HOUR_OF_DAY);
			tMinute = c.get(Calendar.MINUTE);			
			String ldate = currentDateTime(tYear, tMonth, tDay, tHour, tMinute);
			// The chooser offers any app that accepts a plain text send. The subject combines the
			// app name with the formatted timestamp.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + ldate);
			intent.putExtra(Intent.EXTRA_TEXT, takresultstring);
			intent.setDataAndType(Uri.parse(""), "text/plain");
			startActivity(Intent.createChooser(intent, getResources().getString(R.string.rvia_name)));
		}
	}
	/**
	 * For example, hour 9 and minute 5 come out as "9:05", because only the minute is padded.
	 */
	private String currentDateTime(Integer lyear, Integer lmonth, Integer lday, Integer lhour, Integer lmin) {
		// Day and minute are padded to two digits, so 5 becomes "05". The hour is appended as it
		// is.
		return tarrMonth[lmonth] + " " + LPad(""+lday,"0",2) + ", " + lyear+ " " + lhour + ":" + LPad(""+lmin,"0",2);

	}

	/**
	 * Prepends lstr until str reaches length, so "7" becomes "07" and "12" is returned unchanged.
	 */
	private static String LPad(String str, String lstr, Integer length) {
		while (str.length() < length)
			str = lstr + str;
		return new String(str);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.clearmenu, menu);
		return true;
	}
	/**
	 * Handled items still fall through to the superclass, and its return value is passed back.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent marketintent = null;

		switch (item.getItemId()) {
		case R.id.adcfreemenu: 
			marketintent = new Intent(Intent.ACTION_VIEW);
			marketintent.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
			startActivity(marketintent);
			break;

		// Repeats the clear button's steps, so a change to one must also be made to the other.
		case R.id.clrmenu: 
			if(tak_voltage.getText().toString().trim().length() > 0 && tak_current.getText().toString().trim().length() > 0) {
				iAd();
			}
			cunit = 0; vunit = 0; current = 0.0; kva = 0.0; voltage = 0.0;
			tak_current.setText(""); tak_kva.setText("");tak_voltage.setText("");
			tak_currentunit.setSelection(0); tak_voltageunit.setSelection(0);
			tak_current.requestFocus();
			break;

		case R.id.rsharemenu:
			ShareTAKResults();
			break;
		}
		return super.onOptionsItemSelected(item);

	}
	/**
	 * Shows the interstitial only if one has loaded; otherwise the clear goes ahead without an ad.
	 */
	private void iAd() {
		if(mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}
	/**
	 * The banner is paused before the superclass pause, resumed after the superclass resume, and
	 * destroyed before the activity is.
	 */
	@Override
	public void onPause() {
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
