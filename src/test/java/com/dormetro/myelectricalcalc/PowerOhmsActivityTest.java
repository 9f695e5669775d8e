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
public class PowerOhmsActivityTest {

    @Test
    public void currentModeComputesPowerInChosenUnits() {
        PowerOhmsActivity a = start(PowerOhmsActivity.class);
        assertEquals(a.getString(R.string.power_head), a.getTitle().toString());
        unit(a, R.id.pohmsvoltageunit, 1);
        unit(a, R.id.pohmscurresunit, 1);
        type(a, R.id.pohmsvoltage, "2");
        type(a, R.id.pohmscurres, "3");
        // 2 * 1000 * 3 / 1000 = 6.0, which holds if position 1 scales voltage up and current down
        // by 1000.
        assertEquals("6.0", text(a, R.id.pohmspower));
    }

    @Test
    public void resistanceModeComputesPower() {
        // Built through the controller so that the test can call recreate later.
        ActivityController<PowerOhmsActivity> screen = Robolectric.buildActivity(PowerOhmsActivity.class).setup();
        PowerOhmsActivity a = screen.get();
        click(a, R.id.pohmsresradio);
        // Choosing resistance relabels the shared input.
        assertEquals(a.getString(R.string.resistance_name), text(a, R.id.pohmscurrestext));
        type(a, R.id.pohmsvoltage, "230");
        type(a, R.id.pohmscurres, "1.5");
        unit(a, R.id.pohmscurresunit, 1);
        unit(a, R.id.pohmspowerunit, 1);
        // 230^2 / 1500 = 35.2667 watts. Power position 1 shows a thousandth of that.
        assertEquals("0.03526666666666667", text(a, R.id.pohmspower));
        // recreate returns a new instance, and the checks read that instance, not the old one.
        a = screen.recreate().get();
        idle();
        assertEquals(a.getString(R.string.resistance_name), text(a, R.id.pohmscurrestext));
        assertEquals("0.03526666666666667", text(a, R.id.pohmspower));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        PowerOhmsActivity a = start(PowerOhmsActivity.class);
        // Built as local lists here, since no other test in this class needs them.
        int[] fields = { R.id.pohmsvoltage, R.id.pohmscurres, R.id.pohmspower };
        int[] units = { R.id.pohmsvoltageunit, R.id.pohmscurresunit, R.id.pohmspowerunit };
        type(a, R.id.pohmsvoltage, "10");
        type(a, R.id.pohmscurres, "5");
        unit(a, R.id.pohmspowerunit, 1);
        click(a, R.id.pohmsclear);
        assertCleared(a, fields, units);
        type(a, R.id.pohmsvoltage, "10");
        type(a, R.id.pohmscurres, "5");
        menu(a, R.id.clrmenu);
        assertCleared(a, fields, units);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        PowerOhmsActivity a = start(PowerOhmsActivity.class);
        type(a, R.id.pohmsvoltage, "10");
        type(a, R.id.pohmscurres, "5");
        String text = shareByButtonAndMenu(a, R.id.pohmsshare);
        // 10 * 5 = 50.0 at the starting units.
        assertTrue(text, text.contains("Voltage : 10 Volt") && text.contains("Current : 5 Amps")
                && text.contains("Power : 50.0 Watt"));
    }
}
