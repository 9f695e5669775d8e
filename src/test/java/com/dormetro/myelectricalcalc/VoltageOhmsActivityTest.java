/*
 * Tests VoltageOhmsActivity under Robolectric, which computes voltage from current and either
 * power or resistance; a radio button sets the second input's meaning. The tests cover power mode
 * with changed units, resistance mode across recreation, the lone-dot rewrite, clearing by button
 * and menu, and sharing in the default power mode.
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
public class VoltageOhmsActivityTest {

    private static final int[] FIELDS = { R.id.vohmscurrent, R.id.vohmspowres, R.id.vohmsvoltage };
    private static final int[] UNITS = { R.id.vohmscurrentunit, R.id.vohmspowresunit, R.id.vohmsvoltageunit };

    @Test
    public void powerModeComputesVoltageInChosenUnits() {
        VoltageOhmsActivity a = start(VoltageOhmsActivity.class);
        assertEquals(a.getString(R.string.voltage_head), a.getTitle().toString());
        unit(a, R.id.vohmscurrentunit, 1);
        unit(a, R.id.vohmspowresunit, 1);
        unit(a, R.id.vohmsvoltageunit, 1);
        type(a, R.id.vohmscurrent, "500");
        type(a, R.id.vohmspowres, "2");
        // The expected 4.0 is 2 / 500 * 1000: the default-unit relation V = P / I, shifted by one
        // factor of 1000 from the changed units.
        assertEquals("4.0", text(a, R.id.vohmsvoltage));
        // Emptying the power or resistance input blanks the voltage.
        type(a, R.id.vohmspowres, "");
        assertEquals("", text(a, R.id.vohmsvoltage));
    }

    @Test
    public void resistanceModeComputesVoltage() {
        ActivityController<VoltageOhmsActivity> screen = Robolectric.buildActivity(VoltageOhmsActivity.class).setup();
        VoltageOhmsActivity a = screen.get();
        // The resistance radio relabels the second input, and 2 * 1.5 with its unit at index 1
        // gives 3000.0, which is the plain V = I * R product times 1000.
        click(a, R.id.vohmsresradio);
        assertEquals(a.getString(R.string.resistance_name), text(a, R.id.vohmspowrestext));
        type(a, R.id.vohmscurrent, "2");
        type(a, R.id.vohmspowres, "1.5");
        unit(a, R.id.vohmspowresunit, 1);
        assertEquals("3000.0", text(a, R.id.vohmsvoltage));
        // recreate() rebuilds the activity, and the label and voltage must come back in resistance
        // mode.
        a = screen.recreate().get();
        idle();
        assertEquals(a.getString(R.string.resistance_name), text(a, R.id.vohmspowrestext));
        assertEquals("3000.0", text(a, R.id.vohmsvoltage));
    }

    @Test
    public void loneDotBecomesZeroPoint() {
        VoltageOhmsActivity a = start(VoltageOhmsActivity.class);
        type(a, R.id.vohmscurrent, ".");
        assertEquals("0.", text(a, R.id.vohmscurrent));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        VoltageOhmsActivity a = start(VoltageOhmsActivity.class);
        // Only the voltage unit is moved before the first clear; the menu pass starts from the
        // state the button left.
        type(a, R.id.vohmscurrent, "2");
        type(a, R.id.vohmspowres, "4");
        unit(a, R.id.vohmsvoltageunit, 1);
        click(a, R.id.vohmsclear);
        assertCleared(a, FIELDS, UNITS);
        type(a, R.id.vohmscurrent, "2");
        type(a, R.id.vohmspowres, "4");
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        VoltageOhmsActivity a = start(VoltageOhmsActivity.class);
        type(a, R.id.vohmscurrent, "2");
        type(a, R.id.vohmspowres, "10");
        String text = shareByButtonAndMenu(a, R.id.vohmsshare);
        // Power mode is the default, so 10 W at 2 A shares a voltage of 5.0.
        assertTrue(text, text.contains("Current : 2 Amps") && text.contains("Power : 10 Watt")
                && text.contains("Voltage : 5.0 Volt"));
    }
}
