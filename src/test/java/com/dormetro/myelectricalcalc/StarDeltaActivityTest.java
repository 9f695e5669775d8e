/*
 * Robolectric tests for the star/delta conversion screen. One class serves both directions, chosen
 * by an int under "STAR_DELTA". sd() types the three inputs into sdedit1 to sdedit3. The tests
 * read the three results from sdedit4 to sdedit6, their labels, and the formula text. The screen
 * has no unit selectors, so clearing passes an empty unit array.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StarDeltaActivityTest {

    private static final int[] FIELDS = { R.id.sdedit1, R.id.sdedit2, R.id.sdedit3,
            R.id.sdedit4, R.id.sdedit5, R.id.sdedit6 };

    private static StarDeltaActivity sd(int mode, String first, String second, String third) {
        StarDeltaActivity a = start(StarDeltaActivity.class, "STAR_DELTA", mode);
        type(a, R.id.sdedit1, first);
        type(a, R.id.sdedit2, second);
        type(a, R.id.sdedit3, third);
        return a;
    }

    /** Rbc = S / Ran and Rac = S / Rbn (S = Ran*Rbn + Rbn*Rcn + Rcn*Ran): fails on swapped divisors. */
    @Test
    public void starToDeltaDividesEachSideByTheOppositeArm() {
        StarDeltaActivity a = sd(0, "1", "2", "3");
        assertEquals(a.getString(R.string.stardelta_head), a.getTitle().toString());
        assertEquals("Rab", text(a, R.id.sdtext4));
        assertEquals("Rbc", text(a, R.id.sdtext5));
        assertEquals("Rac", text(a, R.id.sdtext6));
        // S = 1·2 + 2·3 + 3·1 = 11, so Rab = 11 / 3, Rbc = 11 / 1 and Rac = 11 / 2.
        assertEquals("3.6666666666666665", text(a, R.id.sdedit4));
        assertEquals("11.0", text(a, R.id.sdedit5));
        assertEquals("5.5", text(a, R.id.sdedit6));
        String formula = text(a, R.id.sdformula);
        // The formula text is asserted alongside the numbers, so the shown formulas and the
        // arithmetic must change together.
        assertTrue(formula, formula.contains("Rbc = ((Ran * Rbn) + (Rbn * Rcn) + (Rcn * Ran)) / Ran")
                && formula.contains("Rac = ((Ran * Rbn) + (Rbn * Rcn) + (Rcn * Ran)) / Rbn"));
        // Emptying the third input blanks Rbc, because S needs all three inputs.
        type(a, R.id.sdedit3, "");
        assertEquals("", text(a, R.id.sdedit5));
    }

    @Test
    public void deltaToStar() {
        StarDeltaActivity a = sd(1, "10", "20", "30");
        assertEquals(a.getString(R.string.deltastar_head), a.getTitle().toString());
        assertEquals("Ran", text(a, R.id.sdtext4));
        // The inputs sum to 60, giving 10·30/60 = 5.0, 10·20/60 ≈ 3.333 and 20·30/60 = 10.0.
        assertEquals("5.0", text(a, R.id.sdedit4));
        assertEquals("3.3333333333333335", text(a, R.id.sdedit5));
        assertEquals("10.0", text(a, R.id.sdedit6));
    }

    @Test
    public void clearButtonAndMenuEmptyTheFields() {
        StarDeltaActivity a = sd(0, "1", "2", "3");
        click(a, R.id.sdclear);
        assertCleared(a, FIELDS, new int[0]);
        type(a, R.id.sdedit1, "1");
        type(a, R.id.sdedit2, "2");
        type(a, R.id.sdedit3, "3");
        menu(a, R.id.clrmenu);
        assertCleared(a, FIELDS, new int[0]);
    }

    @Test
    public void shareButtonAndMenuSendTheResult() {
        StarDeltaActivity a = sd(0, "1", "2", "3");
        String text = shareByButtonAndMenu(a, R.id.sdshare);
        // Inputs and results must appear as contiguous blocks in this exact order.
        assertTrue(text, text.contains("Ran : 1\nRbn : 2\nRcn : 3")
                && text.contains("Rab : 3.6666666666666665\nRbc : 11.0\nRac : 5.5"));
    }
}
