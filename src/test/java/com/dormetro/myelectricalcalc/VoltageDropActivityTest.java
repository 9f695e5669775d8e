/*
 * Checks VoltageDropActivity under Robolectric. It computes wire resistance, voltage drop, drop
 * percent and end voltage from wire length, supply voltage and current, plus spinners for
 * material, size, size unit, length unit and current type. The tests cover the default
 * single-phase case, a second set of spinner choices, the two other current types, clearing by
 * button and menu, and the shared report. Results are compared as full double strings.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoltageDropActivityTest {

    private static final int[] FIELDS = { R.id.wirelength, R.id.drvoltage, R.id.drcurrent, R.id.voltagedrop,
            R.id.droppercent, R.id.wireresistance, R.id.endvoltage };
    /**
     * wirediametersize and currenttype are not listed here; they are checked apart against their
     * starting positions 23 and 1.
     */
    private static final int[] UNITS = { R.id.wiretype, R.id.wirediametertype, R.id.wirelengthunit };

    private static VoltageDropActivity typed(String length, String voltage, String current) {
        VoltageDropActivity a = start(VoltageDropActivity.class);
        type(a, R.id.wirelength, length);
        type(a, R.id.drvoltage, voltage);
        type(a, R.id.drcurrent, current);
        return a;
    }

    /**
     * Reads a spinner's selection, to check defaults and that later edits leave the size where it
     * was set.
     */
    private static int position(VoltageDropActivity a, int id) {
        return ((Spinner) a.findViewById(id)).getSelectedItemPosition();
    }

    @Test
    public void computesDropFromWireAndChosenUnits() {
        VoltageDropActivity a = typed("100", "120", "10");
        assertEquals(a.getString(R.string.vdrop_head), a.getTitle().toString());
        assertEquals(23, position(a, R.id.wirediametersize));
        assertEquals(1, position(a, R.id.currenttype));
        // The drop is 10 A times the 1.27417 ohm resistance, the end voltage is 120 minus that
        // drop, and the percent is drop / 120 * 100.
        assertEquals("1.2741700672501333", text(a, R.id.wireresistance));
        assertEquals("12.741700672501333", text(a, R.id.voltagedrop));
        assertEquals("107.25829932749866", text(a, R.id.endvoltage));
        assertEquals("10.61808389375111", text(a, R.id.droppercent));
        unit(a, R.id.wiretype, 1);
        unit(a, R.id.wirediametersize, 27);
        unit(a, R.id.wirediametertype, 2);
        unit(a, R.id.wirelengthunit, 1);
        type(a, R.id.wirelength, "50");
        type(a, R.id.drvoltage, "230");
        type(a, R.id.drcurrent, "4");
        assertEquals(27, position(a, R.id.wirediametersize));
        // The same relations hold for the new choices: 4 * 1.3554... gives the drop, 230 minus it
        // gives the end voltage, and drop / 230 * 100 gives the percent.
        assertEquals("1.3554206009511978", text(a, R.id.wireresistance));
        assertEquals("5.421682403804791", text(a, R.id.voltagedrop));
        assertEquals("224.5783175961952", text(a, R.id.endvoltage));
        assertEquals("2.3572532190455613", text(a, R.id.droppercent));
        // A lone dot becomes "0.", and an empty current blanks both drop and end voltage.
        type(a, R.id.drcurrent, ".");
        assertEquals("0.", text(a, R.id.drcurrent));
        type(a, R.id.drcurrent, "");
        assertEquals("", text(a, R.id.voltagedrop));
        assertEquals("", text(a, R.id.endvoltage));
    }

    @Test
    public void threePhaseCurrentTypesTakeTheirOwnFormula() {
        VoltageDropActivity a = typed("100", "120", "10");
        unit(a, R.id.currenttype, 2);
        // Index 2 gives the single-phase drop times sqrt(3)/2 (12.7417 * 0.8660 = 11.0346), and
        // index 3 gives half of it, 6.3708, leaving 113.629 at the end.
        assertEquals("11.034636469803418", text(a, R.id.voltagedrop));
        unit(a, R.id.currenttype, 3);
        assertEquals("6.370850336250666", text(a, R.id.voltagedrop));
        assertEquals("113.62914966374933", text(a, R.id.endvoltage));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        VoltageDropActivity a = typed("100", "120", "10");
        // Runs the same setup twice, clearing by button on the first pass and by the menu on the
        // second.
        for (int menu = 0; menu < 2; menu++) {
            type(a, R.id.wirelength, "100");
            type(a, R.id.drvoltage, "120");
            type(a, R.id.drcurrent, "10");
            unit(a, R.id.wiretype, 2);
            unit(a, R.id.wirediametertype, 1);
            unit(a, R.id.wirediametersize, 5);
            unit(a, R.id.wirelengthunit, 1);
            unit(a, R.id.currenttype, 3);
            if (menu == 0) {
                click(a, R.id.vdclear);
            } else {
                menu(a, R.id.clrmenu);
            }
            assertCleared(a, FIELDS, UNITS);
            assertEquals(23, position(a, R.id.wirediametersize));
            assertEquals(1, position(a, R.id.currenttype));
        }
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        VoltageDropActivity a = typed("100", "120", "10");
        unit(a, R.id.wirediametertype, 2);
        // Only the size display unit differs from the default, and the report's figures match the
        // first test's single-phase results.
        String text = shareByButtonAndMenu(a, R.id.vdshare);
        assertTrue(text, text.contains("Wire Material : Copper\nWire Size : 1.023595 mm\nWire Length (feet) : 100\n"
                + "Current Type : AC Single Phase\nVoltage (Volt) : 120\nCurrent (Amps) : 10\n\n"
                + "Voltage Drop (Volt) : 12.741700672501333\nVoltage Drop (%) : 10.61808389375111\n"
                + "Wire Resistance (Ohm) : 1.2741700672501333\nVoltage at the End (Volt) : 107.25829932749866"));
    }
}
