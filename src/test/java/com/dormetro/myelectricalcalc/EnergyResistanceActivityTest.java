/*
 * Checks the resistive energy screen, E = R * I^2 * t, with resistance and current in chosen units
 * and time in seconds. It also covers rescaling when a unit changes, an empty result for an empty
 * input, and the clear and share actions. Every test starts from the same filled case of 2
 * KiloOhm, 500 milliAmps and 10 seconds.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnergyResistanceActivityTest {

    private static final int[] FIELDS = { R.id.esrresistance, R.id.esrcurrent, R.id.esrtime, R.id.esrenergy };
    private static final int[] UNITS = { R.id.esrresistanceunit, R.id.esrcurrentunit };

    /** 2 KiloOhm, 500 milliAmps, 10 seconds: E = R * I^2 * t. */
    private static EnergyResistanceActivity filled() {
        EnergyResistanceActivity a = start(EnergyResistanceActivity.class);
        unit(a, R.id.esrresistanceunit, 1);
        unit(a, R.id.esrcurrentunit, 1);
        type(a, R.id.esrresistance, "2");
        type(a, R.id.esrcurrent, "500");
        type(a, R.id.esrtime, "10");
        return a;
    }

    @Test
    public void energyIsResistanceTimesCurrentSquaredTimesTime() {
        EnergyResistanceActivity a = filled();
        assertEquals(a.getString(R.string.rstorage_head), a.getTitle().toString());
        // 2000 * 0.5^2 * 10 = 5000.0 joules.
        assertEquals("5000.0", text(a, R.id.esrenergy));
        unit(a, R.id.esrcurrentunit, 0);
        // Position 0 takes 500 as whole amps: 2000 * 500^2 * 10 = 5e9. Double.toString prints a
        // value that large in exponent form.
        assertEquals("5.0E9", text(a, R.id.esrenergy));
        type(a, R.id.esrtime, "");
        // An empty time empties the energy.
        assertEquals("", text(a, R.id.esrenergy));
        type(a, R.id.esrtime, ".");
        // The screen shows a lone dot typed into an input back as "0.".
        assertEquals("0.", text(a, R.id.esrtime));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        EnergyResistanceActivity a = filled();
        click(a, R.id.esrclear);
        assertCleared(a, FIELDS, UNITS);
        // Starts a new filled screen, because the clear button emptied the first one.
        a = filled();
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        EnergyResistanceActivity a = filled();
        String text = shareByButtonAndMenu(a, R.id.esrshare);
        assertTrue(text, text.contains("Resistance : 2 KiloOhm")
                && text.contains("Current : 500 milliAmps")
                && text.contains("Time (seconds) : 10")
                && text.contains("Energy (Joule) : 5000.0"));
    }
}
