/*
 * Checks the inductor stored-energy screen. It covers E = L * I^2 / 2 from the chosen units, an
 * empty result when an input is emptied, and the clear and share actions. Every test starts from
 * filled, which selects both unit spinners at position 1 before typing 10 and 500.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnergyInductanceActivityTest {

    private static final int[] FIELDS = { R.id.esiinductance, R.id.esicurrent, R.id.esienergy };
    private static final int[] UNITS = { R.id.esiinductanceunit, R.id.esicurrentunit };

    /** 10 mHenry, 500 milliAmps: E = L * I^2 / 2. */
    private static EnergyInductanceActivity filled() {
        EnergyInductanceActivity a = start(EnergyInductanceActivity.class);
        unit(a, R.id.esiinductanceunit, 1);
        unit(a, R.id.esicurrentunit, 1);
        type(a, R.id.esiinductance, "10");
        type(a, R.id.esicurrent, "500");
        return a;
    }

    @Test
    public void energyIsHalfInductanceTimesCurrentSquared() {
        EnergyInductanceActivity a = filled();
        assertEquals(a.getString(R.string.istorage_head), a.getTitle().toString());
        // 0.010 H * (0.5 A)^2 / 2 = 0.00125 joules.
        assertEquals("0.00125", text(a, R.id.esienergy));
        type(a, R.id.esicurrent, "");
        // An empty current empties the energy.
        assertEquals("", text(a, R.id.esienergy));
        type(a, R.id.esicurrent, ".");
        // The screen shows a lone dot typed into an input back as "0.".
        assertEquals("0.", text(a, R.id.esicurrent));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        EnergyInductanceActivity a = filled();
        click(a, R.id.esiclear);
        assertCleared(a, FIELDS, UNITS);
        // Starts a new filled screen, because the clear button emptied the first one.
        a = filled();
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        EnergyInductanceActivity a = filled();
        String text = shareByButtonAndMenu(a, R.id.esishare);
        assertTrue(text, text.contains("Inductance : 10 mHenry")
                && text.contains("Current : 500 milliAmps")
                && text.contains("Energy (Joule) : 0.00125"));
    }
}
