/*
 * Robolectric tests for the screen that computes motor efficiency from voltage, current,
 * horsepower and power factor. One class serves both phase modes. fill() passes the mode under
 * "SPEFF_TPEFF" and types the inputs. kiloVoltAndMilliAmps() then switches units, and the
 * efficiency field is read back as text. Other tests cover the power-factor cap, clearing in both
 * modes, and the shared text.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SinglePhaseEffActivityTest {

    private static final int[] FIELDS = { R.id.seffvoltage, R.id.seffcurrent, R.id.seffhp, R.id.seffpf, R.id.seffeff };
    private static final int[] UNITS = { R.id.seffvoltageunit, R.id.seffcurrentunit };

    private static SinglePhaseEffActivity fill(int mode, String v, String i, String hp, String pf) {
        SinglePhaseEffActivity a = start(SinglePhaseEffActivity.class, "SPEFF_TPEFF", mode);
        type(a, R.id.seffvoltage, v);
        type(a, R.id.seffcurrent, i);
        type(a, R.id.seffhp, hp);
        type(a, R.id.seffpf, pf);
        return a;
    }

    /**
     * Applied after typing, so the voltage is read as kilovolts and the current as milliamps.
     */
    private static void kiloVoltAndMilliAmps(SinglePhaseEffActivity a) {
        unit(a, R.id.seffvoltageunit, 1);
        unit(a, R.id.seffcurrentunit, 1);
    }

    @Test
    public void singlePhaseComputesEfficiencyFromChosenUnits() {
        SinglePhaseEffActivity a = fill(0, "0.23", "10000", "2", "0.8");
        assertEquals(a.getString(R.string.spefficiency_head), a.getTitle().toString());
        kiloVoltAndMilliAmps(a);
        // 0.23 kV is 230 V and 10000 mA is 10 A. 2 · 746 / (230 · 10 · 0.8) = 1492 / 1840 ≈
        // 0.81087.
        assertEquals("0.8108695652173913", text(a, R.id.seffeff));
    }

    @Test
    public void threePhaseComputesEfficiencyFromChosenUnits() {
        SinglePhaseEffActivity a = fill(1, "0.4", "10000", "5", "0.85");
        assertEquals(a.getString(R.string.tpefficiency_head), a.getTitle().toString());
        kiloVoltAndMilliAmps(a);
        // 5 hp is 3730 W. 3730 / (√3 · 400 · 10 · 0.85 ≈ 5888.97) ≈ 0.63339.
        assertEquals("0.63338720708156", text(a, R.id.seffeff));
    }

    @Test
    public void powerFactorAboveOneBecomesOne() {
        SinglePhaseEffActivity a = fill(0, "746", "1", "1", "1.5");
        // With the power factor capped at 1: 746 / (746 · 1 · 1) = 1.0.
        assertEquals("1", text(a, R.id.seffpf));
        assertEquals("1.0", text(a, R.id.seffeff));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        SinglePhaseEffActivity a = fill(0, "230", "10", "2", "0.8");
        kiloVoltAndMilliAmps(a);
        click(a, R.id.seffclear);
        assertCleared(a, FIELDS, UNITS);
        a = fill(1, "230", "10", "2", "0.8");
        kiloVoltAndMilliAmps(a);
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        SinglePhaseEffActivity a = fill(0, "746", "4", "1", "0.5");
        String text = shareByButtonAndMenu(a, R.id.seffshare);
        // 746 / (746 · 4 · 0.5) = 0.5. The shared efficiency is therefore 0.5.
        assertTrue(text, text.contains("Voltage : 746 Volt") && text.contains("Current : 4 Amps")
                && text.contains("Horsepower : 1") && text.contains("Power Factor (0 - 1) : 0.5")
                && text.contains("Efficiency (0 - 1) : 0.5"));
    }
}
