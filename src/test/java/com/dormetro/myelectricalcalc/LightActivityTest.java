/*
 * One light screen serves three calculators, chosen by the int extra LIGHT_ACTIVITY: 0 gives
 * intensity, 1 gives flux and 2 gives area. For each mode the tests check the title, the formula
 * line and the computed third field. The field labels and share text follow the mode. There are no
 * unit spinners, so assertCleared gets an empty unit list.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LightActivityTest {

    private static final int[] FIELDS = { R.id.lightedit1, R.id.lightedit2, R.id.lightedit3 };

    /**
     * Starts the screen with the given mode extra and types the two inputs. What each input stands
     * for depends on the mode.
     */
    private static LightActivity light(int mode, String first, String second) {
        LightActivity a = start(LightActivity.class, "LIGHT_ACTIVITY", mode);
        type(a, R.id.lightedit1, first);
        type(a, R.id.lightedit2, second);
        return a;
    }

    @Test
    public void intensityIsFluxOverArea() {
        LightActivity a = light(0, "1000", "20");
        assertEquals(a.getString(R.string.li_head), a.getTitle().toString());
        assertEquals("LI = LF / SA", text(a, R.id.lightformula));
        // In mode 0 the result label is the intensity name, matching the title.
        assertEquals(a.getString(R.string.li_name), text(a, R.id.lighttext3));
        // 1000 / 20 = 50.0.
        assertEquals("50.0", text(a, R.id.lightedit3));
        type(a, R.id.lightedit2, "");
        // An empty area empties the result.
        assertEquals("", text(a, R.id.lightedit3));
        type(a, R.id.lightedit2, ".");
        // The screen shows a lone dot typed into an input back as "0.".
        assertEquals("0.", text(a, R.id.lightedit2));
    }

    @Test
    public void fluxIsIntensityTimesArea() {
        LightActivity a = light(1, "50", "20");
        assertEquals(a.getString(R.string.lf_head), a.getTitle().toString());
        assertEquals("LF = LI * SA", text(a, R.id.lightformula));
        // 50 * 20 = 1000.0.
        assertEquals("1000.0", text(a, R.id.lightedit3));
    }

    @Test
    public void areaIsFluxOverIntensity() {
        LightActivity a = light(2, "1000", "50");
        assertEquals(a.getString(R.string.sa_head), a.getTitle().toString());
        assertEquals("SA = LF / LI", text(a, R.id.lightformula));
        // 1000 / 50 = 20.0.
        assertEquals("20.0", text(a, R.id.lightedit3));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        LightActivity a = light(0, "1000", "20");
        click(a, R.id.lightclear);
        assertCleared(a, FIELDS, new int[0]);
        // Refills the same screen rather than starting a new one, so the menu clear is tested
        // after a button clear.
        type(a, R.id.lightedit1, "1000");
        type(a, R.id.lightedit2, "20");
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, new int[0]);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        LightActivity a = light(0, "1000", "20");
        String text = shareByButtonAndMenu(a, R.id.lightshare);
        // The share text starts with the mode's heading and labels each field by its name string.
        // In mode 0 the first input is flux and the second is area.
        assertTrue(text, text.startsWith(a.getString(R.string.li_head))
                && text.contains(a.getString(R.string.lf_name) + " : 1000")
                && text.contains(a.getString(R.string.sa_name) + " : 20")
                && text.contains(a.getString(R.string.li_name) + " : 50.0"));
    }
}
