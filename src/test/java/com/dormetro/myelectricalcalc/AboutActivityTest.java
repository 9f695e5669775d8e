/*
 * Starts the About screen under Robolectric and checks that its title and its two text views show
 * the expected string resources.
 */
package com.dormetro.myelectricalcalc;

import static com.dormetro.myelectricalcalc.Calc.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheAppNameAndAboutLine() {
        // Started with no extra, and the main looper is idled before the checks.
        AboutActivity a = start(AboutActivity.class);
        assertEquals(a.getString(R.string.about_name), a.getTitle().toString());
        assertEquals(a.getString(R.string.app_name), text(a, R.id.aboutname));
        assertEquals(a.getString(R.string.aboutdetails_name), text(a, R.id.abouttext));
    }
}
