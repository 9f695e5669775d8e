/*
 * Robolectric tests for the screen that computes power from voltage, current and power factor. One
 * class serves both phase modes. fill() passes the mode under "SPP_TPP" and types the three
 * inputs, then each test sets units and reads the power field back as text. Other tests cover the
 * empty-input rule, the power-factor cap, clearing in both modes, and the shared text.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SinglePhasePowerActivityTest {

    private static final int[] FIELDS = { R.id.sppvoltage, R.id.sppcurrent, R.id.spppf, R.id.spppower };
    private static final int[] UNITS = { R.id.sppvoltageunit, R.id.sppcurrentunit, R.id.spppowerunit };

    private static SinglePhasePowerActivity fill(int mode, String v, String i, String pf) {
        SinglePhasePowerActivity a = start(SinglePhasePowerActivity.class, "SPP_TPP", mode);
        type(a, R.id.sppvoltage, v);
        type(a, R.id.sppcurrent, i);
        type(a, R.id.spppf, pf);
        return a;
    }

    @Test
    public void singlePhaseComputesPowerInChosenUnits() {
        SinglePhasePowerActivity a = fill(0, "230", "10", "0.8");
        assertEquals(a.getString(R.string.sppower_head), a.getTitle().toString());
        // 230 · 10 · 0.8 = 1840.0 W.
        assertEquals("1840.0", text(a, R.id.spppower));
        unit(a, R.id.sppvoltageunit, 1);
        unit(a, R.id.sppcurrentunit, 1);
        unit(a, R.id.spppowerunit, 1);
        type(a, R.id.sppvoltage, "2");
        type(a, R.id.sppcurrent, "500");
        // At unit 1, 2 is 2000 V and 500 is 0.5 A. 2000 · 0.5 · 0.8 = 800 W, shown at power unit 1
        // as 0.8.
        assertEquals("0.8", text(a, R.id.spppower));
        // Emptying an input blanks the result.
        type(a, R.id.sppcurrent, "");
        assertEquals("", text(a, R.id.spppower));
    }

    @Test
    public void threePhaseComputesPowerInKiloWatt() {
        SinglePhasePowerActivity a = fill(1, "400", "10", "0.9");
        assertEquals(a.getString(R.string.tppower_head), a.getTitle().toString());
        unit(a, R.id.spppowerunit, 1);
        // √3 · 400 · 10 · 0.9 ≈ 6235.38 W, shown at unit 1 as 6.235.
        assertEquals("6.235382907247958", text(a, R.id.spppower));
    }

    @Test
    public void powerFactorAboveOneBecomesOne() {
        SinglePhasePowerActivity a = fill(0, "230", "10", "1.5");
        assertEquals("1", text(a, R.id.spppf));
        // The power factor is capped at 1, so 230 · 10 · 1 = 2300.0 W.
        assertEquals("2300.0", text(a, R.id.spppower));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        SinglePhasePowerActivity a = fill(0, "230", "10", "0.8");
        unit(a, R.id.spppowerunit, 1);
        click(a, R.id.sppclear);
        assertCleared(a, FIELDS, UNITS);
        a = fill(1, "230", "10", "0.8");
        unit(a, R.id.sppvoltageunit, 1);
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        SinglePhasePowerActivity a = fill(0, "230", "10", "0.8");
        String text = shareByButtonAndMenu(a, R.id.sppshare);
        assertTrue(text, text.contains("Voltage : 230 Volt") && text.contains("Current : 10 Amps")
                && text.contains("Power Factor (0 - 1) : 0.8") && text.contains("Power : 1840.0 Watt"));
    }
}
