/*
 * Robolectric tests for the screen that turns kVA and voltage into current. Values and unit
 * positions are set through the Calc helpers, and the current field is read back as text. Other
 * tests cover the dot and empty-input rules, clearing by button and menu, and the shared text.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SinglekVAAmpsActivityTest {

    private static final int[] FIELDS = { R.id.skakva, R.id.skavoltage, R.id.skacurrent };
    /**
     * The kVA input has no unit selector, so only two unit ids are checked.
     */
    private static final int[] UNITS = { R.id.skavoltageunit, R.id.skacurrentunit };

    @Test
    public void computesCurrentInChosenUnits() {
        SinglekVAAmpsActivity a = start(SinglekVAAmpsActivity.class);
        assertEquals(a.getString(R.string.skvaamps_head), a.getTitle().toString());
        type(a, R.id.skakva, "2");
        type(a, R.id.skavoltage, "230");
        // 2 kVA is 2000 VA, and 2000 / 230 ≈ 8.6957 A.
        assertEquals("8.695652173913043", text(a, R.id.skacurrent));
        unit(a, R.id.skavoltageunit, 1);
        unit(a, R.id.skacurrentunit, 1);
        type(a, R.id.skavoltage, "0.4");
        // 0.4 kV is 400 V. 2000 / 400 = 5 A, shown at current unit 1 as 5000.0.
        assertEquals("5000.0", text(a, R.id.skacurrent));
        type(a, R.id.skakva, ".");
        assertEquals("0.", text(a, R.id.skakva));
        // Emptying the kVA input blanks the current.
        type(a, R.id.skakva, "");
        assertEquals("", text(a, R.id.skacurrent));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        SinglekVAAmpsActivity a = start(SinglekVAAmpsActivity.class);
        type(a, R.id.skakva, "2");
        type(a, R.id.skavoltage, "230");
        unit(a, R.id.skavoltageunit, 1);
        unit(a, R.id.skacurrentunit, 1);
        click(a, R.id.skaclear);
        assertCleared(a, FIELDS, UNITS);
        type(a, R.id.skakva, "2");
        type(a, R.id.skavoltage, "230");
        unit(a, R.id.skacurrentunit, 1);
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        SinglekVAAmpsActivity a = start(SinglekVAAmpsActivity.class);
        type(a, R.id.skakva, "2");
        type(a, R.id.skavoltage, "230");
        String text = shareByButtonAndMenu(a, R.id.skashare);
        assertTrue(text, text.contains("Apparent Power (kVA) : 2\nVoltage : 230 Volt")
                && text.contains("Current : 8.695652173913043 Amps"));
    }
}
