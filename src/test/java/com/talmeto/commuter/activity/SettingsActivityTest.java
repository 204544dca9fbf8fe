/*
 * Builds SettingsActivity and works on its SettingsFragment in R.id.settingsContainer. The first
 * test lays out the preference list by hand, clicks the unit row and pauses, then checks
 * Globals.unit and the "Unit" key in the "settings" file. The second takes the first child of the
 * code field's parent as the footer and long-presses it twice, checking that it switches to a line
 * with the device ID and back to the version line while the code field stays gone.
 */
package com.talmeto.commuter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmeto.commuter.R;
import com.talmeto.commuter.model.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void switchIsSavedToSettingsOnPause() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.settingsContainer);
        RecyclerView list = fragment.getListView();
        // Robolectric does not lay out this list, so it is measured and laid out at 1080×1920 to
        // create the row views rowTitled searches.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = rowTitled(list, activity.getString(R.string.pref_unit));
        // The unit must start false, so that one click turning it true is what the asserts after
        // pause see.
        assertFalse(Globals.unit);

        row.performClick();
        controller.pause();

        assertTrue(Globals.unit);
        SharedPreferences settings = activity.getSharedPreferences("settings", 0);
        assertTrue(settings.getBoolean("Unit", false));
    }

    @Test
    public void footerLongPressShowsDeviceIdButNoCodeField() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.settingsContainer);
        TextView footer = (TextView) ((ViewGroup) fragment.hiddenEditText.getParent()).getChildAt(0);
        assertEquals("\n    ACom Version: 9.0\n", footer.getText().toString());

        footer.performLongClick();
        assertTrue(footer.getText().toString().contains("Device ID: "));
        assertEquals(View.GONE, fragment.hiddenEditText.getVisibility());
        footer.performLongClick();
        assertEquals("\n    ACom Version: 9.0\n", footer.getText().toString());

        EditText code = fragment.hiddenEditText;
        code.setText("1234-5678");
        activity.finish();
        // Typing a code into the hidden field and finishing must leave purchased false.
        assertFalse(Globals.purchased);
    }

    private static View rowTitled(RecyclerView list, String title) {
        // Only laid-out children are searched; if none has a matching title, an AssertionError
        // naming the title is thrown.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = row.findViewById(android.R.id.title);
            if (t != null && title.contentEquals(t.getText())) return row;
        }
        throw new AssertionError("no row " + title);
    }
}
