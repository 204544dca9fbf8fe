/*
 * Exercises the save and load list screens and the share-link activity against the per-slot
 * preference files stored_mapN and the "default_map" file. row() idles the main looper so the
 * RecyclerView has laid out, then returns one slot's row for a click. Saving writes Globals values
 * into a slot file and refreshes the row title. Loading copies a slot into "default_map" and
 * Globals. The link activity reads the URI's query parameters into Globals and "default_map", then
 * starts InitChecker.
 */
package com.talmeto.commuter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talmeto.commuter.R;
import com.talmeto.commuter.model.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Saving the map (SaveMaps: tap, long press and name), the share link (DeepLinkActivity),
 * loading a saved map (LoadMaps) and the older save screen (SaveSetting) on the same slots.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveMapsAndLinkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static View row(ListActivityWithActionBar list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition gives null for rows not yet laid out, which is why the
        // looper is idled first.
        return list.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    @Test
    public void tapSavesToSlotWithDatedTitle() {
        // With this description set, the tap stores a generated title starting "From Map (" in
        // place of it, while To-Lat is copied from Globals.toLat.
        Globals.description = "<. . . . .>";
        Globals.toLat = "19.0759837";
        SaveMaps save = Robolectric.buildActivity(SaveMaps.class, new Intent(app, SaveMaps.class)).setup().get();
        row(save, 2).performClick();
        assertTrue(prefs("stored_map2").getString("Discription", "").startsWith("From Map ("));
        assertEquals("19.0759837", prefs("stored_map2").getString("To-Lat", null));
        // The toast uses a custom view, so its text is read from that view's R.id.text1.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text1);
        assertEquals("Saved to slot 2", toast.getText().toString());
        // The adapter's row 2 must show the same title that was written to the file.
        assertEquals(prefs("stored_map2").getString("Discription", ""), save.adapter.getItem(2));
    }

    @Test
    public void longPressSavesUnderTypedName() {
        SaveMaps save = Robolectric.buildActivity(SaveMaps.class, new Intent(app, SaveMaps.class)).setup().get();
        // A long press opens a name dialog; the typed name becomes both the stored description and
        // the row title.
        row(save, 3).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(2131296574)).setText("Home to work");
        dialog.findViewById(2131296397).performClick();
        assertEquals("Home to work", prefs("stored_map3").getString("Discription", null));
        assertEquals("Home to work", save.adapter.getItem(3));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void shareLinkGoesIntoGlobals() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://maps-share.example/rendermap.html?desc=Trip"
                + "&clt=52.52&clg=13.40&z=12.0&tilt=30.0&bear=45.0&mtlt=52.39&mtlg=13.06&mtstr=Potsdam"));
        // The class is whichever manifest activity answers this VIEW URI, so the test also checks
        // the intent filter.
        view.setClassName(app, app.getPackageManager().queryIntentActivities(view, 0).get(0).activityInfo.name);
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
        assertEquals(InitChecker.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
        assertEquals("45.0", Globals.bearing);
        assertEquals("Potsdam", Globals.to);
        assertEquals("<. . . . .>", Globals.from);
        // clt=52.52 is stored in "default_map" as tarLat.
        assertEquals("52.52", prefs("default_map").getString("tarLat", null));

        Intent noBearing = new Intent(Intent.ACTION_VIEW, Uri.parse("https://maps-share.example/rendermap.html?desc=Other&clt=1"));
        // A second link carrying only desc and clt leaves Globals.description at "Trip" and tarLat
        // at 52.52 from the first link.
        Robolectric.buildActivity(DeepLinkActivity.class, noBearing).setup();
        assertEquals("Trip", Globals.description);
        assertEquals("52.52", Globals.tarLat);
    }

    @Test
    public void loadSlotBecomesDefaultMap() {
        // Slot 4 is seeded directly in its preference file before LoadMaps starts.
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
        // SaveSetting uses a ListAdapter for its titles and shows a dialog after saving.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
