/*
 * Robolectric tests for the screen that computes motor current from voltage, horsepower,
 * efficiency and power factor. One class serves both phase modes. fill() passes the mode under
 * "SPHPC_TPHPC" and types the four inputs. kiloVoltAndMilliAmps() then switches the voltage and
 * current units, and the current field is read back as text. The expected numbers are consistent
 * with 746 W per horsepower.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SinglePhaseCurrentHPActivityTest {

    private static final int[] FIELDS = { R.id.sphpcvoltage, R.id.sphpchp, R.id.sphpceff, R.id.sphpcpf, R.id.sphpccurrent };
    private static final int[] UNITS = { R.id.sphpcvoltageunit, R.id.sphpccurrentunit };

    private static SinglePhaseCurrentHPActivity fill(int mode, String v, String hp, String eff, String pf) {
        SinglePhaseCurrentHPActivity a = start(SinglePhaseCurrentHPActivity.class, "SPHPC_TPHPC", mode);
        type(a, R.id.sphpcvoltage, v);
        type(a, R.id.sphpchp, hp);
        type(a, R.id.sphpceff, eff);
        type(a, R.id.sphpcpf, pf);
        return a;
    }

    /**
     * Used after typing, so the voltage already entered is reread as kilovolts and the current is
     * shown in milliamps.
     */
    private static void kiloVoltAndMilliAmps(SinglePhaseCurrentHPActivity a) {
        unit(a, R.id.sphpcvoltageunit, 1);
        unit(a, R.id.sphpccurrentunit, 1);
    }

    @Test
    public void singlePhaseComputesCurrentInChosenUnits() {
        SinglePhaseCurrentHPActivity a = fill(0, "0.23", "2", "0.9", "0.8");
        assertEquals(a.getString(R.string.spcurrenthp_head), a.getTitle().toString());
        kiloVoltAndMilliAmps(a);
        // 0.23 kV is 230 V and 2 hp is 1492 W. 1492 / (230 · 0.9 · 0.8) = 1492 / 165.6 ≈ 9.00966
        // A, shown as 9009.66 mA.
        assertEquals("9009.661835748791", text(a, R.id.sphpccurrent));
    }

    @Test
    public void threePhaseComputesCurrentInChosenUnits() {
        SinglePhaseCurrentHPActivity a = fill(1, "0.4", "10", "0.9", "0.85");
        assertEquals(a.getString(R.string.tpcurrenthp_head), a.getTitle().toString());
        kiloVoltAndMilliAmps(a);
        // 10 hp is 7460 W. 7460 / (√3 · 400 · 0.9 · 0.85 ≈ 530.01) ≈ 14.0753 A, shown as 14075.27
        // mA.
        assertEquals("14075.271268479111", text(a, R.id.sphpccurrent));
    }

    @Test
    public void efficiencyAndPowerFactorAboveOneBecomeOne() {
        SinglePhaseCurrentHPActivity a = fill(0, "746", "2", "1.5", "1.5");
        // Both fields are rewritten to "1", and the current uses the capped values: 1492 / 746 =
        // 2.0.
        assertEquals("1", text(a, R.id.sphpceff));
        assertEquals("1", text(a, R.id.sphpcpf));
        assertEquals("2.0", text(a, R.id.sphpccurrent));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        SinglePhaseCurrentHPActivity a = fill(0, "230", "2", "0.9", "0.8");
        kiloVoltAndMilliAmps(a);
        click(a, R.id.sphpcclear);
        assertCleared(a, FIELDS, UNITS);
        a = fill(1, "230", "2", "0.9", "0.8");
        kiloVoltAndMilliAmps(a);
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        SinglePhaseCurrentHPActivity a = fill(0, "746", "2", "0.5", "0.5");
        String text = shareByButtonAndMenu(a, R.id.sphpcshare);
        // 1492 / (746 · 0.5 · 0.5) = 8.0 Amps. The share echoes the typed inputs unchanged.
        assertTrue(text, text.contains("Voltage : 746 Volt") && text.contains("Horsepower : 2")
                && text.contains("Efficiency (0 - 1) : 0.5") && text.contains("Power Factor (0 - 1) : 0.5")
                && text.contains("Current : 8.0 Amps"));
    }
}
