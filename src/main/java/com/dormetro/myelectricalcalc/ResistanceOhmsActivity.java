/*
 * Android calculator screen that works out resistance from a typed voltage and either a power or a
 * current, each in a selectable unit, and updates the result on every edit or unit change. The
 * text watchers and spinner listeners all lead to ResistanceOhmsCalculate. It scales the inputs to
 * volts, watts or amps, applies R = V²/P or R = V/I, then scales the result to the chosen output
 * unit. The mode field rselect is shared by the radio handlers, the calculation and the saved
 * state. The clear actions reset the screen, and the share actions send a text summary with a
 * timestamp. A banner ad and an interstitial ad are loaded when the screen is created.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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

public class ResistanceOhmsActivity extends AppCompatActivity {
	
	/**
	 * rselect is 0 when the second field holds power and 1 when it holds current. The unit fields
	 * store the spinner positions last read; the calculation reads them again each time, so the
	 * zeroing in the clear handlers is not what picks the unit.
	 */
	int rselect = 0, cunit = 0, punit = 0, runit = 0, vunit = 0;
	/**
	 * After the calculation these hold volts, watts and amps. resistance ends up in whichever
	 * output unit is selected.
	 */
	double current, power, resistance, voltage;
	private Spinner rohms_resistanceunit, rohms_powcurunit, rohms_voltageunit;
	public String gcurrent, gvoltage, gpower, gresistance, ghead, rresultstring;
	/**
	 * Position 0 of each array is the base unit and position 1 the scaled one.
	 * ResistanceOhmsCalculate relies on this order when it turns a spinner position into a factor.
	 */
	public String[] rcur= {"Amps", "milliAmps" };
	public String[] rpow= {"Watt", "KiloWatt" };
	public String[] rvol= {"Volt", "KiloVolt" };
	public String[] rres= {"Ohm", "KiloOhm" };
    private int tYear, tMonth, tDay, tHour, tMinute;
    /**
     * Filled when a result is shared and indexed by the zero-based Calendar.MONTH.
     */
    public String[] tarrMonth;
	
    private RadioButton rohms_powradio, rohms_curradio;
    private Button rohms_clear, rohms_share;
	private EditText rohms_voltage, rohms_powcur, rohms_resistance;
	private TextView rohms_powcurtext;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.resistanceohms);

        // ad view
        mAdView = findViewById(R.id.adViewROhms);
        // The banner is made visible only after a load succeeds and is set to GONE on failure, so
        // a failed request leaves no empty space in the layout.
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
        adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
        // Prepare an interstitial ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Another interstitial is loaded once one is closed, so a later clear can show a fresh ad.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        rohms_powcurtext = findViewById(R.id.rohmspowcurtext);
        rohms_voltage = findViewById(R.id.rohmsvoltage);
        rohms_powcur = findViewById(R.id.rohmspowcur);
        rohms_resistance = findViewById(R.id.rohmsresistance);

		rohms_voltageunit = findViewById(R.id.rohmsvoltageunit);
		rohms_powcurunit = findViewById(R.id.rohmspowcurunit);
		rohms_resistanceunit = findViewById(R.id.rohmsresistanceunit);

        rohms_powradio = findViewById(R.id.rohmspowradio);
        rohms_curradio = findViewById(R.id.rohmscurradio);

        rohms_clear = findViewById(R.id.rohmsclear);
        rohms_share = findViewById(R.id.rohmsshare);
		
		// The localized labels are read once. The radio handlers reuse gpower and gcurrent to
		// relabel the second field and its spinner prompt.
		Resources res = getResources();
		gvoltage = res.getString(R.string.voltage_name);
		gcurrent = res.getString(R.string.current_name);
		gpower = res.getString(R.string.power_name);
		gresistance = res.getString(R.string.resistance_name);
		ghead = res.getString(R.string.resistance_head);
		setTitle(ghead);
		
		ArrayAdapter<String> vadapter= new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, rvol);
		vadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);                    
        rohms_voltageunit.setAdapter(vadapter);
        rohms_voltageunit.setPrompt(gvoltage);
        
        ArrayAdapter<String> radapter= new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, rres);
        radapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);                    
        rohms_resistanceunit.setAdapter(radapter);
        rohms_resistanceunit.setPrompt(gresistance);
        
		// The screen starts in power mode to match rselect's initial 0, so the second spinner
		// begins with the power units.
		ArrayAdapter<String> adapter= new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, rpow);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);                    
        rohms_powcurunit.setAdapter(adapter);
        rohms_powcurunit.setPrompt(gpower);
        
		
		// Switching mode empties the second field. That fires its watcher, which finds the field
		// empty and blanks the result. The unit adapter is then replaced with the list for the new
		// quantity. Each radio unchecks the other itself.
		rohms_powradio.setOnClickListener(new OnClickListener(){
         	public void onClick(View v){	
         		rselect = 0;
                rohms_curradio.setChecked(false);
                rohms_powcurtext.setText(gpower);
                rohms_powcur.requestFocus();
                rohms_powcur.setText("");

        		ArrayAdapter<String> adapter= new ArrayAdapter<>(ResistanceOhmsActivity.this, android.R.layout.simple_spinner_item, rpow);
        		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);                    
                rohms_powcurunit.setAdapter(adapter);
                rohms_powcurunit.setPrompt(gpower);         		
         	}
		});
			
        rohms_curradio.setOnClickListener(new OnClickListener(){
        	public void onClick(View v){	
                rselect = 1;
         		rohms_powradio.setChecked(false);
         		rohms_powcurtext.setText(gcurrent);
         		rohms_powcur.requestFocus();
                rohms_powcur.setText("");

        		ArrayAdapter<String> adapter= new ArrayAdapter<>(ResistanceOhmsActivity.this, android.R.layout.simple_spinner_item, rcur);
        		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);                    
                rohms_powcurunit.setAdapter(adapter);
                rohms_powcurunit.setPrompt(gcurrent);        		
        	}
		});
			
			
		rohms_voltage.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// A lone "." would make Double.parseDouble throw, so it becomes "0.", which parses
				// as 0.0. The setText call runs this watcher again, and that second pass takes the
				// else branch. Moving the cursor to the end lets typing continue after the dot.
				if(rohms_voltage.length()>0 && rohms_voltage.getText().toString().contentEquals(".")) 
				{
					rohms_voltage.setText("0.");
					rohms_voltage.setSelection(rohms_voltage.getText().length());
				}
				else
				{
				// The calculation needs both fields to hold text. Otherwise the old result is
				// cleared so it doesn't sit next to inputs that no longer match it.
				if(rohms_voltage.length()>0 && rohms_powcur.length()>0) {
        			ResistanceOhmsCalculate();
        			}
        			else {
        				rohms_resistance.setText("");
        			}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		
        
		// Mirrors the voltage watcher for the power or current field, with the same "." to "0."
		// rewrite and the same both-fields check.
		rohms_powcur.addTextChangedListener(new TextWatcher() 
		{
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
				if(rohms_powcur.length()>0 && rohms_powcur.getText().toString().contentEquals(".")) 
				{
					rohms_powcur.setText("0.");
					rohms_powcur.setSelection(rohms_powcur.getText().length());
				}
				else
				{
        		if(rohms_voltage.length()>0 && rohms_powcur.length()>0) {
        			ResistanceOhmsCalculate();
        			}
        			else {
        				rohms_resistance.setText("");
        			}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
			
		// Each of the three spinner listeners recalculates with the text already entered, so
		// changing a unit updates the result at once.
		rohms_voltageunit.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
        		if(rohms_voltage.length() > 0 && rohms_powcur.length()>0) {
        			ResistanceOhmsCalculate();
        			}
        			else {
        				rohms_resistance.setText("");
        			}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
			
		rohms_powcurunit.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
        		if(rohms_voltage.length() > 0 && rohms_powcur.length()>0) {
        			ResistanceOhmsCalculate();
        			}
        			else {
        				rohms_resistance.setText("");
        			}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		rohms_resistanceunit.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
        		if(rohms_voltage.length() > 0 && rohms_powcur.length()>0) {
        			ResistanceOhmsCalculate();
        			}
        			else {
        				rohms_resistance.setText("");
        			}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// The interstitial is offered only when both inputs were filled before clearing. Emptying
		// the texts fires the watchers, and the spinners go back to position 0, the base units.
		rohms_clear.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if (rohms_voltage.getText().toString().trim().length()>0)
					if (rohms_powcur.getText().toString().trim().length()>0)
						iAd();
				cunit = 0;
				punit = 0;
				runit = 0;
				vunit = 0;
				current = 0;
				power = 0;
				resistance = 0;
				voltage = 0;
				rohms_resistance.setText("");
				rohms_powcur.setText("");
				rohms_voltage.setText("");
				rohms_resistanceunit.setSelection(0);
				rohms_powcurunit.setSelection(0);
				rohms_voltageunit.setSelection(0);
				rohms_voltage.requestFocus();
			}
		});
		
		rohms_share.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				ShareResistanceResults();
			}
		});

		// A rotation builds the screen anew with rselect at 0. A saved current mode is put back
		// through its radio before the fields get their text back.
		if (savedInstanceState != null && savedInstanceState.getInt("rselect") == 1) {
			// performClick runs the current radio's listener. That sets rselect to 1 and swaps the
			// label and unit list together, exactly as a tap would.
			rohms_curradio.performClick();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the mode is stored here. onCreate reads it back under the same "rselect" key.
		outState.putInt("rselect", rselect);
	}

	/**
	 * Worked example in power mode: 230 V with 2 KiloWatt gives power 2000, and 230·230/2000 =
	 * 26.45 Ohm, or 0.02645 with KiloOhm selected. In current mode, 12 V with 500 milliAmps gives
	 * 0.5 A and 24 Ohm. Callers check that both fields are non-empty first. A zero power or
	 * current gives Infinity, or NaN if the voltage is zero too, because double division does not
	 * throw.
	 */
	private void ResistanceOhmsCalculate () {
		voltage = Double.parseDouble(rohms_voltage.getText().toString());
		vunit = rohms_voltageunit.getSelectedItemPosition();
		if (vunit == 0) {
			voltage = voltage*1;
		}
		else {
			voltage = voltage*1000;
		}
		if (rselect == 0) {
			power = Double.parseDouble(rohms_powcur.getText().toString());
			punit = rohms_powcurunit.getSelectedItemPosition();
			if (punit == 0) {
				power = power*1;
			}
			else {
				power = power*1000;
			}
			runit = rohms_resistanceunit.getSelectedItemPosition();
			resistance = (voltage*voltage)/power;
		}
		else if (rselect == 1) {
			current = Double.parseDouble(rohms_powcur.getText().toString());
			cunit = rohms_powcurunit.getSelectedItemPosition();
			if (cunit == 0) {
				current = current*1;
			}
			else {
				current = current*0.001;
			}
			runit = rohms_resistanceunit.getSelectedItemPosition();
			resistance = voltage/current;
		}
		if (runit == 0) {
			resistance = resistance*1;
		}
		else {
			resistance = resistance/1000;
		}
		rohms_resistance.setText(String.valueOf(resistance));
		// A result longer than 15 characters is drawn at 16 instead of 18 so long number strings
		// stay readable in the field.
		if (rohms_resistance.length()>15) {
			rohms_resistance.setTextSize(16);
		}
		else {
			rohms_resistance.setTextSize(18);
		}
	}
	
	/**
	 * Returns without doing anything if either input is blank. The message has the heading, then
	 * the voltage line, then a line labelled with the second field's current caption (power or
	 * current), then the result line and a store link. Each value carries its spinner's unit text.
	 */
	private void ShareResistanceResults() {
		if (rohms_voltage.getText().toString().trim().length()== 0 || rohms_powcur.getText().toString().trim().length()==0 ) {
			return;
		}
		
		rresultstring = getResources().getString(R.string.resistance_head) + "\n\n" ;	
		
		rresultstring = rresultstring + getResources().getString(R.string.voltage_name) + 
				" : " + rohms_voltage.getText().toString() + " " + rohms_voltageunit.getSelectedItem().toString() + "\n" ;
		
		rresultstring = rresultstring + rohms_powcurtext.getText().toString() + 
				" : " + rohms_powcur.getText().toString() + " " + rohms_powcurunit.getSelectedItem().toString() + "\n\n" ;
		
		rresultstring = rresultstring + getResources().getString(R.string.resistance_name) + 
				" : " + rohms_resistance.getText().toString() + " " + rohms_resistanceunit.getSelectedItem().toString() + "\n\n" + 
				"https://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator" ;

        // The month names come from a resource array, so the timestamp in the subject follows the
        // app's language.
        tarrMonth = getResources().getStringArray(R.array.month_array);
        final Calendar c = Calendar.getInstance();
        tYear = c.get(Calendar.YEAR);
        tMonth = c.get(Calendar.MONTH);
        tDay = c.get(Calendar.DAY_OF_MONTH);
        tHour = c.get(Calendar.HOUR_OF_DAY);
        tMinute = c.get(Calendar.MINUTE);

        String tdate = currentDateTime(tYear, tMonth, tDay, tHour, tMinute);
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, 
				getResources().getString(R.string.app_name) + " - " + tdate);
		emailIntent.putExtra(Intent.EXTRA_TEXT,rresultstring);
		// The text/plain type makes the chooser offer apps that accept plain text.
		emailIntent.setDataAndType(Uri.parse(""), "text/plain");
		startActivity(Intent.createChooser(emailIntent, 
				getResources().getString(R.string.rvia_name)));
	}
    /**
     * The month array must hold at least twelve entries, because tMonth runs from 0 to 11.
     */
    private String currentDateTime(int tYear, int tMonth, int tDay, int tHr, int tMinute) {
        // Day and minute are padded, so day 5 prints as "05". The hour is printed as a plain
        // int.
        return tarrMonth[tMonth] + " " + LPad("" + tDay,"0",2) + ", " + tYear + " " + tHr + ":" + LPad("" + tMinute,"0",2);
    }

    /**
     * Adds pad to the front until the length reaches len. For example, "7" with "0" and 2 becomes
     * "07", while "15" is left unchanged. The pad must be non-empty or the loop never ends.
     */
    private static String LPad(String str, String pad, int len)
    {
        while (str.length()  < len)
            str = pad + str;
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
		// Handle item selection
		switch (item.getItemId()) 
		{
			// Opens the app's store page through a market URI.
			case R.id.adcfreemenu:
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
				startActivity(intent);
				break;
			// Does the same as the share button, including returning early when an input is blank.
			case R.id.rsharemenu:
				ShareResistanceResults();
				break;
			// Repeats the clear button's reset step for step, including the conditional
			// interstitial.
			case R.id.clrmenu:
				if (rohms_voltage.getText().toString().trim().length()>0)
					if (rohms_powcur.getText().toString().trim().length()>0)
						iAd();
				cunit = 0;
				punit = 0;
				runit = 0;
				vunit = 0;
				current = 0;
				power = 0;
				resistance = 0;
				voltage = 0;
				rohms_resistance.setText("");
				rohms_powcur.setText("");
				rohms_voltage.setText("");
				rohms_resistanceunit.setSelection(0);
				rohms_powcurunit.setSelection(0);
				rohms_voltageunit.setSelection(0);
				rohms_voltage.requestFocus();

				break;
		}
		// Every case falls through to the superclass handler, whose return value is passed back.
		return super.onOptionsItemSelected(item);
	}
    /**
     * Does nothing if the interstitial hasn't finished loading yet.
     */
    private void iAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    @Override
    public void onPause() {
        // The banner follows the activity lifecycle. It is paused before super.onPause, resumed
        // after super.onResume, and destroyed before super.onDestroy. The null checks guard each
        // call.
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
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
