/*
 * Robolectric tests for the six series/parallel screens, which share one layout and its field ids.
 * compute() opens a screen, checks its title, picks the unit positions and then types both values.
 * The chosen units make each expected total a round number. Each test reads the combined value
 * from combresult. Separate tests cover the lone-dot and empty-input rules, clearing by button and
 * menu, and the exact layout of the shared text.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The six series/parallel screens share SeriesParallelActivity and its layout. */
@RunWith(RobolectricTestRunner.class)
public class SeriesParallelActivityTest {

    /**
     * The same ids serve every series/parallel screen, so one pair of arrays covers the clear
     * checks for all six.
     */
    private static final int[] FIELDS = { R.id.combvalue1, R.id.combvalue2, R.id.combresult };
    private static final int[] UNITS = { R.id.combvalue1unit, R.id.combvalue2unit, R.id.combresultunit };

    /** Types value1 in unit u1 and value2 in unit u2, shows the result in unit ru. */
    private static Activity compute(Class<? extends Activity> screen, int head,
            String value1, int u1, String value2, int u2, int ru) {
        Activity a = start(screen);
        // The title check shows that each subclass sets its own heading, although the layout is
        // shared.
        assertEquals(a.getString(head), a.getTitle().toString());
        // All three unit positions are set before any value is typed.
        unit(a, R.id.combvalue1unit, u1);
        unit(a, R.id.combvalue2unit, u2);
        unit(a, R.id.combresultunit, ru);
        type(a, R.id.combvalue1, value1);
        type(a, R.id.combvalue2, value2);
        return a;
    }

    @Test
    public void resistorsInSeriesAdd() {
        // Position 1 is KiloOhm, per the share text, so 1 is 1000 Ohm. The series total is 1000 +
        // 1000 = 2000.0, and result unit 1 then shows 2.0.
        Activity a = compute(ResistanceSeriesActivity.class, R.string.rseries_head, "1", 1, "1000", 0, 0);
        assertEquals("2000.0", text(a, R.id.combresult));
        unit(a, R.id.combresultunit, 1);
        assertEquals("2.0", text(a, R.id.combresult));
    }

    @Test
    public void resistorsInParallelCombine() {
        // 1000 · 1000 / (1000 + 1000) = 500.0 Ohm.
        Activity a = compute(ResistanceParallelActivity.class, R.string.rparallel_head, "1", 1, "1000", 0, 0);
        assertEquals("500.0", text(a, R.id.combresult));
    }

    @Test
    public void inductorsInSeriesAdd() {
        // A result of 2.5 in unit 1 means unit 2 is a thousandth of unit 1: 2 + 0.5 = 2.5.
        Activity a = compute(InductanceSeriesActivity.class, R.string.iseries_head, "2", 1, "500", 2, 1);
        assertEquals("2.5", text(a, R.id.combresult));
    }

    @Test
    public void inductorsInParallelCombine() {
        // 4 at unit 1 equals 4000 at unit 2, and two equal parallel inductors halve: 4 · 4 / 8 =
        // 2.0.
        Activity a = compute(InductanceParallelActivity.class, R.string.iparallel_head, "4", 1, "4000", 2, 1);
        assertEquals("2.0", text(a, R.id.combresult));
    }

    @Test
    public void capacitorsInSeriesCombine() {
        // Two equal series capacitors halve: 2 · 2 / (2 + 2) = 1.0.
        Activity a = compute(CapacitanceSeriesActivity.class, R.string.cseries_head, "2", 2, "2", 2, 2);
        assertEquals("1.0", text(a, R.id.combresult));
    }

    @Test
    public void capacitorsInParallelAdd() {
        // 1 at unit 2 is 1000 at unit 3, so the parallel sum in unit 3 is 1000 + 500 = 1500.0.
        Activity a = compute(CapacitanceParallelActivity.class, R.string.cparallel_head, "1", 2, "500", 3, 3);
        assertEquals("1500.0", text(a, R.id.combresult));
    }

    @Test
    public void loneDotBecomesZeroPointAndAnEmptiedValueEmptiesTheResult() {
        Activity a = start(ResistanceSeriesActivity.class);
        type(a, R.id.combvalue1, ".");
        assertEquals("0.", text(a, R.id.combvalue1));
        type(a, R.id.combvalue2, "2");
        // The rewritten "0." counts as zero, so the series total is just the second value, 2.0.
        assertEquals("2.0", text(a, R.id.combresult));
        type(a, R.id.combvalue2, "");
        assertEquals("", text(a, R.id.combresult));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        Activity a = compute(ResistanceSeriesActivity.class, R.string.rseries_head, "1", 1, "2", 1, 1);
        click(a, R.id.combclear);
        assertCleared(a, FIELDS, UNITS);
        type(a, R.id.combvalue1, "1");
        type(a, R.id.combvalue2, "2");
        // Only the result unit is changed before the menu clear, so its reset is what
        // assertCleared tests here.
        unit(a, R.id.combresultunit, 1);
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        Activity a = compute(ResistanceParallelActivity.class, R.string.rparallel_head, "1", 1, "1000", 0, 0);
        String text = shareByButtonAndMenu(a, R.id.combshare);
        // startsWith fixes the heading and the order of the lines, not just their presence.
        assertTrue(text, text.startsWith("Resistors in Parallel\n\nResistance 1 : 1 KiloOhm\nResistance 2 : 1000 Ohm\n\n"
                + "Total Resistance : 500.0 Ohm"));
    }
}
