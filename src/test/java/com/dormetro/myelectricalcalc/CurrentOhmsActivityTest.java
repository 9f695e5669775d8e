/*
 * Tests the current screen in its default power mode and after switching to resistance mode,
 * including that the mode, the unit choice and the result survive recreating the activity, plus
 * clear and share by button and menu.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CurrentOhmsActivityTest {

    @Test
    public void powerModeComputesCurrentInChosenUnits() {
        CurrentOhmsActivity a = start(CurrentOhmsActivity.class);
        assertEquals(a.getString(R.string.current_head), a.getTitle().toString());
        unit(a, R.id.cohmsvoltageunit, 1);
        unit(a, R.id.cohmspowresunit, 1);
        unit(a, R.id.cohmscurrentunit, 1);
        type(a, R.id.cohmsvoltage, "2");
        type(a, R.id.cohmspowres, "1");
        // The share test shows 5 Watt over 10 Volt as 0.5 Amps in the default units; here 1 over 2
        // with all three spinners at position 1 comes out a thousand times larger.
        assertEquals("500.0", text(a, R.id.cohmscurrent));
    }

    @Test
    public void resistanceModeComputesCurrent() {
        // Built without the start helper so the controller is kept for the recreate below.
        ActivityController<CurrentOhmsActivity> screen = Robolectric.buildActivity(CurrentOhmsActivity.class).setup();
        CurrentOhmsActivity a = screen.get();
        click(a, R.id.cohmsresradio);
        // The resistance radio relabels the second input.
        assertEquals(a.getString(R.string.resistance_name), text(a, R.id.cohmspowrestext));
        type(a, R.id.cohmsvoltage, "12");
        type(a, R.id.cohmspowres, "0.024");
        unit(a, R.id.cohmspowresunit, 1);
        // 0.024 KiloOhm is 24 Ohm, and 12 / 24 = 0.5.
        assertEquals("0.5", text(a, R.id.cohmscurrent));
        a = screen.recreate().get();
        // The looper is idled by hand since start is not used here.
        idle();
        assertEquals(a.getString(R.string.resistance_name), text(a, R.id.cohmspowrestext));
        assertEquals("KiloOhm", ((Spinner) a.findViewById(R.id.cohmspowresunit)).getSelectedItem());
        // The mode label, the KiloOhm choice and the result all come back after recreate.
        assertEquals("0.5", text(a, R.id.cohmscurrent));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        CurrentOhmsActivity a = start(CurrentOhmsActivity.class);
        int[] fields = { R.id.cohmsvoltage, R.id.cohmspowres, R.id.cohmscurrent };
        int[] units = { R.id.cohmsvoltageunit, R.id.cohmspowresunit, R.id.cohmscurrentunit };
        type(a, R.id.cohmsvoltage, "10");
        type(a, R.id.cohmspowres, "5");
        unit(a, R.id.cohmscurrentunit, 1);
        click(a, R.id.cohmsclear);
        assertCleared(a, fields, units);
        type(a, R.id.cohmsvoltage, "10");
        type(a, R.id.cohmspowres, "5");
        // Unlike the other screens' tests, the menu clear runs on the same screen after refilling
        // it.
        menu(a, R.id.clrmenu);
        assertCleared(a, fields, units);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        CurrentOhmsActivity a = start(CurrentOhmsActivity.class);
        type(a, R.id.cohmsvoltage, "10");
        type(a, R.id.cohmspowres, "5");
        String text = shareByButtonAndMenu(a, R.id.cohmsshare);
        assertTrue(text, text.contains("Voltage : 10 Volt") && text.contains("Power : 5 Watt")
                && text.contains("Current : 0.5 Amps"));
    }
}
