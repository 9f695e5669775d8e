/*
 * Computes capacitive reactance, Xc = 1/(2πfC), live as the user types a frequency and a
 * capacitance, each with a unit picked from a spinner, and shows the result in a third field in
 * ohms or kilo-ohms. Every text change and every unit selection leads to one calculation method,
 * which runs only when both inputs hold text and otherwise blanks the result. A clear button and a
 * matching menu item reset fields, units and cached values, first showing an interstitial ad when
 * both inputs held text. A share action sends the inputs and result as plain text with a
 * timestamped subject, and a banner ad follows the activity's pause, resume and destroy.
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

public class CReactanceActivity extends AppCompatActivity
{
	/**
	 * The reactance field is only written by the code, never parsed as input.
	 */
	private EditText cr_frequency,cr_capacitance,cr_reactance;
	private Spinner cr_frequencyunit,cr_capacitanceunit,cr_reactanceunit;
	private Button cr_clear,cr_share;
	public String ghead,gfrequency,gcapacitance,greactance,crresultstring;

    private int tYear, tMonth, tDay, tHour, tMinute;
    /**
     * Spinner positions used by the last calculation, where 0 is the first entry (Hertz, Farad,
     * Ohm); both clear paths reset them to 0.
     */
    int funit=0, cpunit=0, rcunit=0;
    /**
     * Array order matters: positions from these spinners pick the scale branches in
     * CapacitiveReactanceCalculate, so reordering an array needs the matching branch changed too.
     */
    public String [] crfrq = {"Hertz","KiloHertz"};
    public String [] crcap = {"Farad","mFarad","\u00B5Farad","nFarad","pFarad"};
    public String [] crrct = {"Ohm","KiloOhm"};
    /**
     * Frequency and capacitance hold values converted to hertz and farads; reactance holds the
     * result already scaled to the chosen output unit.
     */
    double frequency,capacitance,reactance;
    /**
     * Filled in ShareCRResults and indexed by Calendar.MONTH, which counts from 0, so it needs at
     * least twelve entries.
     */
    public String [] tarrMonth;
    private AdRequest adRequest;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;


    @Override
 	public void onCreate (Bundle savedInstanceState){
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.creactance);

        mAdView = findViewById(R.id.adViewCReactance);
        // The banner becomes visible only once an ad has loaded; on failure GONE removes it so it
        // takes no layout space.
        mAdView . setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int errorcode) {
                mAdView.setVisibility(View.GONE);
            }
        });
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Each time the interstitial is closed a fresh ad is requested, so a later clear can show
        // another one.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
 		
 		// These labels serve as the window title and as the prompts of the three unit spinners.
 		gfrequency=this.getResources().getString(R.string.frequency_name);
 		gcapacitance=this.getResources().getString(R.string.capacitance_name);
 		greactance=this.getResources().getString(R.string.creactance1_name);
 		ghead=this.getResources().getString(R.string.creactance_head);

        this.setTitle(ghead);

        cr_frequency=findViewById(R.id.crfrequency);
 		cr_capacitance=findViewById(R.id.crcapacitance);
 		cr_reactance=findViewById(R.id.crreactance);
 		cr_frequencyunit = findViewById(R.id.crfrequencyunit);
 		cr_capacitanceunit= findViewById(R.id.crcapacitanceunit);
 		cr_reactanceunit= findViewById(R.id.crreactanceunit);
 		cr_clear=findViewById(R.id.crclear);
 		cr_share=findViewById(R.id.crshare);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, crfrq);
        adapter . setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cr_frequencyunit.setAdapter(adapter);
        cr_frequencyunit.setPrompt(gfrequency);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, crcap);
        adapter1 . setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cr_capacitanceunit.setAdapter(adapter1);
        cr_capacitanceunit.setPrompt(gcapacitance);

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, crrct);
        adapter2 . setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cr_reactanceunit.setAdapter(adapter2);
        cr_reactanceunit.setPrompt(greactance);

 		cr_frequency.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
        		// A lone "." becomes "0." with the cursor moved to the end; that setText re-enters
        		// this watcher with "0.", which parses as zero and takes the normal branch.
        		if(cr_frequency.length()>0 && cr_frequency.getText().toString().contentEquals(".")){
                    cr_frequency.setText("0.");
                    cr_frequency.setSelection(cr_frequency.getText().length());
        		} else {
        			// The calculation parses both fields, so it runs only when both have text;
        			// otherwise the old result is blanked so no stale value stays on screen.
        			if(cr_frequency.length()>0 && cr_capacitance.length()>0) {
        				CapacitiveReactanceCalculate();
        			} else {
        				cr_reactance.setText("");
        			}
        		}
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        cr_capacitance.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
            	if(cr_capacitance.length()>0 && cr_capacitance.getText().toString().contentEquals(".")){
                    cr_capacitance.setText("0.");
                    cr_capacitance.setSelection(cr_capacitance.getText().length());
        		} else {
        			if(cr_frequency.length()>0 && cr_capacitance.length()>0) {
        				CapacitiveReactanceCalculate();
        			} else {
        				cr_reactance.setText("");
        			}
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A unit change recomputes under the same guard, so the result follows the spinners
        // without retyping.
        cr_frequencyunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	@Override
        	public void onItemSelected(AdapterView<?> parent, View v,int position, long id) {             
        		if(cr_frequency.length()>0 && cr_capacitance.length()>0) {
        			CapacitiveReactanceCalculate();
        		} else {
        			cr_reactance.setText("");
        		}
        	}
        	@Override
        	public void onNothingSelected(AdapterView<?> parent){
        	}
        });

        cr_capacitanceunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	@Override
        	public void onItemSelected(AdapterView<?> parent, View v,int position, long id) {              
        		if(cr_frequency.length()>0 && cr_capacitance.length()>0) {
        			CapacitiveReactanceCalculate();
        		} else {
        			cr_reactance.setText("");
        		}                     
        	}            
            @Override
            public void onNothingSelected(AdapterView<?> parent){
            }
        });

        // Changing the output unit only rescales the result, since the inputs are parsed again.
        cr_reactanceunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    		@Override
            public void onItemSelected(AdapterView<?> parent, View v,int position, long id) {
				if(cr_frequency.length()>0 && cr_capacitance.length()>0) {
		   			CapacitiveReactanceCalculate();
		   		} else {
		   			cr_reactance.setText("");
		   		}       
    		}           
    		@Override
    		public void onNothingSelected(AdapterView<?> parent) {
    		}
        });

    	cr_clear.setOnClickListener(new View.OnClickListener() {         	
    		@Override
    		public void onClick(View v){
    			// The ad is shown only when clearing a filled form; this check trims spaces,
    			// unlike the watchers' length checks.
    			if(cr_frequency.getText().toString().trim().length()>0 && cr_capacitance.getText().toString().trim().length()>0) {
    				iAd(); //Interstitial Ad
    			}
    			// Emptying the fields fires the text watchers, which blank the result; the
    			// spinners return to their first entry and focus goes back to frequency.
    			funit=0;cpunit=0;rcunit=0;
    			frequency=0;capacitance=0;reactance=0;
    			cr_frequency.setText("");cr_capacitance.setText("");cr_reactance.setText("");
    			cr_frequencyunit.setSelection(0);cr_capacitanceunit.setSelection(0);cr_reactanceunit.setSelection(0);
    			cr_frequency.requestFocus();
    		}
        });

        cr_share.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v){
    	 		ShareCRResults();
    		}
        });
    }
   	
    private void CapacitiveReactanceCalculate(){
   		// parseDouble throws NumberFormatException on text it cannot read, so this relies on the
   		// field accepting only numeric text.
   		frequency=Double.parseDouble(cr_frequency.getText().toString());  
   		funit=cr_frequencyunit.getSelectedItemPosition();
   		// Any position other than 0 is treated as kilohertz and multiplied by 1000.
   		if(funit==0){                                                       //Hertz
  			frequency=frequency*1;
    	}else{                                                              //KiloHertz
    		frequency=frequency*1000;
    	}      
        capacitance=Double.parseDouble(cr_capacitance.getText().toString());
         // Capacitance
        cpunit=cr_capacitanceunit.getSelectedItemPosition();
        // Positions 1 to 4 scale by 10^-3 down to 10^-12; any other position leaves the value as
        // typed. Example: 10 at position 2 becomes 0.00001 F.
        if(cpunit==0){                                                      //Farad
            capacitance=capacitance*1;
        }else if(cpunit==1){                                                //mFarad
            capacitance=capacitance*0.001;
        }else if(cpunit==2){                                                //&#181;Farad
            capacitance=capacitance*0.000001;
        }else if(cpunit==3){                                                //nFarad
        	capacitance=capacitance*0.000000001;
        }else if(cpunit==4){                                                //pFarad
        	capacitance=capacitance*0.000000000001;
        }
          
    	//Reactance Unit
        rcunit=cr_reactanceunit.getSelectedItemPosition();

        // Reactance
    	reactance=1/(2*Math.PI*frequency*capacitance);
   
        // Example: 50 Hz and 10 µF give 1/(2π × 50 × 0.00001) ≈ 318.31 ohms, which the kilo-ohm
        // branch turns into about 0.31831. A zero frequency or capacitance divides by zero, which
        // in double arithmetic gives Infinity rather than an exception.
        if(rcunit==0){                                                      //Ohm
            reactance=reactance*1;
        }else{                                                            //KiloOhm
            reactance=reactance*0.001;
        }

        // Double's string form switches to scientific notation below 10^-3 or from 10^7 upward,
        // e.g. 1.0E-4.
        cr_reactance.setText(String.valueOf(reactance));

        // Full-precision doubles such as "318.3098861837907" (17 characters) get the smaller text
        // size.
        if (cr_reactance.length() > 15){
            cr_reactance.setTextSize(16);
        } else {
            cr_reactance.setTextSize(18);
        }               
    }
   	
    private void ShareCRResults() {
    	// Nothing is shared when either input is blank after trimming.
    	if( cr_frequency.getText().toString().trim().length()==0 ||
            cr_capacitance.getText().toString().trim().length()==0) {
                return;
        }

        // The message lists the heading, each input with its unit label, then the reactance with
        // its unit label, followed by a fixed store link.
        crresultstring=this.getResources().getString(R.string.creactance_head)+"\n\n"+this.getResources().getString(R.string.frequency_name)+" : "+
        		cr_frequency.getText().toString()+" "+cr_frequencyunit.getSelectedItem().toString()+"\n"+
                this.getResources().getString(R.string.capacitance_name)+" : "+cr_capacitance.getText().toString()+" "+cr_capacitanceunit.getSelectedItem().toString()+"\n\n"+
                this.getResources().getString(R.string.creactance_name)+" : "+cr_reactance.getText().toString()+" "+cr_reactanceunit.getSelectedItem().toString()+
                "\n\nhttps://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";

        // The timestamp fields are refreshed from the device's current time on every share.
        tarrMonth = this.getResources().getStringArray(R.array.month_array);
        final Calendar c = Calendar.getInstance();
        tYear = c.get(Calendar.YEAR);
        tMonth = c.get(Calendar.MONTH);
        tDay = c.get(Calendar.DAY_OF_MONTH);
        tHour = c.get(Calendar.HOUR_OF_DAY);
        tMinute = c.get(Calendar.MINUTE);

        String mydate = currentDateTime(tYear, tMonth, tDay, tHour, tMinute);

        Intent i=new Intent(android.content.Intent.ACTION_SEND);

        i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+" - "+mydate);
        i.putExtra(Intent.EXTRA_TEXT,crresultstring);
        // The text/plain type limits the chooser to apps that accept plain text sends; the chooser
        // title comes from rvia_name.
        i.setDataAndType(Uri.parse(""), "text/plain");
        startActivity(Intent.createChooser(i, getResources().getString(R.string.rvia_name)));
            	
    }
   
    private String currentDateTime(int year, int month, int day, int hour,
    		int minute) {
    	// Day and minute are padded to two digits, while the hour prints as it is. Example: month
    	// 0, day 5, 9:07 gives the first month_array entry followed by "05, <year> 9:07".
    	return tarrMonth[month]+" "+LPad(""+day,"0",2)+", "+year+" "+hour+":"+LPad(""+minute,"0",2);
    }

    // Prepends pad once for each character v is short of len
    private static String LPad(String v, String pad, int len) {
    	for(int n = v.length(); n < len; n++) v = pad + v;
    	// A string already at or beyond len, such as "12" with len 2, comes back unchanged.
    	return new String(v);
    }
    	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.clearmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Each case breaks to the shared return, so the superclass result is returned even for
    	// items handled here.
    	switch (item.getItemId()){
    		case R.id.rsharemenu:           
                ShareCRResults();
    		break;
    		// This repeats the clear button's steps, so a change to the reset must be made in both
    		// places.
    		case R.id.clrmenu:
    			if(cr_frequency.getText().toString().trim().length() > 0 && cr_capacitance.getText().toString().trim().length() > 0) {
    				iAd();  //Interstitial Ad
                }
                funit=0;cpunit=0;rcunit=0;
                frequency=0;capacitance=0;reactance=0;
                cr_frequency.setText("");cr_capacitance.setText("");cr_reactance.setText("");
                cr_frequencyunit.setSelection(0);cr_capacitanceunit.setSelection(0);cr_reactanceunit.setSelection(0);
                cr_frequency.requestFocus();
    		break;
    		case R.id.adcfreemenu:
                // Opens another package's store listing through the market scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
                startActivity(intent);
            break;           
            }
        return super.onOptionsItemSelected(item);
    }

    // Shows the interstitial ad if one has finished loading
    private void iAd() {
        // When no ad has finished loading, the clear goes ahead with no ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass call, resumed after super.onResume and
        // destroyed before super.onDestroy, in step with the activity's lifecycle.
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
