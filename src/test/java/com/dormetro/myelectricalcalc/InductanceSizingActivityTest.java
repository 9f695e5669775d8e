/*
 * Checks the coil sizing screen, L = N^2 * mu * A / l. Turns, permeability, area and length are
 * typed as plain numbers, and only the result has a unit spinner. The tests cover the computed
 * value, rescaling when the result unit changes, an empty or lone-dot length, and the clear and
 * share actions. Every test starts from filled, which picks the result unit before typing the four
 * inputs.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InductanceSizingActivityTest {

    private static final int[] FIELDS = { R.id.isturns, R.id.ispermeability, R.id.isarea, R.id.islength, R.id.isinductance };
    /**
     * Only the result has a unit spinner, so only that spinner is checked after a clear.
     */
    private static final int[] UNITS = { R.id.isinductanceunit };

    /** 100 turns, permeability 0.001, area 0.01, length 0.5, in mHenry: L = N^2 * mu * A / l. */
    private static InductanceSizingActivity filled() {
        InductanceSizingActivity a = start(InductanceSizingActivity.class);
        unit(a, R.id.isinductanceunit, 1);
        type(a, R.id.isturns, "100");
        type(a, R.id.ispermeability, "0.001");
        type(a, R.id.isarea, "0.01");
        type(a, R.id.islength, "0.5");
        return a;
    }

    @Test
    public void inductanceIsTurnsSquaredTimesPermeabilityTimesAreaOverLength() {
        InductanceSizingActivity a = filled();
        assertEquals(a.getString(R.string.isizing_head), a.getTitle().toString());
        // 100^2 * 0.001 * 0.01 / 0.5 = 0.2 henry, which reads 200.0 at position 1.
        assertEquals("200.0", text(a, R.id.isinductance));
        unit(a, R.id.isinductanceunit, 2);
        // Position 2 is 1000 times finer than position 1, giving 200000.0.
        assertEquals("200000.0", text(a, R.id.isinductance));
        type(a, R.id.islength, "");
        // An empty length empties the inductance.
        assertEquals("", text(a, R.id.isinductance));
        type(a, R.id.islength, ".");
        // The screen shows a lone dot typed into an input back as "0.".
        assertEquals("0.", text(a, R.id.islength));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        InductanceSizingActivity a = filled();
        click(a, R.id.isclear);
        assertCleared(a, FIELDS, UNITS);
        a = filled();
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        InductanceSizingActivity a = filled();
        String text = shareByButtonAndMenu(a, R.id.isshare);
        assertTrue(text, text.contains("Number of Turns : 100")
                && text.contains("Permeability (H/m) : 0.001")
                && text.contains("Coil Area (m\u00b2) : 0.01")
                && text.contains("Coil Length (m) : 0.5")
                && text.contains("Inductance : 200.0 mHenry"));
    }
}
