/*
 * Tests the horsepower-to-current screen: the expected values fit current = hp * 746 / (voltage *
 * efficiency), an efficiency of 1.5 is rewritten to 1, and clear and share work by button and
 * menu.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DCCurrentActivityTest {

    private static final int[] FIELDS = { R.id.dchpcvoltage, R.id.dchpchp, R.id.dchpceff, R.id.dchpccurrent };
    /**
     * Horsepower and efficiency have no unit spinner.
     */
    private static final int[] UNITS = { R.id.dchpcvoltageunit, R.id.dchpccurrentunit };

    private static DCCurrentActivity fill(String v, String hp, String eff) {
        DCCurrentActivity a = start(DCCurrentActivity.class);
        type(a, R.id.dchpcvoltage, v);
        type(a, R.id.dchpchp, hp);
        type(a, R.id.dchpceff, eff);
        return a;
    }

    @Test
    public void computesCurrentInChosenUnits() {
        DCCurrentActivity a = fill("0.4", "2", "0.9");
        assertEquals(a.getString(R.string.dccurrenthp_head), a.getTitle().toString());
        unit(a, R.id.dchpcvoltageunit, 1);
        unit(a, R.id.dchpccurrentunit, 1);
        // The two position-1 units leave the plain figure 2 * 746 / (0.4 * 0.9) = 4144.44
        // unchanged.
        assertEquals("4144.444444444445", text(a, R.id.dchpccurrent));
    }

    @Test
    public void efficiencyAboveOneBecomesOne() {
        DCCurrentActivity a = fill("746", "2", "1.5");
        // The field itself is rewritten from 1.5 to 1.
        assertEquals("1", text(a, R.id.dchpceff));
        // 2 * 746 / (746 * 1) = 2.0.
        assertEquals("2.0", text(a, R.id.dchpccurrent));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        DCCurrentActivity a = fill("230", "2", "0.9");
        unit(a, R.id.dchpcvoltageunit, 1);
        click(a, R.id.dchpcclear);
        assertCleared(a, FIELDS, UNITS);
        a = fill("230", "2", "0.9");
        // Each fill moves a different spinner off position 0, so each reset is shown from a
        // non-zero choice.
        unit(a, R.id.dchpccurrentunit, 1);
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        DCCurrentActivity a = fill("746", "2", "0.5");
        String text = shareByButtonAndMenu(a, R.id.dchpcshare);
        // 2 * 746 / (746 * 0.5) = 4.0; horsepower and efficiency are shared without a unit.
        assertTrue(text, text.contains("Voltage : 746 Volt") && text.contains("Horsepower : 2")
                && text.contains("Efficiency (0 - 1) : 0.5") && text.contains("Current : 4.0 Amps"));
    }
}
