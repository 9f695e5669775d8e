/*
 * Checks the power factor screen, whose SPF_TPF extra picks single phase (0) or three phase (1).
 * fill sets all three unit spinners to position 1, which the share text shows as KiloWatt,
 * KiloVolt and milliAmps, and then types power, voltage and current. The expected factors follow P
 * / (V * I) for single phase and P / (sqrt(3) * V * I) for three phase.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PowerFactorActivityTest {

    private static final int[] FIELDS = { R.id.pfpower, R.id.pfvoltage, R.id.pfcurrent, R.id.pfpf };
    private static final int[] UNITS = { R.id.pfpowerunit, R.id.pfvoltageunit, R.id.pfcurrentunit };

    private static PowerFactorActivity fill(int mode, String p, String v, String i) {
        PowerFactorActivity a = start(PowerFactorActivity.class, "SPF_TPF", mode);
        unit(a, R.id.pfpowerunit, 1);
        unit(a, R.id.pfvoltageunit, 1);
        unit(a, R.id.pfcurrentunit, 1);
        type(a, R.id.pfpower, p);
        type(a, R.id.pfvoltage, v);
        type(a, R.id.pfcurrent, i);
        return a;
    }

    @Test
    public void singlePhaseComputesPowerFactorFromChosenUnits() {
        // 1840 W / (230 V * 10 A) = 0.8.
        PowerFactorActivity a = fill(0, "1.84", "0.23", "10000");
        assertEquals(a.getString(R.string.sppowerfactor_head), a.getTitle().toString());
        assertEquals("0.8", text(a, R.id.pfpf));
    }

    @Test
    public void threePhaseComputesPowerFactorFromChosenUnits() {
        PowerFactorActivity a = fill(1, "6", "0.4", "10000");
        assertEquals(a.getString(R.string.tppowerfactor_head), a.getTitle().toString());
        // 6000 / (sqrt(3) * 400 * 10) = sqrt(3) / 2.
        assertEquals("0.8660254037844387", text(a, R.id.pfpf));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        PowerFactorActivity a = fill(0, "1.84", "0.23", "10000");
        click(a, R.id.pfclear);
        assertCleared(a, FIELDS, UNITS);
        // The menu clear is tested in three-phase mode, so both modes get a clear check.
        a = fill(1, "1.84", "0.23", "10000");
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        PowerFactorActivity a = fill(0, "1.84", "0.23", "10000");
        String text = shareByButtonAndMenu(a, R.id.pfshare);
        assertTrue(text, text.contains("Power : 1.84 KiloWatt") && text.contains("Voltage : 0.23 KiloVolt")
                && text.contains("Current : 10000 milliAmps") && text.contains("Power Factor (0 - 1) : 0.8"));
    }
}
