/*
 * Checks the neutral current screen, which takes three phase currents, each with its own unit
 * spinner, and shows the neutral current in a chosen unit. typed enters 10, 8 and 6 at the
 * starting units. The tests check the result, that a phase entered in another unit gives the same
 * current, and that changing the result unit rescales it. They also cover empty and lone-dot
 * inputs, the clear actions with spinners moved, and the share text.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NeutralCurrentActivityTest {

    private static final int[] FIELDS = { R.id.ncurrent1, R.id.ncurrent2, R.id.ncurrent3, R.id.ncurrent };
    private static final int[] UNITS = { R.id.ncurrentunit1, R.id.ncurrentunit2, R.id.ncurrentunit3, R.id.ncurrentunit };

    private static NeutralCurrentActivity typed() {
        NeutralCurrentActivity a = start(NeutralCurrentActivity.class);
        type(a, R.id.ncurrent1, "10");
        type(a, R.id.ncurrent2, "8");
        type(a, R.id.ncurrent3, "6");
        return a;
    }

    @Test
    public void computesNeutralCurrentInChosenUnits() {
        NeutralCurrentActivity a = typed();
        assertEquals(a.getString(R.string.ncurrent_head), a.getTitle().toString());
        // Matches sqrt(a^2 + b^2 + c^2 - ab - bc - ca) = sqrt(100 + 64 + 36 - 80 - 48 - 60) =
        // sqrt(12).
        assertEquals("3.4641016151377544", text(a, R.id.ncurrent));
        unit(a, R.id.ncurrentunit3, 1);
        // At position 1, 6000 is the same current as 6 at position 0, so the inputs are unchanged
        // in value.
        type(a, R.id.ncurrent3, "6000");
        unit(a, R.id.ncurrentunit, 1);
        // Result position 1 shows the same current 1000 times larger.
        assertEquals("3464.1016151377544", text(a, R.id.ncurrent));
        type(a, R.id.ncurrent2, ".");
        // The screen shows a lone dot typed into an input back as "0.".
        assertEquals("0.", text(a, R.id.ncurrent2));
        type(a, R.id.ncurrent2, "");
        // An empty phase empties the neutral current.
        assertEquals("", text(a, R.id.ncurrent));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        NeutralCurrentActivity a = typed();
        unit(a, R.id.ncurrentunit1, 1);
        unit(a, R.id.ncurrentunit, 1);
        click(a, R.id.nclear);
        assertCleared(a, FIELDS, UNITS);
        type(a, R.id.ncurrent1, "10");
        type(a, R.id.ncurrent2, "8");
        type(a, R.id.ncurrent3, "6");
        // Spinners are moved again after the first clear, so the menu clear has something to
        // reset.
        unit(a, R.id.ncurrentunit2, 1);
        unit(a, R.id.ncurrentunit3, 1);
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        NeutralCurrentActivity a = typed();
        String text = shareByButtonAndMenu(a, R.id.nshare);
        // The three phase lines must appear together, in order, joined by newlines.
        assertTrue(text, text.contains("Phase 1 Current : 10 Amps\nPhase 2 Current : 8 Amps\nPhase 3 Current : 6 Amps")
                && text.contains("Neutral Current : 3.4641016151377544 Amps"));
    }
}
