/*
 * Calculates the energy dissipated in a resistor from resistance, current and time, and writes the
 * product R·I²·t into the energy field. onCreate wires three text watchers and two unit spinners
 * to EnergyResistanceCalculate, which runs only when all three inputs are non-empty. Clearing,
 * from the button or the menu, resets the stored values and the inputs, and first shows an
 * interstitial ad when all three inputs were filled. Sharing builds a plain-text summary with a
 * timestamp from currentDateTime and hands it to a chooser, while the banner ad follows the
 * activity lifecycle.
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

public class EnergyResistanceActivity extends AppCompatActivity
{
    private EditText esr_resistance;
    private EditText esr_current;
    private EditText esr_time;
    private EditText esr_energy;
    private Button      esr_clear;
    private Button      esr_share;
    private Spinner     esr_resistanceunit;
    private Spinner     esr_currentunit;

    /**
     * Working values written only by EnergyResistanceCalculate and zeroed by clear; resistance and
     * current hold the values after unit scaling, not the raw text.
     */
    double resistance;
    /**
     * runit and cunit mirror the spinner positions: 0 means the first entry of esrres or esrcur,
     * and any other position selects the scaled unit.
     */
    int runit = 0;
    double current;
    int cunit = 0;
    double time;
    double esr;

    public String esrresultstring;
    /**
     * Array order drives the scaling in EnergyResistanceCalculate: index 0 is the base unit and
     * index 1 is milli for current or kilo for resistance, so reordering these entries changes the
     * math.
     */
    public String[] esrcur = {"Amps", "milliAmps"};
    public String[] esrres = {"Ohm", "KiloOhm"};

    public String gresistance;
    public String gcurrent;
    public String ghead;

    /**
     * Timestamp parts captured when sharing; tMonth is the zero-based Calendar month, used
     * directly as an index into tarrMonth.
     */
    private int tYear;
    private int tMonth;
    private int tDay;
    private int tHour;
    private int tMinute;
    /**
     * Filled from the month_array resource in ShareESRResults just before currentDateTime reads
     * it, so it needs an entry for every Calendar month index.
     */
    public String[] tarrMonth;

    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private AdRequest adRequest;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esresistance);

        // The banner is shown once an ad loads and hidden again if loading fails, so a failed load
        // leaves no empty ad space.
        mAdView = findViewById(R.id.adViewESResistance);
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

        // Loaded up front so that iAd can show it immediately when a filled form is cleared.
        mInterstitialAd = new InterstitialAd(EnergyResistanceActivity.this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                // Requests a new ad after each close so that one is ready for the next clear.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        gresistance = getResources().getString(R.string.resistance_name);
        gcurrent = getResources().getString(R.string.current_name);

        ghead = getResources().getString(R.string.rstorage_head);
        setTitle(ghead);

        esr_resistance = findViewById(R.id.esrresistance);
        esr_current = findViewById(R.id.esrcurrent);
        esr_time = findViewById(R.id.esrtime);
        esr_energy = findViewById(R.id.esrenergy);

        esr_resistanceunit = findViewById(R.id.esrresistanceunit);
        esr_currentunit = findViewById(R.id.esrcurrentunit);

        esr_clear = findViewById(R.id.esrclear);
        esr_share = findViewById(R.id.esrshare);

        // Spinner entries come from esrres and esrcur, so the selected position maps directly onto
        // the unit index used in the calculation.
        ArrayAdapter<String> dadapterunit = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, esrres);
        dadapterunit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        esr_resistanceunit.setAdapter(dadapterunit);
        esr_resistanceunit.setPrompt(gresistance);

        ArrayAdapter<String> dcurrentadapterunit = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, esrcur);
        dcurrentadapterunit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        esr_currentunit.setAdapter(dcurrentadapterunit);
        esr_currentunit.setPrompt(gcurrent);

        esr_resistance.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count)
            {
                // A lone "." becomes "0." so it can be parsed as a number
                if ((esr_resistance.length()>0) && esr_resistance.getText().toString().contentEquals("."))
                {
                    // Setting the text re-enters this watcher with "0."; that pass takes the else
                    // branch and recalculates if the other inputs are filled.
                    esr_resistance.setText("0.");
                    // Moves the cursor after the inserted "0." so that typing continues at the
                    // end.
                    esr_resistance.setSelection(esr_resistance.getText().length());
                }
                else
                {
                    // All three inputs must be non-empty before parsing; otherwise the result is
                    // blanked rather than left showing a value for old inputs.
                    if (esr_resistance.length() > 0 && esr_current.length() > 0 && esr_time.length() > 0)
                        EnergyResistanceCalculate();
                    else
                        esr_energy.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        esr_current.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count)
            {
                // Same handling as the resistance watcher, so every input field recalculates on
                // each edit under identical rules.
                if ((esr_current.length()>0) && esr_current.getText().toString().contentEquals("."))
                {
                    esr_current.setText("0.");
                    esr_current.setSelection(esr_current.getText().length());
                }
                else
                {
                    if (esr_resistance.length() > 0 && esr_current.length() > 0 && esr_time.length() > 0)
                        EnergyResistanceCalculate();
                    else
                        esr_energy.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        esr_time.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count)
            {
                if ((esr_time.length()>0) && esr_time.getText().toString().contentEquals("."))
                {
                    esr_time.setText("0.");
                    esr_time.setSelection(esr_time.getText().length());
                }
                else
                {
                    if (esr_resistance.length() > 0 && esr_current.length() > 0 && esr_time.length() > 0)
                        EnergyResistanceCalculate();
                    else
                        esr_energy.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        esr_resistanceunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id)
            {
                // Changing a unit on its own recomputes the result, using the same
                // all-three-filled rule as the text watchers.
                if (esr_resistance.length() > 0 && esr_current.length() > 0 && esr_time.length() > 0)
                    EnergyResistanceCalculate();
                else
                    esr_energy.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
        });

        esr_currentunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id)
            {
                if (esr_resistance.length() > 0 && esr_current.length() > 0 && esr_time.length() > 0)
                    EnergyResistanceCalculate();
                else
                    esr_energy.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
        });

        esr_clear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The interstitial is offered only when a complete form is being cleared; an empty
                // or partly filled form clears with no ad.
                if ((esr_resistance.getText().toString().trim().length() > 0) &&
                    (esr_current.getText().toString().trim().length() > 0) &&
                    (esr_time.getText().toString().trim().length() > 0))
                {
                    iAd();
                }
                cunit = 0;
                runit = 0;
                current = 0;
                resistance = 0;
                time = 0;
                esr = 0;

                // Clearing the text fires each watcher, which finds an empty field and blanks the
                // energy output, so no parse runs during the reset.
                esr_resistance.setText("");
                esr_current.setText("");
                esr_time.setText("");
                esr_energy.setText("");

                // Position 0 restores the base units, matching the runit and cunit values set
                // above.
                esr_resistanceunit.setSelection(0);
                esr_currentunit.setSelection(0);

                esr_resistance.requestFocus();
            }
        });

        esr_share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                ShareESRResults();
            }
        });
    }

    /**
     * Reads the three inputs fresh on each call rather than relying on the stored fields. For
     * example, 2 KiloOhm, 10 milliAmps and a time of 3 give 2000 × 0.01 × 0.01 × 3 = 0.6. Time is
     * used as typed with no unit conversion, so the result follows whatever time unit the user
     * enters. Callers invoke it only after checking that all three fields have text.
     */
    private void EnergyResistanceCalculate()
    {
        resistance = Double.parseDouble(esr_resistance.getText().toString());
        runit = esr_resistanceunit.getSelectedItemPosition();
        // Position 0 leaves ohms unchanged; any other position treats the value as kilo-ohms and
        // multiplies it by 1000.
        if(runit == 0)
            resistance *= 1.0;
        else
            resistance *= 1000.0;

        current = Double.parseDouble(esr_current.getText().toString());
        cunit = esr_currentunit.getSelectedItemPosition();
        // Position 0 leaves amps unchanged; any other position treats the value as milliamps and
        // multiplies it by 0.001.
        if(cunit == 0)
            current *= 1.0;
        else
            current *= 0.001;

        time = Double.parseDouble(esr_time.getText().toString());
        // Dissipated energy: E = R * I^2 * t
        esr = resistance*this.current*this.current*time;
        // String.valueOf prints the raw double, so results can show many decimals, or exponent
        // form for very small or very large values.
        esr_energy.setText(String.valueOf(esr));
    }

    /**
     * Shares only when all three inputs have non-blank text; otherwise it does nothing. The
     * summary quotes the fields as typed, each with its selected unit name, plus the current
     * energy text. The subject line carries the app name and a timestamp.
     */
    private void ShareESRResults()
    {
        if((esr_resistance.getText().toString().trim().length() == 0) ||
                (esr_current.getText().toString().trim().length() == 0) ||
                (esr_time.getText().toString().trim().length() == 0))
        {

        }
        else
        {
            esrresultstring =getResources().getString(R.string.rstorage_head)+"\n\n"+
                    getResources().getString(R.string.resistance_name)+" : "+esr_resistance.getText().toString()+
                    " "+esr_resistanceunit.getSelectedItem().toString()+"\n"+
                    getResources().getString(R.string.current_name)+" : "+esr_current.getText().toString()+
                    " "+esr_currentunit.getSelectedItem().toString()+"\n"+
                    getResources().getString(R.string.time_name)+" : "+esr_time.getText().toString()+"\n\n"+
                    getResources().getString(R.string.estorage_name)+" : "+esr_energy.getText().toString()+"\n\n"+
                    "https://play.google.com/store/apps/details?id=com.dormetro.MyElectricalCalculator";

            // Month names are loaded here because currentDateTime, called just below, indexes
            // tarrMonth.
            tarrMonth = getResources().getStringArray(R.array.month_array);
            final Calendar c = Calendar.getInstance();
            tYear = c.get(Calendar.YEAR);
            tMonth = c.get(Calendar.MONTH);
            tDay = c.get(Calendar.DAY_OF_MONTH);
            tHour = c.get(Calendar.HOUR_OF_DAY);
            tMinute = c.get(Calendar.MINUTE);

            String tstamp = currentDateTime(tYear, tMonth, tDay, tHour, tMinute);
            Intent rshareIntent = new Intent(Intent.ACTION_SEND);
            rshareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+" - "+tstamp);
            rshareIntent.putExtra(Intent.EXTRA_TEXT, esrresultstring);
            // The text/plain type marks the payload as plain text, so the chooser offers apps that
            // accept text.
            rshareIntent.setDataAndType(Uri.parse(""), "text/plain");
            // Wrapping the intent in a chooser lets the user pick the target app each time, with
            // rvia_name as the dialog title.
            startActivity(Intent.createChooser(rshareIntent, getResources().getString(R.string.rvia_name)));
        }
    }

    /**
     * Produces the month name, padded day, year, hour and padded minute; for example, day 7 at
     * hour 9, minute 5 gives "07" and "9:05", because the hour is never padded.
     */
    private String currentDateTime(int year, int mon, int day, int hour, int min)
    {
        // Day and minute are left-padded to two digits. For example, day 7 becomes "07".
        return tarrMonth[mon]+" "+LPad(""+day, "0", 2)+", "+year+" "+hour+":"+LPad(""+min, "0", 2);
    }

    /**
     * Prepends with once for each missing character up to length, so "7" at width 2 becomes "07".
     * A string already at or past length is returned unchanged, and the count assumes with is a
     * single character.
     */
    private static String LPad(String str, String with, int length)
    {
        for (int len = str.length(); len < length; len++)
            str = with + str;
        return new String(str);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuinflater = getMenuInflater();
        // Inflates the clearmenu resource, whose item ids are handled in onOptionsItemSelected.
        menuinflater.inflate(R.menu.clearmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        Intent i;
        // After any handled case, control still reaches the superclass call after the switch, and
        // that call's return value becomes the result.
        switch (menuitem.getItemId())
        {
            case R.id.rsharemenu:
                ShareESRResults();
                break;
            case R.id.clrmenu:
                // Repeats the clear button's reset step for step, so a change to one needs the
                // same change in the other.
                if ((esr_resistance.getText().toString().trim().length() > 0) &&
                    (esr_current.getText().toString().trim().length() > 0) &&
                    (esr_time.getText().toString().trim().length() > 0))
                {
                    iAd();
                }
                cunit = 0;
                runit = 0;
                current = 0;
                resistance = 0;
                time = 0;
                esr = 0;

                esr_resistance.setText("");
                esr_current.setText("");
                esr_time.setText("");
                esr_energy.setText("");

                esr_resistanceunit.setSelection(0);
                esr_currentunit.setSelection(0);

                esr_resistance.requestFocus();
                break;
            case R.id.adcfreemenu:
                // Opens a store page through the market scheme; as the last case, it needs no
                // break.
                i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id="+"com.dormetro.MyElectricalCalculator"));
                startActivity(i);
        }
        return super.onOptionsItemSelected(menuitem);
    }

    /**
     * Shows the interstitial only if it has finished loading; otherwise the clear goes ahead with
     * no ad.
     */
    private void iAd()
    {
        if (mInterstitialAd.isLoaded())
            mInterstitialAd.show();
    }

    @Override
    public void onPause()
    {
        // The banner is paused before the superclass pause and resumed after the superclass
        // resume, so ad work stops while the activity is not in the foreground.
        if (mAdView != null)
        {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (mAdView != null)
        {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy()
    {
        // Destroys the banner before the activity is torn down so that the ad view releases its
        // resources.
        if (mAdView != null)
        {
           mAdView.destroy();
    }
        super.onDestroy();
    }
}
