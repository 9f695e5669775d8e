/*
 * Computes DC motor horsepower from voltage, current and efficiency typed into three fields.
 * Kilovolts and milliamps are converted to base units first, and (V × A × efficiency) / 746 is
 * written to the output field. Text watchers on each input and selection listeners on both unit
 * spinners call the shared calculation once all three inputs are non-empty, and blank the result
 * otherwise. Clear, from the button or the menu, resets fields and spinners, first showing a
 * loaded interstitial when the inputs held text. Share builds a text summary with a timestamped
 * subject and opens a chooser, while a banner ad follows the activity's pause, resume and destroy
 * calls.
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
import android.widget.Spinner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class DCHorsePowerActivity extends AppCompatActivity {

	private EditText dchp_voltage;
	private EditText dchp_current;
	private EditText dchp_power;
	private EditText dchp_eff;
	private Spinner dchp_voltageunit;
	private Spinner dchp_currentunit;
	private Button dchp_clear;
	private Button dchp_share;

	/**
	 * Spinner positions captured by the calculation: position 0 is the base unit (Volt, Amps), any
	 * other position is the scaled unit.
	 */
	int cunit = 0;
	int vunit = 0;

	/**
	 * Last parsed inputs in base units and the computed horsepower; both reset paths zero them,
	 * but every calculation recomputes them from the fields.
	 */
	double current;
	double hpower;
	double voltage;
	double eff;

	public String gvoltage;
	public String gcurrent;

	public String ghead;
	public String dchpresultstring;
	/**
	 * Labels for the unit spinners; their order must match the position checks in
	 * DCHorsePowerCalculate, where index 0 means no scaling.
	 */
	public String[] dchpcur = {"Amps", "milliAmps"};
	public String[] dchpvol = {"Volt", "KiloVolt"};

	/**
	 * Timestamp parts filled in ShareDCHPResults just before currentDateTime reads them; tarrMonth
	 * must be loaded first because currentDateTime indexes it by month.
	 */
	private int tDay, tMonth, tYear, tHour, tMinute;
	public String[] tarrMonth;

	private AdView mAdView;
	private AdRequest adRequest;
	private InterstitialAd mInterstitialAd;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dchorsepower);

		mAdView = this.findViewById(R.id.adViewDCHP);

		// The banner is shown or hidden according to whether its last load succeeded.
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

		//----- inter ad -----

		mInterstitialAd = new InterstitialAd(this);

		// set the ad unit ID
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest2 = new AdRequest.Builder().build();

		// Load ads into Interstitial Ads
		mInterstitialAd.loadAd(adRequest2);

		mInterstitialAd.setAdListener(new AdListener() {

			// Reloads after each close so a later clear can show a fresh interstitial, since iAd
			// only shows one that has finished loading.
			public void onAdClosed() {
				AdRequest adRequest2 = new AdRequest.Builder().build();
				mInterstitialAd.loadAd(adRequest2);
			}
		});

		// The same labels serve as spinner prompts here and as line headings in the shared text.
		gvoltage = getResources().getString(R.string.voltage_name);
		gcurrent = getResources().getString(R.string.current_name);

		ghead = getResources().getString(R.string.dchorse_head);
		setTitle(ghead);

		dchp_voltage = findViewById(R.id.dchpvoltage);
		dchp_current = findViewById(R.id.dchpcurrent);
		dchp_power = findViewById(R.id.dchppower);
		dchp_eff = findViewById(R.id.dchpeff);

		dchp_voltageunit = findViewById(R.id.dchpvoltageunit);
		dchp_currentunit = findViewById(R.id.dchpcurrentunit);

		dchp_clear = findViewById(R.id.dchpclear);
		dchp_share = findViewById(R.id.dchpshare);

		//---- array voltage unit spinner ------

		ArrayAdapter<String> dadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dchpvol);
		dadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		dchp_voltageunit.setAdapter(dadapter);

		dchp_voltageunit.setPrompt(gvoltage);

		//---- array current unit spinner ------

		ArrayAdapter<String> dadapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dchpcur);
		dadapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		dchp_currentunit.setAdapter(dadapter2);

		dchp_currentunit.setPrompt(gcurrent);

		//--- efficiency (capped at 1) -------

		dchp_eff.addTextChangedListener(new TextWatcher() {

			// Fires on every edit, including the edits this handler makes itself, so setText below
			// re-enters it with the corrected text.
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// A lone dot becomes "0." so the parse has a leading digit; the re-entered call
				// sees "0.", which parses as 0, and calculates with efficiency 0 if the other
				// inputs are filled.
				if ((dchp_eff.length() > 0) && ((dchp_eff.getText().toString()).contentEquals("."))) {

					dchp_eff.setText("0.");
					// Moves the cursor to the end so typing continues after the replaced text.
					dchp_eff.setSelection(dchp_eff.getText().length());
				}
				else if ((dchp_eff.length() > 0) && (Double.parseDouble(dchp_eff.getText().toString()) > 1)) {

					// Efficiency is a fraction, so a value above 1, such as 1.5, is replaced by 1
					// and the result is recomputed on re-entry.
					dchp_eff.setText("1");
					dchp_eff.setSelection(dchp_eff.getText().length());
				}
				else {

					// Only non-emptiness is checked before parsing; the lone-dot case is turned
					// into "0." above before it gets here.
					if ((dchp_voltage.length() > 0) && (dchp_current.length() > 0) && (dchp_eff.length() > 0)) {

						DCHorsePowerCalculate();

					}
					else {

						// Blanks a stale result as soon as any input is emptied.
						dchp_power.setText("");

					}
				}
			}

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s,
										  int start, int count, int after) {
			}
		});

		//--- voltage -------

		dchp_voltage.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {


				// Same lone-dot fix as the efficiency field; voltage has no upper cap.
				if ((dchp_voltage.length() > 0) && ((dchp_voltage.getText().toString()).contentEquals("."))) {

					dchp_voltage.setText("0.");
					dchp_voltage.setSelection(dchp_voltage.getText().length());
				}
				else {

					if ((dchp_voltage.length() > 0) && (dchp_current.length() > 0) && (dchp_eff.length() > 0)) {

						DCHorsePowerCalculate();

					}
					else {

						dchp_power.setText("");

					}
				}
			}

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s,
										  int start, int count, int after) {
			}
		});


		//--- current -------

		dchp_current.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if ((dchp_current.length() > 0) && ((dchp_current.getText().toString()).contentEquals("."))) {

					dchp_current.setText("0.");
					dchp_current.setSelection(dchp_current.getText().length());
				}
				else {

					if ((dchp_voltage.length() > 0) && (dchp_current.length() > 0) && (dchp_eff.length() > 0)) {

						DCHorsePowerCalculate();

					}
					else {

						dchp_power.setText("");

					}
				}
			}

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s,
										  int start, int count, int after) {
			}
		});


		//----- voltage unit spinner -------------

		dchp_voltageunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Runs on each selection change, so switching units recomputes with the new scale.
			public void onItemSelected(AdapterView<?> adapterView, View view,
									   int position, long id) {

				if ((dchp_voltage.length() > 0) && (dchp_current.length() > 0) && (dchp_eff.length() > 0)) {

					DCHorsePowerCalculate();

				}
				else {

					dchp_power.setText("");
				}
			}

			public void onNothingSelected(AdapterView<?> adapterView) {}
		});


		//----- current unit spinner -------------

		dchp_currentunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapterView, View view,
									   int position, long id) {

				if ((dchp_voltage.length() > 0) && (dchp_current.length() > 0) && (dchp_eff.length() > 0)) {

					DCHorsePowerCalculate();

				}
				else {

					dchp_power.setText("");
				}
			}

			public void onNothingSelected(AdapterView<?> adapterView) {}
		});

		// Same reset as the Clear menu item.
		dchp_clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The interstitial is offered only when all three inputs held non-blank text, so
				// clearing empty fields shows no ad.
				if (((dchp_voltage.getText().toString()).trim().length() > 0) && ((dchp_current.getText().toString()).trim().length() > 0) && ((dchp_eff.getText().toString()).trim().length() > 0)) {

					iAd();

				}

				// Zeroes the stored values; the fields below remain the source for the next
				// calculation.
				cunit = 0;
				vunit = 0;

				current = 0;
				hpower = 0;
				eff = 0;
				voltage = 0;

				// Each setText("") fires that field's watcher, which finds an empty input and
				// blanks the result.
				dchp_voltage.setText("");
				dchp_current.setText("");
				dchp_eff.setText("");

				dchp_power.setText("");

				// Back to Volt and Amps, the unscaled positions.
				dchp_voltageunit.setSelection(0);
				dchp_currentunit.setSelection(0);

				dchp_voltage.requestFocus();
			}

		});

		dchp_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				ShareDCHPResults();
			}
		});


	}

	//----- DC horse power calculate begin ---------------------------

	private void DCHorsePowerCalculate() {

		// Reads the fields rather than cached values, so every trigger uses the current text.
		voltage = Double.parseDouble(dchp_voltage.getText().toString());

		vunit = dchp_voltageunit.getSelectedItemPosition();

		// Position 1 (KiloVolt) multiplies by 1000, e.g. 0.2 kV becomes 200 V.
		if (vunit == 0) {
			voltage = voltage * 1;
		}
		else {
			voltage = voltage * 1000;
		}

		current = Double.parseDouble(dchp_current.getText().toString());

		cunit = dchp_currentunit.getSelectedItemPosition();

		// Position 1 (milliAmps) scales by 0.001, e.g. 500 mA becomes 0.5 A.
		if (cunit == 0) {

			current = current * 1;

		}
		else {

			current = current * 0.001;
		}

		// Efficiency is used as a fraction, already capped at 1 by its watcher. Example: 12 V, 10
		// A and 0.9 give 108 W, and 108 / 746 ≈ 0.145 hp.
		eff = Double.parseDouble(dchp_eff.getText().toString());

		// 1 hp = 746 W
		hpower = ((voltage * current) * eff) / 746;


		// Shown unrounded, in Double's default text form.
		dchp_power.setText(String.valueOf(hpower));


	}

	//----- DC horse power calculate end ---------------------------

	//----- DC horse power Share Results begin ---------------------------

	private void ShareDCHPResults() {

		// Sharing does nothing unless all three inputs have non-blank text.
		if (((dchp_voltage.getText().toString()).trim().length() == 0) || ((dchp_current.getText().toString()).trim().length() == 0) || ((dchp_eff.getText().toString()).trim().length() == 0)) {

			return;
		}

		// Uses the raw field text and spinner labels as the user sees them, plus the displayed
		// result, not the base-unit values.
		dchpresultstring = getResources().getString(R.string.dchorse_head) + "\n" + "\n" +

				getResources().getString(R.string.voltage_name) + " : " +
				(dchp_voltage.getText().toString() + " " + dchp_voltageunit.getSelectedItem().toString() + "\n") +

				getResources().getString(R.string.current_name) + " : " +
				(dchp_current.getText().toString() + " " + dchp_currentunit.getSelectedItem().toString() + "\n") +
				getResources().getString(R.string.efficiencyoutput_name) + " : " +
				(dchp_eff.getText().toString() + "\n") + "\n" +

				getResources().getString(R.string.horsepower_name) + " : " +
				(dchp_power.getText().toString()) + "\n" + "\n" +

				"https://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";


		// Loaded here because currentDateTime indexes this array.
		tarrMonth = getResources().getStringArray(R.array.month_array);

		Calendar c = Calendar.getInstance();

		tYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so it serves directly as an index into tarrMonth.
		tMonth = c.get(Calendar.MONTH);
		tDay = c.get(Calendar.DAY_OF_MONTH);
		tHour = c.get(Calendar.HOUR_OF_DAY);
		tMinute = c.get(Calendar.MINUTE);

		String dateTime = currentDateTime(tYear, tMonth, tDay, tHour, tMinute);

		Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
		txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + dateTime);
		txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, dchpresultstring);
		// Marks the payload as plain text; the summary itself travels in EXTRA_TEXT and the
		// timestamp in EXTRA_SUBJECT.
		txtIntent.setDataAndType(android.net.Uri.parse(""), "text/plain");
		startActivity(Intent.createChooser(txtIntent, getResources().getString(R.string.rvia_name)));
	}

	//----- DC horse power Share Results end ---------------------------

	//----------- DC horse power create current date time - Start -------------------

	private String currentDateTime(int tcYear, int tcMonth, int tcDay, int tcHour, int tcMinute) {

		// Builds "<month name> 05, <year> 9:07" style text: day and minute are padded to two
		// digits, while the 24-hour hour is not padded.
		return (tarrMonth[tcMonth] + " "
				+ LPad("" + tcDay, "0", 2) + ", "
				+ tcYear + " "
				+ tcHour + ":"
				+ LPad("" + tcMinute, "0", 2));
	}

	//----------- DC horse power create current date time - End -------------------

	//----------- DC horse power L String Pad - Start -------------------

	private static String LPad(String s, String c, int n) {

		String u = s;
		int i;

		// Prepends c until the length reaches n; with s "5", c "0", n 2 one pass gives "05", and a
		// string already n long or longer comes back unchanged.
		for (i = s.length(); i < n; i++) {
			u = c + u;
		}

		return new String(u);
	}

	//----------- DC horse power L String Pad - End -------------------

	//------------ Options menu Begin ---------------------

	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.clearmenu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			// Opens the app's store page through a market URI.
			case R.id.adcfreemenu:

				Intent pintent = new Intent(Intent.ACTION_VIEW);
				pintent.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
				startActivity(pintent);
				break;

			// Same reset as the Clear button, ad condition included.
			case R.id.clrmenu:

				if (((dchp_voltage.getText().toString()).trim().length() > 0) && ((dchp_current.getText().toString()).trim().length() > 0) && ((dchp_eff.getText().toString()).trim().length() > 0)) {

					iAd();

				}

				cunit = 0;
				vunit = 0;

				current = 0;
				hpower = 0;
				eff = 0;
				voltage = 0;

				dchp_voltage.setText("");
				dchp_current.setText("");
				dchp_eff.setText("");

				dchp_power.setText("");

				dchp_voltageunit.setSelection(0);
				dchp_currentunit.setSelection(0);

				dchp_voltage.requestFocus();
				break;

			case R.id.rsharemenu:

				ShareDCHPResults();

				break;

			default:
				break;
		}

		// Every case ends here, so handled items still return the superclass result.
		return super.onOptionsItemSelected(item);
	}

	//------------ Options menu End ---------------------

	//--- this is inter ad -----

	private void iAd() {

		// Shows nothing if the interstitial has not finished loading; onAdClosed queues the next
		// one.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	//--- this is banner ad -----

	public void onPause() {

		// Pauses the banner before the activity pauses; onResume resumes it after the activity
		// resumes, and onDestroy destroys it before the activity goes.
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	public void onResume() {

		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	public void onDestroy() {

		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

}
