/*
 * Checks the inductive reactance screen, X = 2 * pi * f * L. Frequency, inductance and the result
 * each have their own unit spinner. The first test moves the result and frequency spinners to show
 * that each one rescales the value, and then checks the empty and lone-dot input cases. The clear
 * and share tests start from the same 50 Hertz, 10 mHenry case.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IReactanceActivityTest {

    private static final int[] FIELDS = { R.id.irfrequency, R.id.irinductance, R.id.irreactance };
    private static final int[] UNITS = { R.id.irfrequencyunit, R.id.irinductanceunit, R.id.irreactanceunit };

    /** 50 Hertz, 10 mHenry: X = 2 * pi * f * L. */
    private static IReactanceActivity filled() {
        // Only the inductance spinner is moved, so frequency and reactance stay at their starting
        // positions.
        IReactanceActivity a = start(IReactanceActivity.class);
        unit(a, R.id.irinductanceunit, 1);
        type(a, R.id.irfrequency, "50");
        type(a, R.id.irinductance, "10");
        return a;
    }

    @Test
    public void reactanceIsTwoPiFL() {
        IReactanceActivity a = filled();
        assertEquals(a.getString(R.string.ireactance_head), a.getTitle().toString());
        // 2 * pi * 50 * 0.010 = pi.
        assertEquals("3.141592653589793", text(a, R.id.irreactance));
        unit(a, R.id.irreactanceunit, 1);
        // Reactance position 1 shows pi / 1000. The trailing digits come from double arithmetic,
        // so the string must match exactly.
        assertEquals("0.0031415926535897933", text(a, R.id.irreactance));
        unit(a, R.id.irfrequencyunit, 1);
        // Frequency position 1 multiplies 50 by 1000, which cancels the reactance scale and gives
        // pi again.
        assertEquals("3.141592653589793", text(a, R.id.irreactance));
        type(a, R.id.irinductance, "");
        // An empty inductance empties the reactance.
        assertEquals("", text(a, R.id.irreactance));
        type(a, R.id.irinductance, ".");
        // The screen shows a lone dot typed into an input back as "0.".
        assertEquals("0.", text(a, R.id.irinductance));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        IReactanceActivity a = filled();
        click(a, R.id.irclear);
        assertCleared(a, FIELDS, UNITS);
        a = filled();
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        IReactanceActivity a = filled();
        String text = shareByButtonAndMenu(a, R.id.irshare);
        assertTrue(text, text.contains("Frequency : 50 Hertz")
                && text.contains("Inductance : 10 mHenry")
                && text.contains("Inductive Reactance : 3.141592653589793 Ohm"));
    }
}
