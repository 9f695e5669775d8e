/*
 * Drives ThreeAmpskVAActivity under Robolectric to check its three-phase kVA screen. The tests
 * cover the line-to-neutral and line-to-line formulas, unit spinner changes, restoring after
 * recreation, clearing by button and menu, and the shared text. Each test builds its own activity
 * and acts only through the Calc helpers and view ids.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ThreeAmpskVAActivityTest {

    private static final int[] FIELDS = { R.id.takcurrent, R.id.takvoltage, R.id.takkva };
    private static final int[] UNITS = { R.id.takcurrentunit, R.id.takvoltageunit };

    /**
     * Leaves the activity in its default line-to-neutral mode with a result already computed from
     * both inputs.
     */
    private static ThreeAmpskVAActivity typed(String current, String voltage) {
        ThreeAmpskVAActivity a = start(ThreeAmpskVAActivity.class);
        type(a, R.id.takcurrent, current);
        type(a, R.id.takvoltage, voltage);
        return a;
    }

    @Test
    public void lineToNeutralComputesKvaFromChosenUnits() {
        ThreeAmpskVAActivity a = typed("10", "230");
        assertEquals(a.getString(R.string.tampskva_head), a.getTitle().toString());
        assertTrue(((RadioButton) a.findViewById(R.id.taklnradio)).isChecked());
        assertEquals("kVA = (3 * I * V) / 1000", text(a, R.id.takformula));
        // 3 * 10 * 230 / 1000 = 6.9.
        assertEquals("6.9", text(a, R.id.takkva));
        unit(a, R.id.takcurrentunit, 1);
        unit(a, R.id.takvoltageunit, 1);
        type(a, R.id.takcurrent, "500");
        type(a, R.id.takvoltage, "0.23");
        // With both units at index 1, 500 and 0.23 must give 0.345, which has the digits of 3 *
        // 500 * 0.23 / 1000.
        assertEquals("0.345", text(a, R.id.takkva));
        // A lone dot is rewritten to "0.", and emptying an input blanks the result rather than
        // showing zero.
        type(a, R.id.takcurrent, ".");
        assertEquals("0.", text(a, R.id.takcurrent));
        type(a, R.id.takcurrent, "");
        assertEquals("", text(a, R.id.takkva));
    }

    @Test
    public void lineToLineComputesKvaFromChosenUnits() {
        ThreeAmpskVAActivity a = typed("10", "230");
        // Switching mode empties voltage and kVA but keeps the current, so the next step retypes
        // only the voltage.
        click(a, R.id.takllradio);
        assertEquals("kVA = (sqrt(3) * I * V) / 1000", text(a, R.id.takformula));
        assertEquals("", text(a, R.id.takvoltage));
        assertEquals("", text(a, R.id.takkva));
        type(a, R.id.takvoltage, "400");
        assertEquals("6.928203230275509", text(a, R.id.takkva));
        unit(a, R.id.takcurrentunit, 1);
        unit(a, R.id.takvoltageunit, 1);
        // 10000 * 0.4 keeps the product at 4000, so the kVA of 10 A at 400 V, sqrt(3) * 4000 /
        // 1000, is expected again.
        type(a, R.id.takcurrent, "10000");
        type(a, R.id.takvoltage, "0.4");
        assertEquals("6.928203230275509", text(a, R.id.takkva));
    }

    @Test
    public void lineToLineSurvivesRotation() {
        ActivityController<ThreeAmpskVAActivity> screen = Robolectric.buildActivity(ThreeAmpskVAActivity.class).setup();
        ThreeAmpskVAActivity a = screen.get();
        click(a, R.id.takllradio);
        type(a, R.id.takcurrent, "10");
        type(a, R.id.takvoltage, "400");
        // recreate() rebuilds the activity through its controller, and the checks show that mode
        // and result are restored rather than reset to line-to-neutral.
        a = screen.recreate().get();
        idle();
        assertEquals("kVA = (sqrt(3) * I * V) / 1000", text(a, R.id.takformula));
        assertEquals("6.928203230275509", text(a, R.id.takkva));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        ThreeAmpskVAActivity a = typed("10", "400");
        // Both unit spinners are moved first, so the clear must reset them as well as the text.
        unit(a, R.id.takcurrentunit, 1);
        unit(a, R.id.takvoltageunit, 1);
        click(a, R.id.takclear);
        assertCleared(a, FIELDS, UNITS);
        type(a, R.id.takcurrent, "10");
        type(a, R.id.takvoltage, "400");
        unit(a, R.id.takvoltageunit, 1);
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        ThreeAmpskVAActivity a = start(ThreeAmpskVAActivity.class);
        click(a, R.id.takllradio);
        type(a, R.id.takcurrent, "10");
        type(a, R.id.takvoltage, "400");
        // The whole shared text is the failure message, so a mismatch shows what was sent.
        String text = shareByButtonAndMenu(a, R.id.takshare);
        assertTrue(text, text.contains("Line to Line Voltage\n\nCurrent : 10 Amps\nVoltage : 400 Volt")
                && text.contains("Apparent Power (kVA) : 6.928203230275509"));
    }
}
