/*
 * Checks the capacitor stored-energy screen. It covers E = C * V^2 / 2 from the chosen units, an
 * empty result when an input is emptied, and the clear and share actions. Every test starts from
 * filled, which sets both unit spinners before typing the fixed 4 µFarad, 1 KiloVolt case.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnergyCapacitanceActivityTest {

    private static final int[] FIELDS = { R.id.esccapacitance, R.id.escvoltage, R.id.escenergy };
    private static final int[] UNITS = { R.id.esccapacitanceunit, R.id.escvoltageunit };

    /** 4 \u00b5Farad, 1 KiloVolt: E = C * V^2 / 2. */
    private static EnergyCapacitanceActivity filled() {
        EnergyCapacitanceActivity a = start(EnergyCapacitanceActivity.class);
        unit(a, R.id.esccapacitanceunit, 2);
        unit(a, R.id.escvoltageunit, 1);
        type(a, R.id.esccapacitance, "4");
        type(a, R.id.escvoltage, "1");
        return a;
    }

    @Test
    public void energyIsHalfCapacitanceTimesVoltageSquared() {
        EnergyCapacitanceActivity a = filled();
        assertEquals(a.getString(R.string.cstorage_head), a.getTitle().toString());
        // 4e-6 F * (1000 V)^2 / 2 = 2.0 joules.
        assertEquals("2.0", text(a, R.id.escenergy));
        type(a, R.id.escvoltage, "");
        // Emptying either input empties the energy instead of leaving a stale value.
        assertEquals("", text(a, R.id.escenergy));
        type(a, R.id.escvoltage, ".");
        // The screen shows a lone dot typed into an input back as "0.".
        assertEquals("0.", text(a, R.id.escvoltage));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        EnergyCapacitanceActivity a = filled();
        click(a, R.id.escclear);
        assertCleared(a, FIELDS, UNITS);
        // Starts a new filled screen, because the clear button emptied the first one.
        a = filled();
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        EnergyCapacitanceActivity a = filled();
        String text = shareByButtonAndMenu(a, R.id.escshare);
        assertTrue(text, text.contains("Capacitance : 4 \u00b5Farad")
                && text.contains("Voltage : 1 KiloVolt")
                && text.contains("Energy (Joule) : 2.0"));
    }
}
