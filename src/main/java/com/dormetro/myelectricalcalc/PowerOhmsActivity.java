/*
 * Computes electrical power from a voltage and either a current or a resistance, and shows it in
 * watts or kilowatts. Edits to either input field and changes to any of the three unit spinners
 * all lead to PowerOhmsCalculate, which rereads the widgets each time and writes the power field;
 * when an input is empty, the power field is blanked instead. The pselect flag is set by the two
 * radio buttons and kept across recreation. It decides whether the middle field is read as current
 * or resistance, and which unit list its spinner shows. The rest of the screen handles clearing,
 * sharing the result as plain text with a timestamped subject, and a banner ad plus an
 * interstitial ad.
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

public class PowerOhmsActivity extends AppCompatActivity {

    /**
     * pselect is 0 when the middle field holds current and 1 when it holds resistance. The unit
     * fields hold the last spinner positions read by the calculation, where position 0 is the base
     * unit.
     */
    int pselect=0,cunit=0,punit=0,runit=0,vunit=0;
    /**
     * Order in the unit arrays matters: PowerOhmsCalculate treats position 0 as the base unit and
     * position 1 as the scaled one, so reordering an array would swap its scale factors.
     */
    public String[] tarrMonth,pcur,ppow,pvol,pres;
    public String gvoltage,gcurrent,gpower,gresistance,ghead,presultstring;

    //Radio
    private RadioButton pohms_curradio,pohms_resradio;
    //EditText
    private EditText pohms_voltage,pohms_curres,pohms_power;
    //Spinner
    private Spinner pohms_voltageunit,pohms_curresunit,pohms_powerunit;
    //Button
    private Button pohms_clear,pohms_share;
    //TextView
    private TextView pohms_currestext;
    //Value
    double voltage,current,resistance,power;
    //ADS
    private AdView mAdView;
    private AdRequest adRequest;
    /**
     * Reloaded by its close listener each time it is dismissed, so a later clear can show another
     * one.
     */
    private InterstitialAd mInterstitialAd;
    //Date Time
    private int tYear, tMonth, tDay, tHour, tMinute;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.powerohms);

        mAdView = findViewById(R.id.adViewPOhms);
        // The banner is visible only while an ad is loaded; a failed load sets it to GONE, so it
        // takes no space in the layout.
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

        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }});

        pohms_currestext = findViewById(R.id.pohmscurrestext);
        pohms_voltage = findViewById(R.id.pohmsvoltage);
        pohms_curres = findViewById(R.id.pohmscurres);
        pohms_power = findViewById(R.id.pohmspower);
        pohms_voltageunit = findViewById(R.id.pohmsvoltageunit);
        pohms_curresunit = findViewById(R.id.pohmscurresunit);
        pohms_powerunit = findViewById(R.id.pohmspowerunit);
        pohms_curradio = findViewById(R.id.pohmscurradio);
        pohms_resradio = findViewById(R.id.pohmsresradio);
        pohms_clear = findViewById(R.id.pohmsclear);
        pohms_share = findViewById(R.id.pohmsshare);

        pselect = 0;
        cunit = 0;
        punit = 0;
        runit = 0;
        vunit = 0;

        pcur = new String[] {"Amps","milliAmps"};
        ppow = new String[] {"Watt","KiloWatt"};
        pvol = new String[] {"Volt","KiloVolt"};
        pres = new String[] {"Ohm","KiloOhm"};

        gvoltage = getResources().getString(R.string.voltage_name);
        gcurrent = getResources().getString(R.string.current_name);
        gpower = getResources().getString(R.string.power_name);
        gresistance = getResources().getString(R.string.resistance_name);
        ghead = getResources().getString(R.string.power_head);
        setTitle(ghead);

        // The middle spinner starts with the current units because pselect starts at 0; the radio
        // handlers swap its adapter later.
        ArrayAdapter<String> pvoladapter = new ArrayAdapter<String>(PowerOhmsActivity.this, android.R.layout.simple_spinner_item, pvol);
        pvoladapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pohms_voltageunit.setAdapter(pvoladapter);
        pohms_voltageunit.setPrompt(gvoltage);

        ArrayAdapter<String> fcuradapter = new ArrayAdapter<String>(PowerOhmsActivity.this, android.R.layout.simple_spinner_item, pcur);
        fcuradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pohms_curresunit.setAdapter(fcuradapter);
        pohms_curresunit.setPrompt(gcurrent);

        ArrayAdapter<String> fcpoweradapter = new ArrayAdapter<String>(PowerOhmsActivity.this, android.R.layout.simple_spinner_item, ppow);
        fcpoweradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pohms_powerunit.setAdapter(fcpoweradapter);
        pohms_powerunit.setPrompt(gpower);

        // The code does not group the two radio buttons, so each click unchecks the other by hand.
        // Swapping the adapter resets the middle spinner to its first unit. Blanking the field
        // makes its watcher clear the now stale power.
        pohms_curradio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pselect=0;
                pohms_resradio.setChecked(false);
                pohms_currestext.setText(gcurrent);
                pohms_curres.requestFocus();
                pohms_curres.setText("");
                ArrayAdapter<String> fcuradapter = new ArrayAdapter<String>(PowerOhmsActivity.this, android.R.layout.simple_spinner_item, pcur);
                fcuradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                pohms_curresunit.setAdapter(fcuradapter);
                pohms_curresunit.setPrompt(gcurrent);
            }
        });

        pohms_resradio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pselect=1;
                pohms_curradio.setChecked(false);
                pohms_currestext.setText(gresistance);
                pohms_curres.requestFocus();
                pohms_curres.setText("");
                ArrayAdapter<String> fresadapter = new ArrayAdapter<String>(PowerOhmsActivity.this, android.R.layout.simple_spinner_item, pres);
                fresadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                pohms_curresunit.setAdapter(fresadapter);
                pohms_curresunit.setPrompt(gresistance);
            }
        });

        pohms_voltage.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // A lone "." is rewritten to "0." and the cursor is moved to the end. The setText
                // call re-enters this watcher, which then sees "0." and calculates if the other
                // field has text; Double.parseDouble accepts "0.".
                if (pohms_voltage.length() > 0 && pohms_voltage.getText().toString().contentEquals(".")) {
                    pohms_voltage.setText("0.");
                    pohms_voltage.setSelection(pohms_voltage.getText().length());
                } else if(pohms_voltage.length() > 0 && pohms_curres.length() > 0) {
                    PowerOhmsCalculate();
                } else {
                    pohms_power.setText("");
                }
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        pohms_curres.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Same rule as the voltage watcher, applied to the current or resistance field.
                if (pohms_curres.length() > 0 && pohms_curres.getText().toString().contentEquals(".")) {
                    pohms_curres.setText("0.");
                    pohms_curres.setSelection(pohms_curres.getText().length());
                } else if(pohms_voltage.length() > 0 && pohms_curres.length() > 0) {
                    PowerOhmsCalculate();
                } else {
                    pohms_power.setText("");
                }
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A unit change recalculates at once. A spinner also reports its initial selection after
        // layout; with empty fields, that only blanks the power field.
        pohms_voltageunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(pohms_voltage.length() > 0 && pohms_curres.length() > 0) {
                    PowerOhmsCalculate();
                } else {
                    pohms_power.setText("");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        pohms_curresunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(pohms_voltage.length() > 0 && pohms_curres.length() > 0) {
                    PowerOhmsCalculate();
                } else {
                    pohms_power.setText("");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Changing the power unit recomputes from the inputs rather than rescaling the text
        // already shown.
        pohms_powerunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(pohms_voltage.length() > 0 && pohms_curres.length() > 0) {
                    PowerOhmsCalculate();
                } else {
                    pohms_power.setText("");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        pohms_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The interstitial is offered only when both inputs had text, so clearing an
                // already empty screen never calls iAd.
                if( pohms_voltage.getText().toString().trim().length() > 0 && pohms_curres.getText().toString().trim().length() > 0) {
                    iAd();
                }
                // Clearing the text and resetting the spinners to 0 triggers the listeners above.
                // Each one finds an empty field and blanks the power field again.
                cunit = 0;
                punit = 0;
                runit = 0;
                vunit = 0;
                current = 0;
                power = 0;
                resistance = 0;
                voltage = 0;
                pohms_power.setText("");
                pohms_curres.setText("");
                pohms_voltage.setText("");
                pohms_powerunit.setSelection(0);
                pohms_curresunit.setSelection(0);
                pohms_voltageunit.setSelection(0);
                pohms_voltage.requestFocus();
            }
        });

        pohms_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharePowerResults();
            }
        });

        // A rotation builds the screen anew with pselect at 0. A saved resistance mode is put back
        // through its radio before the fields get their text back.
        if (savedInstanceState != null && savedInstanceState.getInt("pselect") == 1) {
            pohms_resradio.performClick();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the mode is stored here. The views restore the field text themselves after
        // onCreate, which is why the mode has to be in place first.
        outState.putInt("pselect", pselect);
    }

    private void PowerOhmsCalculate() {

        // Every call rereads all inputs and converts them to base units first: KiloVolt multiplies
        // by 1000, milliAmps by 0.001 and KiloOhm by 1000. After the call, voltage, current and
        // resistance hold volts, amps and ohms.
        voltage = Double.parseDouble(pohms_voltage.getText().toString());
        vunit = pohms_voltageunit.getSelectedItemPosition();
        if(vunit == 0) {
            voltage *= 1.0;
        }
        else {
            voltage *= 1000.0;
        }
        if(pselect==0) {
            current = Double.parseDouble(pohms_curres.getText().toString());
            cunit = pohms_curresunit.getSelectedItemPosition();
            if (cunit == 0) {
                current *= 1.0;
            } else {
                current *= 0.001;
            }
            punit = pohms_powerunit.getSelectedItemPosition();
            // Example: 230 Volt with 500 milliAmps gives 230 × 0.5 = 115 W, or 0.115 once the
            // kilowatt division below applies.
            power = voltage * current;
        }
        else if(pselect==1) {
            resistance = Double.parseDouble(pohms_curres.getText().toString());
            runit = pohms_curresunit.getSelectedItemPosition();
            if (runit == 0) {
                resistance *= 1.0;
            } else {
                resistance *= 1000.0;
            }
            punit = pohms_powerunit.getSelectedItemPosition();
            // P = V²/R. Example: 230 Volt across 1 KiloOhm gives 52900 / 1000 = 52.9 W. In double
            // arithmetic, a resistance of 0 gives Infinity, or NaN when the voltage is also 0, and
            // that text is shown as it is.
            power = (voltage * voltage) / resistance;
        }

        // Power is in watts at this point; position 1 divides by 1000 to show kilowatts.
        if(punit == 0) {
            power *= 1.0;
        }
        else {
            power /= 1000.0;
        }
        // String.valueOf switches to exponent form for magnitudes below 10^-3 or from 10^7 up, so
        // 12,000,000 W shows as 1.2E7.
        pohms_power.setText(String.valueOf(power));

        // Results longer than 15 characters are drawn at 16sp instead of 18sp, to fit more digits
        // in the field.
        if(pohms_power.length() > 15) {
            pohms_power.setTextSize(16);
        } else {
            pohms_power.setTextSize(18);
        }
    }

    private void SharePowerResults() {
        // Nothing is shared unless both inputs have text. The middle line takes its label from
        // pohms_currestext, so it reads as current or resistance to match the mode.
        if(pohms_voltage.getText().toString().trim().length()!=0 && pohms_curres.getText().toString().trim().length()!=0) {
            // The body is built from the displayed text and spinner labels, not from the computed
            // doubles, so it repeats exactly what is on screen. It ends with a fixed store link
            // line.
            presultstring = getResources().getString(R.string.power_head) + "\n\n" +
                    getResources().getString(R.string.voltage_name) + " : " + pohms_voltage.getText().toString() + " " + pohms_voltageunit.getSelectedItem().toString() + "\n" +
                    pohms_currestext.getText().toString() + " : " + pohms_curres.getText().toString() + " " + pohms_curresunit.getSelectedItem().toString() + "\n\n" +
                    getResources().getString(R.string.power_name) + " : " + pohms_power.getText().toString() + " " + pohms_powerunit.getSelectedItem().toString() + "\n\n" +
                    "https://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";

            // Calendar.MONTH is zero-based and indexes month_array directly, so the array must
            // list the months starting with January.
            tarrMonth = getResources().getStringArray(R.array.month_array);

            Calendar c = Calendar.getInstance();
            tYear = c.get(Calendar.YEAR);
            tMonth = c.get(Calendar.MONTH);
            tDay = c.get(Calendar.DAY_OF_MONTH);
            tHour = c.get(Calendar.HOUR_OF_DAY);
            tMinute = c.get(Calendar.MINUTE);

            String mytext = currentDateTime(tYear,tMonth,tDay,tHour,tMinute);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - " + mytext);
            shareIntent.putExtra(Intent.EXTRA_TEXT, presultstring);
            shareIntent.setDataAndType(Uri.parse(""), "text/plain");
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.rvia_name)));
        }
    }

    private String currentDateTime(int tYear, int tMonth, int tDay, int tHour, int tMinute) {
        // Day and minute are zero-padded to two digits, but the hour is not. Example: day 5, hour
        // 9 and minute 7 appear as "05" and "9:07" around the year.
        return tarrMonth[tMonth] + " " + LPad("" + tDay, "0", 2) + ", " + tYear + " " + tHour + ":" + LPad("" + tMinute, "0", 2);
    }

    /**
     * Prepends Pad until str reaches the given length; a longer string comes back unchanged.
     * Examples: LPad("7","0",2) gives "07" and LPad("12","0",2) gives "12".
     */
    private static String LPad(String str, String Pad, int length) {
        for (int i = str.length(); i < length; i++) {
            str = Pad + str;
        }
        return new String(str);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.clearmenu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu items repeat the share and clear buttons. Every case falls through to the
        // superclass call after the switch.
        switch(item.getItemId()) {
            case R.id.rsharemenu:
                SharePowerResults();
                break;

            case R.id.clrmenu:
                // Duplicates the clear button's handler, so any change to one needs the same
                // change here.
                if( pohms_voltage.getText().toString().trim().length() > 0 && pohms_curres.getText().toString().trim().length() > 0) {
                    iAd();
                }
                cunit = 0;
                punit = 0;
                runit = 0;
                vunit = 0;
                current = 0;
                power = 0;
                resistance = 0;
                voltage = 0;
                pohms_power.setText("");
                pohms_curres.setText("");
                pohms_voltage.setText("");
                pohms_powerunit.setSelection(0);
                pohms_curresunit.setSelection(0);
                pohms_voltageunit.setSelection(0);
                pohms_voltage.requestFocus();
                break;

            case R.id.adcfreemenu:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens a store listing through a market URI with ACTION_VIEW.
                intent.setData(Uri.parse("market://details?id=com.dormetro.MyElectricalCalculator"));
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }



    private void iAd() {
        // Shows the interstitial only if its load has finished; otherwise the clear goes ahead
        // with no ad. The close listener in onCreate starts the next load.
        if(mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass onPause and resumed after the superclass
        // onResume, so its work stops while the screen is hidden.
        if(mAdView!=null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mAdView!=null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down; the null checks cover a destroy
        // that happens before onCreate assigned it.
        if(mAdView!=null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
