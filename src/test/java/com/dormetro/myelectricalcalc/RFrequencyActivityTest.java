/*
 * Robolectric tests for the resonant-frequency screen. Each test builds a filled screen with
 * filled(), changes fields or unit positions through the Calc helpers, and reads the frequency
 * back as text. The expected strings are exact Double.toString outputs, so reordering the
 * floating-point steps can change the last digit.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RFrequencyActivityTest {

    /**
     * Inputs and their unit selectors are listed in the same order, so assertCleared checks each
     * field with its unit after a clear.
     */
    private static final int[] FIELDS = { R.id.rfinductance, R.id.rfcapacitance, R.id.rffrequency };
    private static final int[] UNITS = { R.id.rfinductanceunit, R.id.rfcapacitanceunit, R.id.rffrequencyunit };

    /** 1 mHenry, 1 \u00b5Farad: f = 1 / (2 * pi * sqrt(L * C)). */
    private static RFrequencyActivity filled() {
        RFrequencyActivity a = start(RFrequencyActivity.class);
        // Positions 1 and 2 are the mHenry and µFarad entries that the share text echoes. With L =
        // 0.001 and C = 1e-6, sqrt(LC) ≈ 3.162e-5, so f = 1 / (2π · 3.162e-5) ≈ 5032.92 Hertz.
        unit(a, R.id.rfinductanceunit, 1);
        unit(a, R.id.rfcapacitanceunit, 2);
        type(a, R.id.rfinductance, "1");
        type(a, R.id.rfcapacitance, "1");
        return a;
    }

    @Test
    public void frequencyIsOneOverTwoPiRootLC() {
        RFrequencyActivity a = filled();
        assertEquals(a.getString(R.string.rfrequency_head), a.getTitle().toString());
        assertEquals("5032.921210448703", text(a, R.id.rffrequency));
        unit(a, R.id.rffrequencyunit, 1);
        // Frequency unit 1 divides the Hertz value by 1000. The last digit changes from 3 to 4
        // because of separate rounding.
        assertEquals("5.032921210448704", text(a, R.id.rffrequency));
        // An emptied input blanks the result instead of leaving a stale value.
        type(a, R.id.rfcapacitance, "");
        assertEquals("", text(a, R.id.rffrequency));
        type(a, R.id.rfcapacitance, ".");
        assertEquals("0.", text(a, R.id.rfcapacitance));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        RFrequencyActivity a = filled();
        click(a, R.id.rfclear);
        assertCleared(a, FIELDS, UNITS);
        a = filled();
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        RFrequencyActivity a = filled();
        String text = shareByButtonAndMenu(a, R.id.rfshare);
        assertTrue(text, text.contains("Inductance : 1 mHenry")
                && text.contains("Capacitance : 1 \u00b5Farad")
                && text.contains("Frequency : 5032.921210448703 Hertz"));
    }
}
