/*
 * Exercises ThreekVAAmpsActivity under Robolectric, the inverse screen that turns kVA and voltage
 * into current. The tests cover both three-phase formulas, unit spinners, restoring after
 * recreation, clearing by button and menu, and sharing. Each test starts its own activity and acts
 * only through the Calc helpers and view ids.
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
public class ThreekVAAmpsActivityTest {

    private static final int[] FIELDS = { R.id.tkakva, R.id.tkavoltage, R.id.tkacurrent };
    private static final int[] UNITS = { R.id.tkavoltageunit, R.id.tkacurrentunit };

    /**
     * Types kVA and voltage into a fresh activity, which stays in line-to-neutral mode.
     */
    private static ThreekVAAmpsActivity typed(String kva, String voltage) {
        ThreekVAAmpsActivity a = start(ThreekVAAmpsActivity.class);
        type(a, R.id.tkakva, kva);
        type(a, R.id.tkavoltage, voltage);
        return a;
    }

    @Test
    public void lineToNeutralComputesCurrentInChosenUnits() {
        ThreekVAAmpsActivity a = typed("30", "230");
        assertEquals(a.getString(R.string.tkvaamps_head), a.getTitle().toString());
        assertTrue(((RadioButton) a.findViewById(R.id.tkalnradio)).isChecked());
        assertEquals("I = (1000 * kVA) / (3 * V)", text(a, R.id.tkaformula));
        // 1000 * 30 / (3 * 230) = 30000 / 690 = 43.47826086956522.
        assertEquals("43.47826086956522", text(a, R.id.tkacurrent));
        unit(a, R.id.tkavoltageunit, 1);
        unit(a, R.id.tkacurrentunit, 1);
        type(a, R.id.tkakva, "9");
        type(a, R.id.tkavoltage, "0.23");
        // With both units at index 1, 9 and 0.23 must give 13043.478..., which has the digits of
        // 9000 / (3 * 0.23).
        assertEquals("13043.478260869564", text(a, R.id.tkacurrent));
        // A lone dot becomes "0.", and an empty kVA blanks the current.
        type(a, R.id.tkakva, ".");
        assertEquals("0.", text(a, R.id.tkakva));
        type(a, R.id.tkakva, "");
        assertEquals("", text(a, R.id.tkacurrent));
    }

    @Test
    public void lineToLineComputesCurrentInChosenUnits() {
        ThreekVAAmpsActivity a = typed("30", "230");
        // The mode switch clears voltage and current while kVA stays 30, so only the voltage is
        // retyped.
        click(a, R.id.tkallradio);
        assertEquals("I = (1000 * kVA) / (sqrt(3) * V)", text(a, R.id.tkaformula));
        assertEquals("", text(a, R.id.tkavoltage));
        assertEquals("", text(a, R.id.tkacurrent));
        type(a, R.id.tkavoltage, "400");
        // 30000 / (sqrt(3) * 400) = 43.30127018922193.
        assertEquals("43.30127018922193", text(a, R.id.tkacurrent));
        unit(a, R.id.tkavoltageunit, 1);
        unit(a, R.id.tkacurrentunit, 1);
        type(a, R.id.tkavoltage, "0.4");
        // The kVA of 30 is still in place, and 30000 / (sqrt(3) * 0.4) gives 43301.270189221934.
        assertEquals("43301.270189221934", text(a, R.id.tkacurrent));
    }

    @Test
    public void lineToLineSurvivesRotation() {
        ActivityController<ThreekVAAmpsActivity> screen = Robolectric.buildActivity(ThreekVAAmpsActivity.class).setup();
        ThreekVAAmpsActivity a = screen.get();
        click(a, R.id.tkallradio);
        type(a, R.id.tkakva, "30");
        type(a, R.id.tkavoltage, "400");
        // After recreate() rebuilds the activity, line-to-line mode and the computed current must
        // survive.
        a = screen.recreate().get();
        idle();
        assertEquals("I = (1000 * kVA) / (sqrt(3) * V)", text(a, R.id.tkaformula));
        assertEquals("43.30127018922193", text(a, R.id.tkacurrent));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        ThreekVAAmpsActivity a = typed("30", "400");
        // Both spinners are moved before clearing, so the reset of units is tested too.
        unit(a, R.id.tkavoltageunit, 1);
        unit(a, R.id.tkacurrentunit, 1);
        click(a, R.id.tkaclear);
        assertCleared(a, FIELDS, UNITS);
        type(a, R.id.tkakva, "30");
        type(a, R.id.tkavoltage, "400");
        unit(a, R.id.tkacurrentunit, 1);
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        ThreekVAAmpsActivity a = start(ThreekVAAmpsActivity.class);
        click(a, R.id.tkallradio);
        type(a, R.id.tkakva, "30");
        type(a, R.id.tkavoltage, "400");
        String text = shareByButtonAndMenu(a, R.id.tkashare);
        // The kVA is echoed as "30", as typed, while the current is the full double.
        assertTrue(text, text.contains("Line to Line Voltage\n\nApparent Power (kVA) : 30\nVoltage : 400 Volt")
                && text.contains("Current : 43.30127018922193 Amps"));
    }
}
