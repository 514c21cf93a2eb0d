/*
 * Checks that the concluding screen shows the completion code expected for the saved cell "7" and
 * then leaves the study's shared preferences empty.
 */
package com.solleto.mediapet_firetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConcludedActivityTest {

    @Test
    public void showsTheCompletionCodeAndClearsThePrefs() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE);
        prefs.edit().putString("cell", "7").commit();

        // setup() runs create, start and resume, so whatever the screen does on opening is done
        // before the asserts.
        ConcludedActivity activity = Robolectric.buildActivity(ConcludedActivity.class).setup().get();

        assertEquals("A7F", ((TextView) activity.findViewById(R.id.tvCompletionCode)).getText().toString());
        // Every key must go, not only the cell.
        assertTrue(prefs.getAll().isEmpty());
    }
}
