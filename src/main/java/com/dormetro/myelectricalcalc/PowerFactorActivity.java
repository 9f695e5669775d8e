/*
 * Computes a power factor from the power, voltage and current typed into three fields, each paired
 * with a unit spinner, and writes the result to a fourth field. onCreate reads an intent flag that
 * picks the single-phase formula P/(V*I) or the three-phase one with sqrt(3). It then wires text
 * watchers and spinner listeners that all call PowerFactorCalculate once every input field is
 * non-empty, and sets up a banner and an interstitial ad. Clearing, by button or menu, resets
 * fields and units and first shows a loaded interstitial if all inputs held text. Sharing builds a
 * timestamped text summary and sends it through a chooser.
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
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class PowerFactorActivity extends AppCompatActivity  {
/**
 * Filled from the month_array resource just before currentDateTime indexes it by the zero-based
 * Calendar month.
 */
public String[] tarrMonth;
public String ghead1,ghead2,ghead,gcurrent,gpower,gvoltage;
public String pfresultstring;
private AdView mAdView;
private AdRequest adRequest;
private InterstitialAd mInterstitialAd;
/**
 * Set by PowerFactorCalculate to base units (watts, volts, amps) after unit conversion; pf keeps
 * the last computed result.
 */
double power,current,voltage,pf;
/**
 * Spinner positions copied in during calculation, where position 0 means the base unit.
 */
int cunit=0,vunit=0,punit=0;
private int tYear;
private int tMonth;
private int tDay;
private int tHour;
private int tMinute;
/**
 * Array order is relied on: index 0 is the base unit, and index 1 is scaled by
 * PowerFactorCalculate (milliAmps by 0.001 here, kilo units by 1000 below).
 */
public String[] pfcur=
{
  "Amps","milliAmps",
};		 
public String[] pfvol=
{
 "Volt","KiloVolt",
};	
public String[] pfpow=
{
 "Watt","KiloWatt",
};
private EditText pf_voltage;
private EditText pf_current;
private EditText pf_power;
private EditText pf_pf;
private Spinner pf_currentunit;
private Spinner pf_voltageunit;
private Spinner pf_powerunit;
private Button pf_clear;
private Button pf_share; 
private TextView pf_formula;
/**
 * 0 selects the single-phase title, formula text and calculation, and any other value selects
 * three-phase.
 */
int spfflag;

@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.powerfactor);

mAdView = findViewById(R.id.adViewPFactor);
// The banner is made visible only once an ad loads and is removed from layout if loading fails.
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
	   mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
	   mInterstitialAd.loadAd(new AdRequest.Builder().build());
	   // After each close a new interstitial is requested, so a later clear can show one again;
	   // iAd only shows a loaded ad.
	   mInterstitialAd.setAdListener(new AdListener() {
	   @Override
	   public void onAdClosed() {
	   mInterstitialAd.loadAd(new AdRequest.Builder().build());
	   }
	   });

Bundle extras = getIntent().getExtras();
if (extras != null) {
// getInt yields 0 when the key is absent, so a missing extra means single-phase.
spfflag = extras.getInt("SPF_TPF");
}

gvoltage = getResources().getString(R.string.voltage_name);
gcurrent = getResources().getString(R.string.current_name);
gpower = getResources().getString(R.string.power_name);
ghead1 = getResources().getString(R.string.sppowerfactor_head);
ghead2 = getResources().getString(R.string.tppowerfactor_head);
if(spfflag==0) {
setTitle(ghead1);
}
else {
setTitle(ghead2);
}
pf_voltage = findViewById(R.id.pfvoltage);
pf_current = findViewById(R.id.pfcurrent);
pf_power = findViewById(R.id.pfpower);
pf_pf = findViewById(R.id.pfpf);
pf_powerunit =findViewById(R.id.pfpowerunit);
pf_voltageunit =findViewById(R.id.pfvoltageunit);
pf_currentunit =findViewById(R.id.pfcurrentunit);
pf_clear = findViewById(R.id.pfclear);
pf_share = findViewById(R.id.pfshare);
pf_formula =findViewById(R.id.pfformula);

if(spfflag==0) {
// Display only; the calculation repeats the same branch on spfflag in PowerFactorCalculate.
pf_formula.setText("PF = P / (V * I)");
}
else {
pf_formula.setText("PF = P / (V * I * sqrt(3))");
}				

// The spinner position equals the array index, which PowerFactorCalculate turns into a multiplier.
ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, pfpow);
adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);			
pf_powerunit.setAdapter(adapter2);
pf_powerunit.setPrompt(gpower);

ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, pfvol);
adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);			
pf_voltageunit.setAdapter(adapter);
pf_voltageunit.setPrompt(gvoltage);

ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, pfcur);
adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);			
pf_currentunit.setAdapter(adapter1);
pf_currentunit.setPrompt(gcurrent);

pf_voltage.addTextChangedListener(new TextWatcher() {
public void afterTextChanged(Editable s) {
}

public void beforeTextChanged(CharSequence s, int start, int count,
int after) {
}

public void onTextChanged(CharSequence s, int start, int before,
int count) {
// A lone "." is rewritten to "0." with the cursor moved to the end. That setText fires this
// watcher again with "0.", which parses as 0.0 and can then trigger a calculation.
if ((pf_voltage.length() > 0)
&& pf_voltage.getText().toString().contentEquals(".")) {
pf_voltage.setText("0.");
pf_voltage.setSelection(pf_voltage.getText().length());
} else if (pf_voltage.length() > 0 && pf_current.length() > 0 && pf_power.length() > 0){
// Recomputes on every edit once all three fields have text. Otherwise the result is blanked so a
// value from older inputs is not left showing.
PowerFactorCalculate();
} else {
pf_pf.setText("");	  
}
}
});
// Same rules as the voltage watcher, applied to the current field.
pf_current.addTextChangedListener(new TextWatcher() {
public void afterTextChanged(Editable s) {
}

public void beforeTextChanged(CharSequence s, int start, int count,
int after) {
}

public void onTextChanged(CharSequence s, int start, int before,
int count) {
 if ((pf_current.length() > 0)
&& pf_current.getText().toString().contentEquals(".")) {
pf_current.setText("0.");
pf_current.setSelection(pf_current.getText().length());
} else if (pf_voltage.length() > 0 && pf_current.length() > 0 && pf_power.length() > 0) {
PowerFactorCalculate();
} else {
pf_pf.setText("");	  
}
}
});
// Same rules as the voltage watcher, applied to the power field.
pf_power.addTextChangedListener(new TextWatcher() {
public void afterTextChanged(Editable s) {
}

public void beforeTextChanged(CharSequence s, int start, int count,
int after) {
}

public void onTextChanged(CharSequence s, int start, int before,
int count) {
if ((pf_power.length() > 0)
&& pf_power.getText().toString().contentEquals(".")) {
pf_power.setText("0.");
pf_power.setSelection(pf_power.getText().length());
} else if (pf_voltage.length() > 0 && pf_current.length() > 0 && pf_power.length() > 0) {
PowerFactorCalculate();
} else {
pf_pf.setText("");	  
}
}
});
// A unit change recomputes with the new multiplier, or blanks the result if any input is empty.
pf_voltageunit
.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
@Override
public void onItemSelected(AdapterView<?> parentView,
View selectedItemView, int position, long id) {
if (pf_voltage.length() > 0 && pf_current.length() > 0 && pf_power.length() > 0) {
PowerFactorCalculate();
} else {
pf_pf.setText("");	  
}
}

@Override
public void onNothingSelected(AdapterView<?> parentView) {
}

});
pf_currentunit
.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
@Override
public void onItemSelected(AdapterView<?> parentView,
View selectedItemView, int position, long id) {
if (pf_voltage.length() > 0 && pf_current.length() > 0 && pf_power.length() > 0) {
PowerFactorCalculate();
} else {
pf_pf.setText("");	  
}
}

@Override
public void onNothingSelected(AdapterView<?> parentView) {
}

});
pf_powerunit
.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
@Override
public void onItemSelected(AdapterView<?> parentView,
View selectedItemView, int position, long id) {
if (pf_voltage.length() > 0 && pf_current.length() > 0 && pf_power.length() > 0) {
PowerFactorCalculate();
} else {
pf_pf.setText("");	  
}
}

@Override
public void onNothingSelected(AdapterView<?> parentView) {
}

});	 
// The interstitial is only tried when all three inputs held non-blank text before the reset.
pf_clear.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
if(pf_voltage.getText().toString().trim().length() > 0 && pf_current.getText().toString().trim().length() > 0 && pf_power.getText().toString().trim().length() > 0)
{
iAd();
} 
// These cached values are overwritten by the next PowerFactorCalculate anyway, and the setText
// calls below make the watchers blank the result field.
cunit=0;
vunit=0;
punit=0;
current=0;
power=0;
voltage=0;
pf=0;
pf_voltage.setText("");
pf_current.setText("");
pf_power.setText("");
pf_pf.setText("");
// Returns every spinner to index 0, the base unit.
pf_powerunit.setSelection(0);
pf_voltageunit.setSelection(0);
pf_currentunit.setSelection(0);
pf_power.requestFocus();
}
});
pf_share.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
SharePFResults();
}
});	    
}

/**
 * Callers guarantee all three fields are non-empty. Each value is parsed, scaled to base units by
 * its spinner position, and divided out. Example, single-phase: 2 kW, 230 V, 10 A gives power
 * 2000, voltage 230, current 10, and pf = 2000 / 2300 ≈ 0.8696. The same inputs in three-phase
 * give 2000 / (2300 * 1.732) ≈ 0.502.
 */
private void PowerFactorCalculate(){
power = Double.parseDouble(pf_power.getText().toString());
punit = pf_powerunit.getSelectedItemPosition();
if(punit==0)
{
power = power * 1;
}
else
{
// Position 1 is KiloWatt, e.g. 2 becomes 2000 W.
power = power * 1000;
}
voltage = Double.parseDouble(pf_voltage.getText().toString());
vunit = pf_voltageunit.getSelectedItemPosition();
if(vunit==0)
{
voltage = voltage * 1;
}
else
{
// Position 1 is KiloVolt, e.g. 0.4 becomes 400 V.
voltage = voltage * 1000;
}
current = Double.parseDouble(pf_current.getText().toString());
cunit = pf_currentunit.getSelectedItemPosition();
if(cunit==0)
{
current = current * 1;
}
else
{
// Position 1 is milliAmps, e.g. 500 becomes 0.5 A.
current = current * 0.001;
}
if(spfflag==0) {
// Double division does not throw: a zero voltage or current gives Infinity, or NaN when power is
// also zero, and that text is shown as is.
pf = power / (voltage*current);
}
else {
pf = power / (voltage*current*(Math.sqrt(3)));	
}
// String.valueOf prints the full double, e.g. 0.8695652173913043, with no rounding.
pf_pf.setText(String.valueOf(pf));
}

private void SharePFResults() {
// If any input is blank after trimming, nothing is shared.
if ((pf_power.getText().toString().trim().length() == 0 || pf_voltage.getText().toString().trim().length() == 0 || pf_current.getText().toString().trim().length() == 0)) {
} 
else
{
if(spfflag==0) {
ghead = ghead1;
}
else {
ghead = ghead2;
}
// Uses the inputs exactly as typed plus the unit names, not the converted values, and copies the
// result text currently displayed.
pfresultstring = 
ghead +"\n\n"+ getResources().getString(R.string.power_name) + " : " + pf_power.getText().toString() +" "+ pf_powerunit.getSelectedItem().toString()+"\n"+ 
getResources().getString(R.string.voltage_name) + " : " + pf_voltage.getText().toString() +" "+ pf_voltageunit.getSelectedItem().toString()+"\n"+
getResources().getString(R.string.current_name) + " : " + pf_current.getText().toString() +" "+ pf_currentunit.getSelectedItem().toString() + 
"\n\n"+getResources().getString(R.string.powerfactoroutput_name) + " : " + pf_pf.getText().toString() + 
"\n\n"+
"https://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";

    // Loaded here because currentDateTime reads tarrMonth and this is the only place it is filled.
    tarrMonth = getResources().getStringArray(R.array.month_array);
    final Calendar c = Calendar.getInstance();
    tYear = c.get(Calendar.YEAR);
    tMonth = c.get(Calendar.MONTH);
    tDay = c.get(Calendar.DAY_OF_MONTH);
    tHour = c.get(Calendar.HOUR_OF_DAY);
    tMinute = c.get(Calendar.MINUTE);
// E.g. 5 March at 9:05 becomes the month name followed by "05, <year> 9:05".
String currentDate = currentDateTime(tYear, tMonth,tDay,tHour, tMinute); 

Intent shareintent = new Intent(android.content.Intent.ACTION_SEND);
// The subject combines the app name with the timestamp.
shareintent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+" - "+currentDate);
shareintent.putExtra(android.content.Intent.EXTRA_TEXT, pfresultstring);
shareintent.setDataAndType(Uri.parse(""), "text/plain");
// The chooser lets the user pick which app receives the plain-text message.
startActivity(Intent.createChooser(shareintent, getResources().getString(R.string.rvia_name)));
}
}

private String currentDateTime(int cy,int cm, int cd, int ch, int cmin)
{
    // cm comes from Calendar.MONTH, which is zero-based, so month_array must list the months in
    // order starting from the first. Day and minute are padded: day 7, hour 9, minute 5 gives
    // "07" and "9:05".
    String tmon = tarrMonth[cm];
		     	   	tmon +=" "+LPad(""+cd,"0",2)+", "+cy+" "+ch+":"+LPad(""+cmin,"0",2);  
return tmon;
	}

/**
 * Prepends pad until the string reaches length: "5" becomes "05", while "12" or anything longer is
 * returned unchanged.
 */
private static String LPad(String str, String pad, int length)
{
    for (int len = str.length(); len < length; len++)
    {
str = pad + str;
}
return new String(str);
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {

MenuInflater inflater = getMenuInflater();
// The inflated menu supplies the clear, share and store items handled in onOptionsItemSelected.
inflater.inflate(R.menu.clearmenu, menu);

return true;

}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
// Handle item selection
switch (item.getItemId()) {
// Duplicates the clear button: same ad condition, resets and focus.
case R.id.clrmenu:
if(pf_voltage.getText().toString().trim().length() > 0 && pf_current.getText().toString().trim().length() > 0 && pf_power.getText().toString().trim().length() > 0)
{
iAd();
} 
cunit=0;
vunit=0;
punit=0;
current=0;
power=0;
voltage=0;
pf=0;
pf_voltage.setText("");
pf_current.setText("");
pf_power.setText("");
pf_pf.setText("");
pf_powerunit.setSelection(0);
pf_voltageunit.setSelection(0);
pf_currentunit.setSelection(0);
pf_power.requestFocus();
break;
case R.id.rsharemenu:
SharePFResults();
break;

// Opens the store listing with an ACTION_VIEW intent on a market: URI.
case R.id.adcfreemenu:
Intent intent1 = new Intent(Intent.ACTION_VIEW);
intent1.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
startActivity(intent1);
break;

default:
break;
}
// The superclass result is returned for every item, the handled ones included.
return super.onOptionsItemSelected(item);
}	 

private void iAd(){
    // Shows the ad only if one has finished loading; otherwise returns without waiting.
    if (mInterstitialAd.isLoaded()) {
    mInterstitialAd.show();
    }
}

@Override
public void onPause() {
 // The banner is paused, resumed and destroyed in step with the activity lifecycle; the null
 // checks cover a banner that was never assigned.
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
