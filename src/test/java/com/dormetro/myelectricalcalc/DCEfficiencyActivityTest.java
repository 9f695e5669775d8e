/*
 * Tests the efficiency screen, whose expected values fit efficiency = hp * 746 / (voltage *
 * current), then clear and share by button and menu.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DCEfficiencyActivityTest {

    private static final int[] FIELDS = { R.id.dceffvoltage, R.id.dceffcurrent, R.id.dceffhp, R.id.dceffeff };
    /**
     * Horsepower and the efficiency result have no unit spinner.
     */
    private static final int[] UNITS = { R.id.dceffvoltageunit, R.id.dceffcurrentunit };

    /**
     * A fresh screen on each call, so earlier input never carries over.
     */
    private static DCEfficiencyActivity fill(String v, String i, String hp) {
        DCEfficiencyActivity a = start(DCEfficiencyActivity.class);
        type(a, R.id.dceffvoltage, v);
        type(a, R.id.dceffcurrent, i);
        type(a, R.id.dceffhp, hp);
        return a;
    }

    @Test
    public void computesEfficiencyFromChosenUnits() {
        DCEfficiencyActivity a = fill("0.4", "5000", "2");
        assertEquals(a.getString(R.string.dcefficiency_head), a.getTitle().toString());
        unit(a, R.id.dceffvoltageunit, 1);
        unit(a, R.id.dceffcurrentunit, 1);
        // The two position-1 units leave the plain figure 2 * 746 / (0.4 * 5000) = 0.746
        // unchanged.
        assertEquals("0.746", text(a, R.id.dceffeff));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        DCEfficiencyActivity a = fill("230", "10", "2");
        // Each fill moves a different spinner off position 0, so both resets are exercised.
        unit(a, R.id.dceffvoltageunit, 1);
        click(a, R.id.dceffclear);
        assertCleared(a, FIELDS, UNITS);
        a = fill("230", "10", "2");
        unit(a, R.id.dceffcurrentunit, 1);
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        DCEfficiencyActivity a = fill("746", "4", "2");
        String text = shareByButtonAndMenu(a, R.id.dceffshare);
        // 2 * 746 / (746 * 4) = 0.5.
        assertTrue(text, text.contains("Voltage : 746 Volt") && text.contains("Current : 4 Amps")
                && text.contains("Horsepower : 2") && text.contains("Efficiency (0 - 1) : 0.5"));
    }
}
