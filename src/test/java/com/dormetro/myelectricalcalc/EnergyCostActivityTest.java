/*
 * Covers the energy cost screen, which turns a load and its daily hours into usage and cost per
 * day, week, month and year. filled selects the usage and cost units at position 1 and the month
 * spinner at position 3, which the share text shows as a 31-day month. It then types 2, 5 and 0.2.
 * The tests read the eight outputs in FIELDS order and check that unit changes rescale them, that
 * hours are capped at 24, and that clearing returns the month spinner to position 2.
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
public class EnergyCostActivityTest {

    /**
     * The first three ids are the inputs and the last eight the outputs. The first test relies on
     * this order because it reads FIELDS[i + 3] against its expected array.
     */
    private static final int[] FIELDS = { R.id.usageperhour, R.id.hoursperday, R.id.costper,
            R.id.usageperday, R.id.usageperweek, R.id.usagepermonth, R.id.usageperyear,
            R.id.costperday, R.id.costperweek, R.id.costpermonth, R.id.costperyear };
    private static final int[] UNITS = { R.id.usageperhourunit, R.id.costperunit };

    /**
     * Reads the month-days spinner position, which the tests check on their own, apart from UNITS.
     */
    private static int monthDays(EnergyCostActivity a) {
        return ((Spinner) a.findViewById(R.id.monthdays)).getSelectedItemPosition();
    }

    /** 2 KiloWatt for 5 hours a day at 0.2 per KiloWatt(-hour), 31-day month. */
    private static EnergyCostActivity filled() {
        EnergyCostActivity a = start(EnergyCostActivity.class);
        unit(a, R.id.usageperhourunit, 1);
        unit(a, R.id.costperunit, 1);
        unit(a, R.id.monthdays, 3);
        type(a, R.id.usageperhour, "2");
        type(a, R.id.hoursperday, "5");
        type(a, R.id.costper, "0.2");
        return a;
    }

    @Test
    public void computesUsageAndCostForEachUnitPair() {
        // Position 2 is what a fresh screen shows, and the clear tests expect the same position
        // back.
        assertEquals(2, monthDays(start(EnergyCostActivity.class)));
        EnergyCostActivity a = filled();
        assertEquals(a.getString(R.string.ecost_head), a.getTitle().toString());
        // Usage is 2 * 5 = 10 a day, 70 a week, 10 * 31 = 310 a month and 10 * 365 = 3650 a year.
        // Each cost is that usage times 0.2.
        String[] expected = { "10.0", "70.0", "310.0", "3650.0", "2.0", "14.0", "62.0", "730.0" };
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], text(a, FIELDS[i + 3]));
        }
        unit(a, R.id.usageperhourunit, 0);
        // At usage position 0 the load is 1000 times smaller: 2 * 5 / 1000 = 0.01 a day, and 0.01
        // * 0.2 = 0.002.
        assertEquals("0.01", text(a, R.id.usageperday));
        assertEquals("0.002", text(a, R.id.costperday));
        unit(a, R.id.costperunit, 0);
        // Cost position 0 charges 0.2 per thousandth of the larger unit, so 0.01 * 1000 * 0.2 =
        // 2.0.
        assertEquals("2.0", text(a, R.id.costperday));
        unit(a, R.id.usageperhourunit, 1);
        // The larger usage unit with the finer price gives 10 * 1000 * 0.2 = 2000.0.
        assertEquals("2000.0", text(a, R.id.costperday));
        type(a, R.id.costper, "");
        // An empty price empties the cost outputs.
        assertEquals("", text(a, R.id.costperyear));
    }

    @Test
    public void hoursAboveADayAreCappedAt24() {
        EnergyCostActivity a = filled();
        type(a, R.id.hoursperday, "30");
        assertEquals("24", text(a, R.id.hoursperday));
        // 2 * 24 = 48.0, computed from the capped hours.
        assertEquals("48.0", text(a, R.id.usageperday));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        EnergyCostActivity a = filled();
        click(a, R.id.energycostclear);
        assertCleared(a, FIELDS, UNITS);
        assertEquals(2, monthDays(a));
        a = filled();
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, UNITS);
        assertEquals(2, monthDays(a));
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        EnergyCostActivity a = filled();
        String text = shareByButtonAndMenu(a, R.id.energycostshare);
        assertTrue(text, text.contains("Usage per Hour : 2 KiloWatt") && text.contains("Hours per Day : 5")
                && text.contains("Cost per KiloWatt : 0.2") && text.contains("Usage per Month (31) : 310.0")
                && text.contains("Cost per Year : 730.0"));
    }
}
