/*
 * Tests the home screen. It checks that the list shows 45 calculator titles in the order of the
 * meclist_array resource, and that tapping each row starts the matching activity with the matching
 * mode extra, whose title equals that row's text. It also checks that the menu items start view,
 * share-chooser and about intents. ROWS runs parallel to the list: its index must match the list
 * position and the string array index, so adding or moving a calculator means changing all three
 * together. Each launched intent is taken from the Robolectric shadow queue one at a time, right
 * after the action that started it.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Row N: the screen it opens, the extra key it puts (or null) and that extra's value. */
    private static final Object[][] ROWS = {
        { VoltageOhmsActivity.class, null, 0 }, { CurrentOhmsActivity.class, null, 0 },
        { ResistanceOhmsActivity.class, null, 0 }, { PowerOhmsActivity.class, null, 0 },
        { SinglePhasePowerActivity.class, "SPP_TPP", 0 }, { SinglePhasePowerActivity.class, "SPP_TPP", 1 },
        { SinglePhaseCurrentActivity.class, "SPC_TPC", 0 }, { SinglePhaseCurrentActivity.class, "SPC_TPC", 1 },
        { DCHorsePowerActivity.class, null, 0 },
        { SinglePhaseHPActivity.class, "SPHP_TPHP", 0 }, { SinglePhaseHPActivity.class, "SPHP_TPHP", 1 },
        { DCCurrentActivity.class, null, 0 },
        { SinglePhaseCurrentHPActivity.class, "SPHPC_TPHPC", 0 }, { SinglePhaseCurrentHPActivity.class, "SPHPC_TPHPC", 1 },
        { DCEfficiencyActivity.class, null, 0 },
        { SinglePhaseEffActivity.class, "SPEFF_TPEFF", 0 }, { SinglePhaseEffActivity.class, "SPEFF_TPEFF", 1 },
        { PowerFactorActivity.class, "SPF_TPF", 0 }, { PowerFactorActivity.class, "SPF_TPF", 1 },
        { LightActivity.class, "LIGHT_ACTIVITY", 0 }, { LightActivity.class, "LIGHT_ACTIVITY", 1 },
        { LightActivity.class, "LIGHT_ACTIVITY", 2 },
        { EnergyCostActivity.class, null, 0 }, { EnergyResistanceActivity.class, null, 0 },
        { EnergyInductanceActivity.class, null, 0 }, { EnergyCapacitanceActivity.class, null, 0 },
        { StarDeltaActivity.class, "STAR_DELTA", 0 }, { StarDeltaActivity.class, "STAR_DELTA", 1 },
        { IReactanceActivity.class, null, 0 }, { CReactanceActivity.class, null, 0 },
        { RFrequencyActivity.class, null, 0 }, { InductanceSizingActivity.class, null, 0 },
        { CapacitanceSizingActivity.class, null, 0 },
        { ResistanceSeriesActivity.class, null, 0 }, { ResistanceParallelActivity.class, null, 0 },
        { InductanceSeriesActivity.class, null, 0 }, { InductanceParallelActivity.class, null, 0 },
        { CapacitanceSeriesActivity.class, null, 0 }, { CapacitanceParallelActivity.class, null, 0 },
        { VoltageDropActivity.class, null, 0 }, { NeutralCurrentActivity.class, null, 0 },
        { SinglekVAAmpsActivity.class, null, 0 }, { ThreekVAAmpsActivity.class, null, 0 },
        { SingleAmpskVAActivity.class, null, 0 }, { ThreeAmpskVAActivity.class, null, 0 },
    };

    /** The app's start: the home screen lists the calculators (printed, so a run shows them). */
    @Test
    public void startsAndListsTheCalculators() {
        // The start helper brings the home screen up before the list and resources are read.
        MainActivity home = start(MainActivity.class);
        // Only checks that the layout has the ad view; nothing about its content.
        assertNotNull(home.findViewById(R.id.adViewMain));
        ListView list = home.findViewById(R.id.electricalcalclist);
        String[] titles = home.getResources().getStringArray(R.array.meclist_array);
        // 45 is also the length of ROWS, so the second test walks the same rows.
        assertEquals(45, list.getCount());
        for (int row = 0; row < list.getCount(); row++) {
            // Builds each row through the adapter with no recycled view, so every row is checked
            // whether or not it is laid out on screen.
            View view = list.getAdapter().getView(row, null, list);
            String title = ((TextView) view.findViewById(R.id.ecalclist)).getText().toString();
            assertEquals(titles[row], title);
            // Prints each row so a test run lists the calculator titles.
            System.out.println(row + ". " + title);
        }
    }

    /** A tap on each row opens its screen with its extra, and that screen shows the row's title. */
    @SuppressWarnings("unchecked")
    @Test
    public void eachRowOpensItsCalculator() {
        MainActivity home = start(MainActivity.class);
        ListView list = home.findViewById(R.id.electricalcalclist);
        String[] titles = home.getResources().getStringArray(R.array.meclist_array);
        for (int row = 0; row < ROWS.length; row++) {
            // Passes the row as both position and id, with no view.
            list.performItemClick(null, row, row);
            // getNextStartedActivity removes the intent from the queue, so each pass reads only
            // the intent its own tap started.
            Intent intent = shadowOf(home).getNextStartedActivity();
            Class<? extends Activity> screen = (Class<? extends Activity>) ROWS[row][0];
            assertEquals("row " + row, screen.getName(), intent.getComponent().getClassName());
            String key = (String) ROWS[row][1];
            if (key != null) {
                // The default of -1 makes a missing extra fail. The expected Integer is compared
                // by equals with the boxed result.
                assertEquals("row " + row, ROWS[row][2], intent.getIntExtra(key, -1));
            }
            // Launches the target with the exact intent, so screens that read their mode extra set
            // their title from it.
            Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
            // Rows sharing one activity, such as the two SinglePhasePowerActivity rows, differ
            // only by the extra value, so their distinct titles must come from that extra.
            assertEquals("row " + row, titles[row], opened.getTitle().toString());
        }
    }

    @Test
    public void menuItemsStartTheirIntents() {
        MainActivity home = start(MainActivity.class);
        String store = "market://details?id=com.dormetro.MyElectricalCalculator";
        // The pro and ad-free items are both expected to open the same store page.
        assertView(home, R.id.promenu, store);
        assertView(home, R.id.adfreemenu, store);
        assertView(home, R.id.ratemenu, "market://details?id=com.dormetro.myelectricalcalc");
        assertView(home, R.id.sparklemenu, "market://search?q=pub:\"Example Publisher\"");

        // Sharing wraps a send intent in a chooser: the chooser carries the title, and the inner
        // intent carries the text and subject.
        menu(home, R.id.sharemenu);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(home.getString(R.string.via_name), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The inner send intent is read from the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.sharedetails_name), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(home.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));

        // The about item starts AboutActivity directly, not a view intent.
        menu(home, R.id.aboutmenu);
        assertEquals(AboutActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens one menu item, pops the single intent it started and checks that it is ACTION_VIEW
     * with the given data string. Popping right away keeps the calls independent of menu order.
     */
    private static void assertView(Activity home, int item, String uri) {
        menu(home, item);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }
}
