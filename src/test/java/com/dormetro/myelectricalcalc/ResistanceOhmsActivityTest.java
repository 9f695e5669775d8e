/*
 * Robolectric tests for the resistance screen in its power and current modes. Inputs are typed and
 * unit positions picked through the Calc helpers, and the result field is read back as text. The
 * current-mode test drives the screen through an ActivityController so it can recreate the screen
 * and check that the mode and result survive. Clearing and sharing are each checked through both
 * the button and the menu.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ResistanceOhmsActivityTest {

    @Test
    public void powerModeComputesResistanceInChosenUnits() {
        ResistanceOhmsActivity a = start(ResistanceOhmsActivity.class);
        assertEquals(a.getString(R.string.resistance_head), a.getTitle().toString());
        unit(a, R.id.rohmspowcurunit, 1);
        unit(a, R.id.rohmsresistanceunit, 1);
        type(a, R.id.rohmsvoltage, "230");
        type(a, R.id.rohmspowcur, "1");
        // 230² = 52900. Power unit 1 divides this by 1000 to give 52.9, and resistance unit 1
        // divides by 1000 again to give 0.0529. The trailing digits are floating-point rounding.
        assertEquals("0.052899999999999996", text(a, R.id.rohmsresistance));
    }

    @Test
    public void currentModeComputesResistance() {
        // The screen is built through a controller rather than start() so the same screen can be
        // recreated further down.
        ActivityController<ResistanceOhmsActivity> screen = Robolectric.buildActivity(ResistanceOhmsActivity.class).setup();
        ResistanceOhmsActivity a = screen.get();
        click(a, R.id.rohmscurradio);
        assertEquals(a.getString(R.string.current_name), text(a, R.id.rohmspowcurtext));
        type(a, R.id.rohmsvoltage, "12");
        type(a, R.id.rohmspowcur, "500");
        unit(a, R.id.rohmspowcurunit, 1);
        // In current mode R = V / I. 500 at current unit 1 is 0.5, so 12 / 0.5 = 24.0.
        assertEquals("24.0", text(a, R.id.rohmsresistance));
        // After recreation the chosen mode, its label and the result must all still be shown.
        // idle() is called before they are read.
        a = screen.recreate().get();
        idle();
        assertEquals(a.getString(R.string.current_name), text(a, R.id.rohmspowcurtext));
        assertEquals("24.0", text(a, R.id.rohmsresistance));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        ResistanceOhmsActivity a = start(ResistanceOhmsActivity.class);
        int[] fields = { R.id.rohmsvoltage, R.id.rohmspowcur, R.id.rohmsresistance };
        int[] units = { R.id.rohmsvoltageunit, R.id.rohmspowcurunit, R.id.rohmsresistanceunit };
        type(a, R.id.rohmsvoltage, "10");
        type(a, R.id.rohmspowcur, "5");
        unit(a, R.id.rohmsvoltageunit, 1);
        click(a, R.id.rohmsclear);
        assertCleared(a, fields, units);
        type(a, R.id.rohmsvoltage, "10");
        type(a, R.id.rohmspowcur, "5");
        menu(a, R.id.clrmenu);
        assertCleared(a, fields, units);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        ResistanceOhmsActivity a = start(ResistanceOhmsActivity.class);
        type(a, R.id.rohmsvoltage, "10");
        type(a, R.id.rohmspowcur, "5");
        // No radio is clicked, so the screen stays in power mode, as "Power : 5 Watt" shows. 10² /
        // 5 = 20.0 Ohm.
        String text = shareByButtonAndMenu(a, R.id.rohmsshare);
        assertTrue(text, text.contains("Voltage : 10 Volt") && text.contains("Power : 5 Watt")
                && text.contains("Resistance : 20.0 Ohm"));
    }
}
