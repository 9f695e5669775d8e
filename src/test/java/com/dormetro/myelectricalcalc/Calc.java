package com.dormetro.myelectricalcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Drives a calculator screen under Robolectric the way a person would. */
final class Calc {

    private Calc() {
    }

    /** Starts the screen with the int extra MainActivity puts (key null for none). */
    static <T extends Activity> T start(Class<T> screen, String key, int value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (key != null) {
            intent.putExtra(key, value);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, null, 0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    static void unit(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void menu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    /**
     * The text of the share the screen started, after checking it went through the chooser with
     * the app's name and this month in its subject.
     */
    static String shared(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.rvia_name), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String month = activity.getResources().getStringArray(R.array.month_array)[Calendar.getInstance().get(Calendar.MONTH)];
        String subject = send.getStringExtra(Intent.EXTRA_SUBJECT);
        assertTrue(subject, subject.startsWith(activity.getString(R.string.app_name) + " - " + month + " "));
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Shares with the Share button, then with the rsharemenu item, which must send the same text;
     * checks the adcfreemenu item between the two. Returns the shared text.
     */
    static String shareByButtonAndMenu(Activity activity, int shareButton) {
        click(activity, shareButton);
        String text = shared(activity);
        assertStorePage(activity);
        menu(activity, R.id.rsharemenu);
        assertEquals(text, shared(activity));
        return text;
    }

    /** The adcfreemenu item opens the app's store page. */
    static void assertStorePage(Activity activity) {
        menu(activity, R.id.adcfreemenu);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString(), intent.getDataString().startsWith("market://details?id="));
    }

    /** Asserts each field is empty and each spinner back at its first unit. */
    static void assertCleared(Activity activity, int[] fields, int[] spinners) {
        for (int id : fields) {
            assertEquals("", text(activity, id));
        }
        for (int id : spinners) {
            assertEquals(0, ((Spinner) activity.findViewById(id)).getSelectedItemPosition());
        }
    }
}
