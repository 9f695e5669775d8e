/*
 * Runs the DC horsepower screen under Robolectric and checks the computed horsepower, the clamping
 * of efficiency, the clear actions and the share actions. Each test starts a fresh screen with
 * fill and then reads the power field back as text. The expected strings follow horsepower =
 * voltage * current * efficiency / 746.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DCHorsePowerActivityTest {

    private static final int[] FIELDS = { R.id.dchpvoltage, R.id.dchpcurrent, R.id.dchpeff, R.id.dchppower };
    private static final int[] UNITS = { R.id.dchpvoltageunit, R.id.dchpcurrentunit };

    /**
     * Types voltage, current and efficiency with both unit spinners left at their starting
     * positions. The power field is only read, never typed.
     */
    private static DCHorsePowerActivity fill(String v, String i, String eff) {
        DCHorsePowerActivity a = start(DCHorsePowerActivity.class);
        type(a, R.id.dchpvoltage, v);
        type(a, R.id.dchpcurrent, i);
        type(a, R.id.dchpeff, eff);
        return a;
    }

    @Test
    public void computesHorsepowerInChosenUnits() {
        DCHorsePowerActivity a = fill("230", "10", "0.9");
        assertEquals(a.getString(R.string.dchorse_head), a.getTitle().toString());
        // 230 * 10 * 0.9 = 2070 watts, and 2070 / 746 gives this string.
        assertEquals("2.774798927613941", text(a, R.id.dchppower));
        unit(a, R.id.dchpvoltageunit, 1);
        unit(a, R.id.dchpcurrentunit, 1);
        type(a, R.id.dchpvoltage, "2");
        type(a, R.id.dchpcurrent, "500");
        // 2 * 1000 * 500 / 1000 * 0.9 = 900 watts, and 900 / 746 gives this string. The value
        // holds only if position 1 scales voltage up by 1000 and current down by 1000.
        assertEquals("1.2064343163538873", text(a, R.id.dchppower));
    }

    @Test
    public void efficiencyAboveOneBecomesOne() {
        DCHorsePowerActivity a = fill("746", "1", "1.5");
        // The screen rewrites 1.5 as 1, so 746 * 1 * 1 / 746 = 1.0.
        assertEquals("1", text(a, R.id.dchpeff));
        assertEquals("1.0", text(a, R.id.dchppower));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        DCHorsePowerActivity a = fill("230", "10", "0.9");
        unit(a, R.id.dchpvoltageunit, 1);
        click(a, R.id.dchpclear);
        assertCleared(a, FIELDS, UNITS);
        // Starts a new filled screen, because the clear button left the old one empty.
        a = fill("230", "10", "0.9");
        unit(a, R.id.dchpcurrentunit, 1);
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        DCHorsePowerActivity a = fill("746", "2", "0.5");
        String text = shareByButtonAndMenu(a, R.id.dchpshare);
        assertTrue(text, text.contains("Voltage : 746 Volt") && text.contains("Current : 2 Amps")
                && text.contains("Efficiency (0 - 1) : 0.5") && text.contains("Horsepower : 1.0"));
    }
}
