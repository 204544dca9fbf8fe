package com.talmeto.commuter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.talmeto.commuter.model.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: loading a saved map (LoadMaps) and the older save screen (SaveSetting) on the same slots. */
@RunWith(RobolectricTestRunner.class)
public class SavedMapsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static View row(ListActivityWithActionBar list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    @Test
    public void loadSlotBecomesDefaultMap() {
        prefs("stored_map4").edit().putString("Discription", "Airport run").putString("To-Lat", "48.35").commit();
        LoadMaps load = Robolectric.buildActivity(LoadMaps.class, new Intent(app, LoadMaps.class)).setup().get();
        row(load, 4).performClick();
        assertEquals("Airport run selected", ShadowToast.getTextOfLatestToast());
        assertEquals("Airport run", Globals.description);
        assertEquals("48.35", prefs("default_map").getString("To-Lat", null));
        assertTrue(load.isFinishing());
    }

    @Test
    public void saveSettingTapSavesToSlot() {
        Globals.description = "Lake tour";
        SaveSetting save = Robolectric.buildActivity(SaveSetting.class, new Intent(app, SaveSetting.class)).setup().get();
        row(save, 1).performClick();
        assertEquals("Lake tour", prefs("stored_map1").getString("Discription", null));
        assertEquals("Lake tour", save.getListAdapter().getItem(1));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
