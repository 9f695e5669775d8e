/*
 * Drives the capacitive reactance screen with the Calc helpers, checking the result and its unit
 * change, the empty and lone-dot cases, then clear and share by button and menu.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CReactanceActivityTest {

    /**
     * After a clear every field, the result included, is empty and all three spinners are back at
     * position 0.
     */
    private static final int[] FIELDS = { R.id.crfrequency, R.id.crcapacitance, R.id.crreactance };
    private static final int[] UNITS = { R.id.crfrequencyunit, R.id.crcapacitanceunit, R.id.crreactanceunit };

    /** 50 Hertz, 100 \u00b5Farad: X = 1 / (2 * pi * f * C). */
    private static CReactanceActivity filled() {
        CReactanceActivity a = start(CReactanceActivity.class);
        // Position 2 is the unit the share text lists as µFarad.
        unit(a, R.id.crcapacitanceunit, 2);
        type(a, R.id.crfrequency, "50");
        type(a, R.id.crcapacitance, "100");
        return a;
    }

    @Test
    public void reactanceIsOneOverTwoPiFC() {
        CReactanceActivity a = filled();
        assertEquals(a.getString(R.string.creactance_head), a.getTitle().toString());
        // 1 / (2 * pi * 50 * 0.0001) = 31.83 Ohm.
        assertEquals("31.830988618379074", text(a, R.id.crreactance));
        unit(a, R.id.crreactanceunit, 1);
        // Position 1 on the result spinner gives a thousandth of the Ohm figure.
        assertEquals("0.031830988618379075", text(a, R.id.crreactance));
        type(a, R.id.crcapacitance, "");
        // Emptying one input empties the result.
        assertEquals("", text(a, R.id.crreactance));
        type(a, R.id.crcapacitance, ".");
        assertEquals("0.", text(a, R.id.crcapacitance));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        CReactanceActivity a = filled();
        click(a, R.id.crclear);
        assertCleared(a, FIELDS, UNITS);
        // A fresh screen is filled so the menu clear starts from the same state as the button
        // clear.
        a = filled();
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        CReactanceActivity a = filled();
        String text = shareByButtonAndMenu(a, R.id.crshare);
        assertTrue(text, text.contains("Frequency : 50 Hertz")
                && text.contains("Capacitance : 100 \u00b5Farad")
                && text.contains("Capacitive Reactance : 31.830988618379074 Ohm"));
    }
}
