/*
 * Checks the plate-capacitor screen: three inputs with only the result carrying a unit spinner,
 * the result in two units, the empty and lone-dot cases, and clear and share by button and menu.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CapacitanceSizingActivityTest {

    private static final int[] FIELDS = { R.id.cspermittivity, R.id.csarea, R.id.csdistance, R.id.cscapacitance };
    /**
     * Only the result has a unit spinner, so it alone must return to position 0.
     */
    private static final int[] UNITS = { R.id.cscapacitanceunit };

    /** Permittivity 0.5, area 2, distance 0.25, in pFarad: C = e * A / d. */
    private static CapacitanceSizingActivity filled() {
        CapacitanceSizingActivity a = start(CapacitanceSizingActivity.class);
        // Position 4 is the unit the share text lists as pFarad.
        unit(a, R.id.cscapacitanceunit, 4);
        type(a, R.id.cspermittivity, "0.5");
        type(a, R.id.csarea, "2");
        type(a, R.id.csdistance, "0.25");
        return a;
    }

    @Test
    public void capacitanceIsPermittivityTimesAreaOverDistance() {
        CapacitanceSizingActivity a = filled();
        assertEquals(a.getString(R.string.csizing_head), a.getTitle().toString());
        // 0.5 * 2 / 0.25 = 4 Farad, which is 4.0E12 in pFarad.
        assertEquals("4.0E12", text(a, R.id.cscapacitance));
        unit(a, R.id.cscapacitanceunit, 2);
        // Position 2 shows the same capacitance a million times smaller than in pFarad.
        assertEquals("4000000.0", text(a, R.id.cscapacitance));
        type(a, R.id.csdistance, "");
        // Emptying the distance empties the result.
        assertEquals("", text(a, R.id.cscapacitance));
        type(a, R.id.csdistance, ".");
        assertEquals("0.", text(a, R.id.csdistance));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        CapacitanceSizingActivity a = filled();
        click(a, R.id.csclear);
        assertCleared(a, FIELDS, UNITS);
        a = filled();
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        CapacitanceSizingActivity a = filled();
        String text = shareByButtonAndMenu(a, R.id.csshare);
        // The three inputs are echoed as typed, with no unit after them.
        assertTrue(text, text.contains("Permittivity (F/m) : 0.5")
                && text.contains("Plate Area (m\u00b2) : 2")
                && text.contains("Plate Distance (m) : 0.25")
                && text.contains("Capacitance : 4.0E12 pFarad"));
    }
}
