/*
 * Robolectric tests for the single-phase apparent-power screen, which multiplies current by
 * voltage and shows kVA. Values and unit positions are set through the Calc helpers, and the kVA
 * field is read back as text. Other tests cover the dot and empty-input rules, clearing by button
 * and menu, and the shared text.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleAmpskVAActivityTest {

    private static final int[] FIELDS = { R.id.sakcurrent, R.id.sakvoltage, R.id.sakkva };
    /**
     * The kVA field has no unit selector, so only two unit ids are checked.
     */
    private static final int[] UNITS = { R.id.sakcurrentunit, R.id.sakvoltageunit };

    @Test
    public void computesKvaFromChosenUnits() {
        SingleAmpskVAActivity a = start(SingleAmpskVAActivity.class);
        assertEquals(a.getString(R.string.sampskva_head), a.getTitle().toString());
        type(a, R.id.sakcurrent, "10");
        type(a, R.id.sakvoltage, "230");
        // 10 A · 230 V = 2300 VA, shown as 2.3 kVA.
        assertEquals("2.3", text(a, R.id.sakkva));
        unit(a, R.id.sakcurrentunit, 1);
        unit(a, R.id.sakvoltageunit, 1);
        type(a, R.id.sakcurrent, "500");
        type(a, R.id.sakvoltage, "2");
        // At unit 1, 500 is 0.5 A and 2 is 2000 V, so 0.5 · 2000 = 1000 VA = 1.0 kVA.
        assertEquals("1.0", text(a, R.id.sakkva));
        type(a, R.id.sakvoltage, ".");
        assertEquals("0.", text(a, R.id.sakvoltage));
        type(a, R.id.sakvoltage, "");
        assertEquals("", text(a, R.id.sakkva));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        SingleAmpskVAActivity a = start(SingleAmpskVAActivity.class);
        type(a, R.id.sakcurrent, "10");
        type(a, R.id.sakvoltage, "230");
        unit(a, R.id.sakcurrentunit, 1);
        unit(a, R.id.sakvoltageunit, 1);
        click(a, R.id.sakclear);
        assertCleared(a, FIELDS, UNITS);
        type(a, R.id.sakcurrent, "10");
        type(a, R.id.sakvoltage, "230");
        unit(a, R.id.sakvoltageunit, 1);
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        SingleAmpskVAActivity a = start(SingleAmpskVAActivity.class);
        type(a, R.id.sakcurrent, "10");
        type(a, R.id.sakvoltage, "230");
        String text = shareByButtonAndMenu(a, R.id.sakshare);
        // The current and voltage lines must be adjacent and in this order.
        assertTrue(text, text.contains("Current : 10 Amps\nVoltage : 230 Volt")
                && text.contains("Apparent Power (kVA) : 2.3"));
    }
}
