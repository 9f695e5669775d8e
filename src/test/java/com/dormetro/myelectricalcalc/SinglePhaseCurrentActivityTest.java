/*
 * Robolectric tests for the screen that computes current from power, voltage and power factor. One
 * screen class serves both single- and three-phase. fill() passes the mode as an int under
 * "SPC_TPC" and types the three inputs, then each test sets units and reads the current field back
 * as text. Other tests cover the power-factor cap, clearing in both modes, and the shared text.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SinglePhaseCurrentActivityTest {

    private static final int[] FIELDS = { R.id.spcpower, R.id.spcvoltage, R.id.spcpf, R.id.spccurrent };
    private static final int[] UNITS = { R.id.spcpowerunit, R.id.spcvoltageunit, R.id.spccurrentunit };

    private static SinglePhaseCurrentActivity fill(int mode, String p, String v, String pf) {
        // Mode 0 gives the single-phase title and mode 1 the three-phase title, as the title
        // assertions show.
        SinglePhaseCurrentActivity a = start(SinglePhaseCurrentActivity.class, "SPC_TPC", mode);
        type(a, R.id.spcpower, p);
        type(a, R.id.spcvoltage, v);
        type(a, R.id.spcpf, pf);
        return a;
    }

    @Test
    public void singlePhaseComputesCurrentInMilliAmps() {
        SinglePhaseCurrentActivity a = fill(0, "2", "230", "0.8");
        assertEquals(a.getString(R.string.spcurrent_head), a.getTitle().toString());
        unit(a, R.id.spcpowerunit, 1);
        unit(a, R.id.spccurrentunit, 1);
        // Power unit 1 turns 2 into 2000 W, and 2000 / (230 · 0.8) = 10.8696 A. Current unit 1
        // shows this as 10869.565.
        assertEquals("10869.565217391304", text(a, R.id.spccurrent));
    }

    @Test
    public void threePhaseComputesCurrentFromKiloUnits() {
        SinglePhaseCurrentActivity a = fill(1, "10", "0.4", "0.9");
        assertEquals(a.getString(R.string.tpcurrent_head), a.getTitle().toString());
        unit(a, R.id.spcpowerunit, 1);
        unit(a, R.id.spcvoltageunit, 1);
        // With 10 kW and 0.4 kV: 10000 / (√3 · 400 · 0.9) = 10000 / 623.54 ≈ 16.0375 A.
        assertEquals("16.037507477489605", text(a, R.id.spccurrent));
    }

    @Test
    public void powerFactorAboveOneBecomesOne() {
        SinglePhaseCurrentActivity a = fill(0, "2300", "230", "2");
        // The power factor field is rewritten to "1", and the current uses the capped value: 2300
        // / 230 = 10.0.
        assertEquals("1", text(a, R.id.spcpf));
        assertEquals("10.0", text(a, R.id.spccurrent));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        SinglePhaseCurrentActivity a = fill(0, "2", "230", "0.8");
        unit(a, R.id.spcpowerunit, 1);
        click(a, R.id.spcclear);
        assertCleared(a, FIELDS, UNITS);
        // Clearing is repeated in three-phase mode, so both modes reset every field and unit.
        a = fill(1, "2", "230", "0.8");
        unit(a, R.id.spccurrentunit, 1);
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        SinglePhaseCurrentActivity a = fill(0, "2300", "230", "0.5");
        String text = shareByButtonAndMenu(a, R.id.spcshare);
        // 2300 / (230 · 0.5) = 20.0 Amps.
        assertTrue(text, text.contains("Power : 2300 Watt") && text.contains("Voltage : 230 Volt")
                && text.contains("Power Factor (0 - 1) : 0.5") && text.contains("Current : 20.0 Amps"));
    }
}
