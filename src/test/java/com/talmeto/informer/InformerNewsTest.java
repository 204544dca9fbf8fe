/*
 * Exercises the Informer news screen InformerActivity, with feeds answered by web.WebStandIn.
 * setUp clears the static InformerActivity.cache and resets the static AppConfig fields, so every
 * test starts from the same sort mode, filter state and map area. Sources are written to
 * source_collection_news.js before the activity is built. open then builds the activity, and
 * waitForRefresh idles until the list count stops changing and BoundedQueue reports no active
 * tasks. titles and has read the adapter's NewsItem titles and search them for substrings.
 * InformerSettingsTest reuses source, waitForRefresh, titles and has.
 */
package com.talmeto.informer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.talmeto.commuter.activity.SuperMainActivity;
import com.talmeto.commuter.model.Globals;

import app.feeds.NewsItem;
import app.tasks.BoundedQueue;
import config.AppConfig;
import storage.JsonStorage;

/** The news screen (the map's Informer button starts it; after the first test it is started directly). */
@RunWith(RobolectricTestRunner.class)
public class InformerNewsTest {

    /**
     * The base URL that each feed file name below is appended to.
     */
    static final String FEEDS = "https://feeds.informer.example/";
    /**
     * The application context, used for JsonStorage and the default preferences.
     */
    Context app;

    @Before
    public void setUp() throws Exception {
        // Started for every test, because every test refreshes sources against it.
        web.WebStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // Nulled so that the next InformerActivity does not start from a cache left by an earlier
        // test.
        InformerActivity.cache = null;
        // 3 is the mode the sort-by-unread button sets, as sortButtonsOrderTheList checks.
        AppConfig.sortMode = 3;
        // Filter off, so no saved filter rows hide items.
        AppConfig.filterOn = false;
        // the map area the sources are read around, as a map left it (a map test may have moved it)
        AppConfig.centerLat = "34.0522342"; AppConfig.centerLng = "-118.2436849"; AppConfig.zoom = "12";
        // The bounds enclose the centre: latitude 33.95 to 34.15 holds 34.0522342, and longitude
        // -118.35 to -118.13 holds -118.2436849.
        AppConfig.minLat = "33.95"; AppConfig.minLng = "-118.35"; AppConfig.maxLat = "34.15"; AppConfig.maxLng = "-118.13";
    }

    /**
     * Builds one source entry; further keys can be chained with put, as the roadworks source does.
     */
    static JSONObject source(String type, String name, String uri) throws Exception {
        return new JSONObject().put("type", type).put("name", name).put("uri", uri);
    }

    /** Opens the news screen on these sources; its first resume refreshes them all. */
    InformerActivity open(JSONObject... sources) throws Exception {
        // Written before the activity is built, because the activity reads its sources when it
        // starts.
        new JsonStorage(app, "source_collection_news.js").save(new JSONArray(java.util.Arrays.asList(sources)));
        InformerActivity activity = Robolectric.buildActivity(InformerActivity.class).setup().get();
        waitForRefresh(activity);
        return activity;
    }

    /**
     * Counts consecutive polls in which the list is non-empty, unchanged since the last poll and
     * BoundedQueue.activeCount is 0; five in a row end the wait, and any change resets the streak.
     * Counts 0, 3, 5, 5, 5, 5, 5, 5 with no active tasks give streaks 0, 0, 0, 1, 2, 3, 4, 5 and
     * stop after eight polls. A refresh that yields no items never counts, so the loop then runs
     * all 300 polls, about 15 s.
     */
    static void waitForRefresh(InformerActivity activity) throws Exception {
        int stable = 0, last = -1;
        for (int i = 0; i < 300 && stable < 5; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            int count = activity.newsAdapter.getCount();
            stable = count > 0 && count == last && BoundedQueue.activeCount.get() == 0 ? stable + 1 : 0;
            last = count;
        }
        // Runs anything posted during the last sleep before the caller reads the adapter.
        ShadowLooper.idleMainLooper();
    }

    static List<String> titles(InformerActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < activity.newsAdapter.getCount(); i++) {
            // Reads only the first getCount items of the adapter's list, casting each to NewsItem.
            titles.add(((NewsItem) activity.newsAdapter.items.get(i)).title);
        }
        return titles;
    }

    /**
     * A case-sensitive substring test: true if any title contains part.
     */
    static boolean has(List<String> titles, String part) {
        for (String t : titles) if (t.contains(part)) return true;
        return false;
    }

    @Test
    public void theMapsInformerButtonOpensTheNewsOfTheMapArea() throws Exception {
        new JsonStorage(app, "source_collection_news.js").save(new JSONArray().put(source("rss", "City", FEEDS + "city.xml"))
                .put(source("website", "Parking", "https://pages.informer.example/parking.html?lat=#lat#&lng=#lng#&z=#zoom#")));
        // With the hint not yet shown, the Informer button first opens the dialog whose positive
        // button is clicked below.
        Globals.newsHintShown = false;
        ActivityController<SuperMainActivity> map = Robolectric.buildActivity(SuperMainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        map.get().findViewById(com.talmeto.commuter.R.id.fabTrack).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The Intent the map started, carrying whatever it passes to the Informer.
        Intent informer = shadowOf(map.get()).getNextStartedActivity();
        map.pause();   // the map hands its area to the Informer
        InformerActivity activity = Robolectric.buildActivity(InformerActivity.class, informer).setup().get();
        waitForRefresh(activity);
        assertTrue(has(titles(activity), "Main Street bridge") && has(titles(activity), "Station car park: full"));
        // The placeholders are filled from the map's target and its zoom rounded to a whole
        // number: a zoom of "12.4" gives 12 and "12.6" gives 13.
        String parking = "https://pages.informer.example/parking.html?lat=" + Globals.tarLat + "&lng=" + Globals.tarLng + "&z=" + Math.round(Float.parseFloat(Globals.zoom));
        boolean found = false;
        // The |= keeps found true once any item's link matches, without stopping the loop.
        for (Object o : activity.newsAdapter.items) found |= ((NewsItem) o).link.equals(parking);
        // The expected URL is the failure message, so a mismatch shows what was looked for.
        assertTrue(parking, found);
    }

    @Test
    public void refreshShowsEverySourceTypeAndAnUnreachableOneShowsItsError() throws Exception {
        // A website source whose items are taken from the text between the two triggers, within
        // article tags; the text before the start trigger must not appear.
        JSONObject roadworks = source("website", "Roadworks", "https://pages.informer.example/roadworks.html")
                .put("startTrigger", "Current roadworks").put("endTrigger", "End of roadworks").put("startTag", "article").put("endTag", "article");
        // Eight sources: three feeds (RSS and Atom), one unreachable host, two websites, one
        // Twitter account and one TomTom source.
        InformerActivity activity = open(
                source("rss", "City", FEEDS + "city.xml"), source("rss", "Weather", FEEDS + "weather.xml"),
                source("rss", "Rail", FEEDS + "rail.atom"), source("rss", "Gone", "https://down.informer.example/news.xml"),
                roadworks, source("website", "Parking", "http://pages.informer.example/parking.html?lat=#lat#&lng=#lng#&z=#zoom#"),
                source("twitter", "Alerts", "cityalerts"),
                source("tomtom", "Incidents", "tomtom"));
        List<String> titles = titles(activity);
        // Passing the whole title list as the message shows every title when the check fails.
        assertTrue(titles.toString(), has(titles, "Main Street bridge closed for repairs\n") && has(titles, "The bridge on Main Street stays closed"));
        assertTrue(has(titles, "Storm warning") && has(titles, "Trains to the airport"));
        assertTrue(has(titles, "Ring road\nLane closed between exits 4 and 5") && has(titles, "Harbour tunnel"));
        assertFalse("text before the start trigger", has(titles, "Home | Roads"));
        assertTrue(has(titles, "Station car park: full"));
        // nobody signed in to Twitter (read after sign-in: InformerSettingsTest)
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(activity.getString(R.string.twitter_hint)) && !has(titles, "Water main break"));
        // A TomTom item's title is road, exits, status, and then length and delay, on separate
        // lines; I-5 must not appear.
        assertTrue(has(titles, "I-110\nExit 21 - Exit 23\nStationary traffic\n2400 m; 15 min") && !has(titles, "I-5\n"));
        assertFalse("older than the 24 h expiry", has(titles, "Council votes"));
        // the placeholders were filled and http became https
        boolean parkingLink = false;
        for (Object o : activity.newsAdapter.items) {
            // #lat#, #lng# and #zoom# become 34.0522342, -118.2436849 and 12 from setUp's
            // AppConfig values.
            parkingLink |= ((NewsItem) o).link.equals("https://pages.informer.example/parking.html?lat=34.0522342&lng=-118.2436849&z=12");
        }
        assertTrue(parkingLink);
        // The latest dialog is the one for the unreachable source: feed_error_xml followed by that
        // source's URL.
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.feed_error_xml) + "https://down.informer.example/news.xml",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void sortButtonsOrderTheList() throws Exception {
        InformerActivity activity = open(source("rss", "City", FEEDS + "city.xml"), source("rss", "Rail", FEEDS + "rail.atom"));
        // Each sort button reorders the list; an idle lets the list update before it is read.
        activity.findViewById(R.id.sortAlphaButton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(titles(activity).get(0).startsWith("Main Street"));
        assertTrue(((com.google.android.material.button.MaterialButton) activity.findViewById(R.id.sortAlphaButton)).isChecked());
        activity.findViewById(R.id.sortDateButton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(titles(activity).get(0).startsWith("Trains to the airport"));
        // Choosing date sort unchecks the alphabetical button, so only one sort button stays
        // checked.
        assertFalse(((com.google.android.material.button.MaterialButton) activity.findViewById(R.id.sortAlphaButton)).isChecked());
        activity.findViewById(R.id.sortSrcButton).performClick();
        ShadowLooper.idleMainLooper();
        // Source sort puts the City feed first, whose first item links to /city/bridge.html.
        assertTrue(((NewsItem) activity.newsAdapter.items.get(0)).link.endsWith("/city/bridge.html"));
        activity.findViewById(R.id.sortUnreadButton).performClick();
        // Read straight after the click, with no idle, because the mode is set when the button is
        // clicked.
        assertEquals(3, AppConfig.sortMode);
    }

    @Test
    public void filterRowsAreAndWithinOrBetween() throws Exception {
        InformerActivity news = open(source("rss", "City", FEEDS + "city.xml"), source("rss", "Rail", FEEDS + "rail.atom"));
        // Built on its own, as the screen the news list opens for filters.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        ((TextView) filter.findViewById(R.id.filterField0)).setText("bridge");
        ((TextView) filter.findViewById(R.id.filterField1)).setText("M.in");
        ((TextView) filter.findViewById(R.id.filterField3)).setText("airport|harbour");
        ((TextView) filter.findViewById(R.id.filterField6)).setText("Storm(");   // no valid expression
        filter.findViewById(R.id.filterSaveButton).performClick();
        AlertDialog summary = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fields 0 and 1 form one group joined by AND, fields 3 and 6 each form a group of their
        // own, and the groups are joined by ODER; the invalid expression is listed unchanged.
        assertEquals("Aktive Filter:\n\n(bridge AND M.in)\nODER\n(airport|harbour)\nODER\n(Storm()",
                ((TextView) summary.findViewById(android.R.id.message)).getText().toString());
        summary.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();   // the dialog's button handler posts the click
        assertTrue(filter.isFinishing());

        // Makes the news screen's cache read the saved filter into AppConfig.
        news.cache.loadPreferences();
        assertTrue(AppConfig.filterOn);
        // The filter button toggles: off here, on again below.
        news.filterButton.performClick();   // off: all items
        ShadowLooper.idleMainLooper();
        assertEquals(4, news.newsAdapter.getCount());   // 2 + 2; "Council votes" is past the expiry
        news.filterButton.performClick();   // on: the rows
        ShadowLooper.idleMainLooper();
        List<String> titles = titles(news);
        assertEquals(titles.toString(), 3, titles.size());
        // "M.in" matches "Main" and "airport|harbour" matches "Trains to the airport" and "the
        // harbour every 10 minutes".
        assertTrue(has(titles, "Main Street bridge") && has(titles, "Trains to the airport") && has(titles, "the harbour every 10 minutes"));   // case counts: "Harbour" is no match
        Dialog error = ShadowDialog.getLatestDialog();   // the bad row matches nothing and says so on the news list
        // The error dialog's base context is the news activity, so it appears on the news list and
        // not on the filter screen.
        assertTrue(error.isShowing() && ((android.view.ContextThemeWrapper) error.getContext()).getBaseContext() == news);
        // "Storm(" has an unclosed group, so compiling it as a regex fails.
        assertTrue(((TextView) error.findViewById(android.R.id.message)).getText().toString().startsWith("Filter error: java.util.regex.PatternSyntaxException"));
    }

    @Test
    public void openingAnItemShowsItsLink() throws Exception {
        InformerActivity activity = open(source("rss", "City", FEEDS + "city.xml"));
        android.widget.ListView list = activity.findViewById(R.id.listViewNews);
        // Tapping a row starts an ACTION_VIEW Intent for the item's link.
        shadowOf(list).performItemClick(0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(((NewsItem) activity.newsAdapter.items.get(0)).link, view.getDataString());
    }

    @Test
    public void readItemsAreRememberedAndDeleteForgetsThem() throws Exception {
        InformerActivity activity = open(source("rss", "Weather", FEEDS + "weather.xml"));
        // Items are unread on the first load.
        assertFalse(((NewsItem) activity.newsAdapter.items.get(0)).read);
        activity.findViewById(R.id.refreshButton).performClick();
        waitForRefresh(activity);
        assertEquals(2, activity.newsAdapter.getCount());
        // After a second refresh, the items shown by the first load come back marked read.
        assertTrue(((NewsItem) activity.newsAdapter.items.get(0)).read && ((NewsItem) activity.newsAdapter.items.get(1)).read);

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.newsAdapter.getCount());
        // Delete clears both the list and the stored read items in oldnews_collection.js.
        assertEquals(0, new JsonStorage(app, "oldnews_collection.js").load().length());
        activity.findViewById(R.id.refreshButton).performClick();
        waitForRefresh(activity);
        // With the read items forgotten, the same feed comes back unread.
        assertFalse(((NewsItem) activity.newsAdapter.items.get(0)).read);
    }

    @Test
    public void expiryFollowsTheSetting() throws Exception {
        // The expiry is stored in hours as a string; commit writes it before the activity reads
        // it.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("expire", "48").commit();
        InformerActivity activity = open(source("rss", "City", FEEDS + "city.xml"));
        // "Council votes" is past 24 hours but within 48, so it now shows.
        assertTrue(has(titles(activity), "Council votes"));
    }
}
