/*
 * Clicks rows of the main activity's navigation drawer as a user would and checks what each one
 * shows. This covers the web page loaded into the shown fragment, a JavaScript prompt answered
 * through a dialog, plug-in rows built from collection.js, and map rows that hand off to a maps
 * app through a geo intent. start() builds the activity. click() finds a row by title in
 * SuperMainActivity.planets, clicks it, drains the main looper and returns the fragment tagged
 * with that title; that fragment is null when the row starts another app.
 */
package app.commuter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.talmeto.commuter.R;
import com.talmeto.commuter.activity.SuperMainActivity;
import com.talmeto.commuter.model.Globals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** The drawer's page rows (Main, Results, plug-ins) and its map-launcher rows, clicked as a user does. */
@RunWith(RobolectricTestRunner.class)
public class DrawerRowsTest {

    SuperMainActivity activity;

    void start() {
        activity = Robolectric.buildActivity(SuperMainActivity.class).setup().get();
    }

    /**
     * Returns the index of the first planets entry with that title; the index is used as the list
     * position, so both must keep the same order.
     */
    int row(String title) {
        for (int i = 0; i < SuperMainActivity.planets.length; i++) {
            if (SuperMainActivity.planets[i].title.equals(title)) return i;
        }
        throw new AssertionError("no drawer row " + title);
    }

    Fragment click(String title) {
        ListView list = activity.drawerList;
        int position = row(title);
        // The row view comes from the adapter, and the position is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentByTag(title);
    }

    String loadedUrl(Fragment page) {
        return shadowOf(((PlanetFragment) page).webView).getLastLoadedUrl();
    }

    /** The collection.js entry a plug-in page gets after the '#'. */
    JSONObject plugInEntry(String url) throws Exception {
        // Takes everything after the first '#', URL-decodes it and parses it as JSON; with no '#',
        // indexOf gives -1 and the whole URL is parsed, which fails.
        return new JSONObject(Uri.decode(url.substring(url.indexOf('#') + 1)));
    }

    @Test
    public void pageRowsShowTheirPages() throws Exception {
        start();
        assertEquals("file:///android_asset/main.html", loadedUrl(click(activity.getString(R.string.tag_main_fragment))));
        assertEquals("file:///android_asset/results.html", loadedUrl(click(activity.getString(R.string.tag_results_fragment))));
        String plugIn = loadedUrl(click("Traffic News"));
        assertTrue(plugIn, plugIn.startsWith("file:///android_asset/plugin.html#"));
        assertEquals("commuter-plugins/traffic-news", plugInEntry(plugIn).getString("moduleId"));
    }

    @Test
    public void pagePromptAnswersWithTheTypedText() {
        start();
        PlanetFragment page = (PlanetFragment) click(activity.getString(R.string.tag_main_fragment));
        final String[] answer = new String[1];
        // On confirm the callback records the typed text, otherwise "cancelled", in the
        // one-element array so the lambda can write to it.
        JsPromptResult prompt = new JsPromptResult(result ->
                answer[0] = result.getResult() ? ((JsPromptResult) result).getStringResult() : "cancelled");
        // Calls the page's WebChromeClient directly with default text Home; the dialog's input
        // must come prefilled with it.
        shadowOf(page.webView).getWebChromeClient().onJsPrompt(page.webView, "file:///android_asset/main.html", "Name?", "Home", prompt);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.js_prompt_input);
        assertEquals("Home", input.getText().toString());
        input.setText("Work");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Work", answer[0]);
    }

    @Test
    public void malformedCollectionEntryIsLeftOut() throws Exception {
        // Writes collection.js before the activity starts so it is read at launch; the middle
        // entry lacks subtitle and moduleId.
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("collection.js", 0)) {
            out.write(("[{\"title\":\"Lake route\",\"subtitle\":\"Both rings\",\"moduleId\":\"a/b\"},"
                    + "{\"title\":\"No subtitle\"},"
                    + "{\"title\":\"Ring cams\",\"subtitle\":\"Vienna\",\"moduleId\":\"c/d\"}]").getBytes());
        }
        start();
        int builtIn = activity.getResources().getStringArray(R.array.planets_array).length;
        // Only two of the three entries become rows, and the third entry lands at builtIn + 1,
        // right after the first, so the malformed one is skipped rather than kept as a blank row.
        assertEquals(builtIn + 2, SuperMainActivity.planets.length);
        assertEquals("Ring cams", SuperMainActivity.planets[builtIn + 1].title);
        assertEquals("c/d", plugInEntry(loadedUrl(click("Ring cams"))).getString("moduleId"));
    }

    @Test
    public void mapRowOpensMapsAppAtSavedCamera() {
        start();
        click(activity.getString(R.string.tag_main_fragment));
        // Registers a maps activity that accepts ACTION_VIEW intents with geo: data, so the map
        // row finds an app to start.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(maps, geo);
        // The saved camera is held as strings, two with a comma decimal separator. The expected
        // URI shows 48,2082 read as 48.2082 and 16.3719 kept, both written with six decimals. It
        // also shows 13,6 read as 13.6 and rounded to z=14, with the encoded row title as the
        // query.
        Globals.tarLat = "48,2082";
        Globals.tarLng = "16.3719";
        Globals.zoom = "13,6";
        String title = activity.getString(R.string.tag_filter_map_fragment);
        shadowOf(activity).clearNextStartedActivities();
        assertNull(click(title));   // gone once the maps app is started
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", sent.getPackage());
        assertEquals("geo:48.208200,16.371900?z=14&q=" + Uri.encode(title), sent.getDataString());
    }

    @Test
    public void mapRowWithoutMapsAppToasts() {
        start();
        // No maps activity is registered here, so nothing is started and a toast reports it.
        shadowOf(activity).clearNextStartedActivities();
        click(activity.getString(R.string.tag_realtime_map_fragment));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Google Maps app is not installed.", ShadowToast.getTextOfLatestToast());
    }
}
