/*
 * Drives the Collection page of the main activity through its drawer row and checks how its
 * buttons change both the stored collection.js list and the plug-in rows of the drawer. Each test
 * opens the activity afresh with open() and presses buttons with press(). plugIns() counts
 * plug-ins as drawer rows minus built-in rows. The first test runs delete-last, clear-all and
 * reset in that order, so each expected count builds on the one before. The second test answers
 * the search screen that restore starts.
 */
package app.commuter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.talmeto.commuter.R;
import com.talmeto.commuter.activity.SuperMainActivity;
import com.talmeto.go4git.PlugSearchListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import storage.JsonStorage;

/** The Collection row: its page and buttons change collection.js and the drawer's plug-in rows. */
@RunWith(RobolectricTestRunner.class)
public class CollectionRowTest {

    SuperMainActivity activity;
    CollectionFragment collection;
    /**
     * Count of built-in drawer rows from the planets_array resource; plugIns() subtracts it from
     * the adapter's count.
     */
    int builtIn;

    void open() {
        activity = Robolectric.buildActivity(SuperMainActivity.class).setup().get();
        builtIn = activity.getResources().getStringArray(R.array.planets_array).length;
        String title = activity.getString(R.string.tag_collection_fragment);
        ListView list = activity.drawerList;
        // Clicks the drawer row whose title matches the collection tag, by position; if no row
        // matches, collection stays null and later presses fail.
        for (int i = 0; i < SuperMainActivity.planets.length; i++) {
            if (SuperMainActivity.planets[i].title.equals(title)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Lets the fragment transaction posted by the click run before the fragment is looked up
        // by its tag.
        ShadowLooper.idleMainLooper();
        collection = (CollectionFragment) activity.getSupportFragmentManager().findFragmentByTag(title);
    }

    void press(int id) {
        collection.rootView.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    int plugIns() {
        return activity.drawerList.getAdapter().getCount() - builtIn;
    }

    @Test
    public void clearDeleteLastAndReset() {
        open();
        assertEquals("file:///android_asset/collection.html", shadowOf(collection.webView).getLastLoadedUrl());
        // The app starts with two plug-ins, so delete-last leaves one row in the drawer and one
        // entry in collection.js.
        assertEquals(2, plugIns());

        press(R.id.button1);   // delete last
        assertEquals(activity.getString(R.string.txt_last_plugin_deleted_from) + "commuter-plugins/park-and-ride",
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, plugIns());
        assertEquals(1, new JsonStorage(activity, "collection.js").load().length());

        press(R.id.clear_button3);   // clear all
        assertEquals(activity.getString(R.string.txt_all_plugins_rdeleted_from), ShadowToast.getTextOfLatestToast());
        assertEquals(0, plugIns());
        assertEquals("[]", new JsonStorage(activity, "collection.js").load().toString());

        press(R.id.button2);   // reset
        assertEquals("PlugIns reset to inital setup...", ShadowToast.getTextOfLatestToast());
        // Reset removes collection.js rather than writing it, and the drawer is back to two
        // plug-in rows.
        assertFalse(activity.getFileStreamPath("collection.js").exists());
        assertEquals(2, plugIns());
    }

    @Test
    public void restoreOpensCollectionSearchAndBackSaysCancelled() throws Exception {
        web.WebStandIn.start();
        open();
        shadowOf(activity).clearNextStartedActivities();
        press(R.id.clear_button2);   // restore
        Intent search = null;
        // Polls up to 100 times, 50 ms apart, sleeping real time and draining the main looper each
        // round, since a single idle does not show the started search screen; on timeout search
        // stays null and the next line throws.
        for (int i = 0; i < 100 && search == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            search = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(PlugSearchListView.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("collection", false));
        assertEquals("collection.js", search.getStringExtra("filename"));

        // Cancelling the search leaves the collection as it was, with two plug-in rows.
        shadowOf(activity).receiveResult(search, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(2, plugIns());
    }
}
