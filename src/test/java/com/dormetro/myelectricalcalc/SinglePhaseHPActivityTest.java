/*
 * Robolectric tests for the screen that computes horsepower from voltage, current, efficiency and
 * power factor. One class serves both phase modes. fill() passes the mode under "SPHP_TPHP", picks
 * kilovolt and milliamp units first, and then types the inputs. The horsepower field is read back
 * as text, and the expected numbers are consistent with 746 W per horsepower.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SinglePhaseHPActivityTest {

    private static final int[] FIELDS = { R.id.sphpvoltage, R.id.sphpcurrent, R.id.sphpeff, R.id.sphppf, R.id.sphppower };
    private static final int[] UNITS = { R.id.sphpvoltageunit, R.id.sphpcurrentunit };

    private static SinglePhaseHPActivity fill(int mode, String v, String i, String eff, String pf) {
        SinglePhaseHPActivity a = start(SinglePhaseHPActivity.class, "SPHP_TPHP", mode);
        // Position 1 shows as KiloVolt and milliAmps in the share text. Units are set before any
        // value is typed.
        unit(a, R.id.sphpvoltageunit, 1);
        unit(a, R.id.sphpcurrentunit, 1);
        type(a, R.id.sphpvoltage, v);
        type(a, R.id.sphpcurrent, i);
        type(a, R.id.sphpeff, eff);
        type(a, R.id.sphppf, pf);
        return a;
    }

    @Test
    public void singlePhaseComputesHorsepowerFromKiloVoltAndMilliAmps() {
        SinglePhaseHPActivity a = fill(0, "2", "500", "0.9", "0.8");
        assertEquals(a.getString(R.string.sphorse_head), a.getTitle().toString());
        // 2000 V · 0.5 A · 0.9 · 0.8 = 720 W, and 720 / 746 ≈ 0.96515 hp.
        assertEquals("0.9651474530831099", text(a, R.id.sphppower));
    }

    @Test
    public void threePhaseComputesHorsepower() {
        SinglePhaseHPActivity a = fill(1, "0.4", "10000", "0.9", "0.85");
        assertEquals(a.getString(R.string.tphorse_head), a.getTitle().toString());
        // √3 · 400 · 10 · 0.9 · 0.85 ≈ 5300.08 W, and 5300.08 / 746 ≈ 7.1047 hp.
        assertEquals("7.1046588085264935", text(a, R.id.sphppower));
    }

    @Test
    public void efficiencyAndPowerFactorAboveOneBecomeOne() {
        SinglePhaseHPActivity a = fill(0, "0.746", "1000", "1.2", "3");
        // Both fields are capped at 1. 746 V · 1 A = 746 W = 1.0 hp.
        assertEquals("1", text(a, R.id.sphpeff));
        assertEquals("1", text(a, R.id.sphppf));
        assertEquals("1.0", text(a, R.id.sphppower));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        SinglePhaseHPActivity a = fill(0, "2", "500", "0.9", "0.8");
        click(a, R.id.sphpclear);
        assertCleared(a, FIELDS, UNITS);
        a = fill(1, "2", "500", "0.9", "0.8");
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        SinglePhaseHPActivity a = fill(0, "2", "500", "0.9", "0.8");
        String text = shareByButtonAndMenu(a, R.id.sphpshare);
        assertTrue(text, text.contains("Voltage : 2 KiloVolt") && text.contains("Current : 500 milliAmps")
                && text.contains("Efficiency (0 - 1) : 0.9") && text.contains("Power Factor (0 - 1) : 0.8")
                && text.contains("Horsepower : 0.9651474530831099"));
    }
}
