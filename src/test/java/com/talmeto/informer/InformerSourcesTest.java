/*
 * Drives the Informer news-source screens through Robolectric against a JSON source file that is
 * rewritten with two entries before each test. Tests open SourceListGUI, reach SourceDefine
 * through its add button, and from there reach the hand editor and the plug-in search. Each test
 * checks the UI and also what JsonStorage reads back from the file. A dialog button click only
 * takes effect after ShadowLooper.idleMainLooper() runs, so every click is followed by one before
 * its result is asserted.
 */
package com.talmeto.informer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.talmeto.go4git.PlugSearchListView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.feeds.SourceItem;
import app.feeds.SourceList;
import config.AppConfig;
import storage.JsonStorage;

/** The news sources (Informer menu "Sources"). */
@RunWith(RobolectricTestRunner.class)
public class InformerSourcesTest {

    Context app;
    /**
     * Points at the same file the screens read and write, so tests check persistence by calling
     * load() here rather than through the UI.
     */
    JsonStorage file;

    @Before
    public void setUp() throws Exception {
        web.WebStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // Set before the JsonStorage is built, so the test and the screens use one file name; the
        // import test expects this name in the search intent.
        AppConfig.collectionFile = "source_collection_news.js";
        file = new JsonStorage(app, AppConfig.collectionFile);
        // Index 0 is an RSS source and index 1 is a website source with startTrigger "Current";
        // the later counts of 2 and the lookups at index 1 depend on this order.
        file.save(new JSONArray("[{\"type\":\"rss\",\"name\":\"City\",\"uri\":\"https://feeds.informer.example/city.xml\"},"
                + "{\"type\":\"website\",\"name\":\"Roadworks\",\"uri\":\"https://pages.informer.example/roadworks.html\",\"startTrigger\":\"Current\"}]"));
    }

    @Test
    public void listShowsTheSourcesAndEditsThem() {
        SourceListGUI list = Robolectric.buildActivity(SourceListGUI.class).setup().get();
        ListView view = list.findViewById(R.id.sourceListView);
        // A count of 2 matches the saved entries, showing that the list was loaded from the file
        // written in setUp.
        assertEquals(2, view.getAdapter().getCount());
        // Lays out the rows so getChildAt returns real views; without this the child at index 1
        // would not exist.
        shadowOf(view).populateItems();
        assertEquals("Roadworks", ((TextView) view.getChildAt(1).findViewById(R.id.sourceName)).getText().toString());

        shadowOf(view).performItemClick(1);   // the website dialog, filled in
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The stored startTrigger appears in the dialog, so editing starts from the saved entry.
        assertEquals("Current", ((EditText) dialog.findViewById(R.id.webStartTrigger)).getText().toString());
        ((EditText) dialog.findViewById(R.id.webEndTag)).setText("article");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();   // the dialog's button handler posts the click
        // Checks the in-memory SourceList rather than the file, at the same index 1 that was
        // clicked.
        assertEquals("article", SourceList.INSTANCE.getSource(1).endTag);

        shadowOf(view).performItemClick(0);   // delete the RSS source
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button of the item dialog deletes the entry, so the count falls from 2 to
        // 1.
        assertEquals(1, view.getAdapter().getCount());

        list.findViewById(R.id.floatingActionButton).performClick();
        // Only the started intent is checked here; define() shows how that intent is then turned
        // into the activity.
        assertEquals(SourceDefine.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** SourceDefine as the app opens it: the sources list (which loads the sources), its add button. */
    static SourceDefine define() {
        SourceListGUI list = Robolectric.buildActivity(SourceListGUI.class).setup().get();
        list.findViewById(R.id.floatingActionButton).performClick();
        // Building SourceDefine from the recorded intent gives it the same extras the list sent.
        return Robolectric.buildActivity(SourceDefine.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void defineAddsSourcesDeletesAllAndShowsHelp() throws Exception {
        SourceDefine define = define();
        // The help page is loaded from the app assets as soon as the screen is set up.
        assertEquals("file:///android_asset/informer_help.html", shadowOf((android.webkit.WebView) define.findViewById(R.id.webView1)).getLastLoadedUrl());

        define.findViewById(R.id.defineTweetButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.feedName)).setText("Metro");
        ((EditText) dialog.findViewById(R.id.feedUri)).setText("metrotransit");
        // Name "Metro" and uri "metrotransit" are filled in before the positive button saves them.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        JSONArray saved = file.load();
        // The new entry is appended after the two from setUp, so it sits at index 2.
        assertEquals(3, saved.length());
        assertEquals("twitter", saved.getJSONObject(2).getString("type"));
        assertEquals("metrotransit", saved.getJSONObject(2).getString("uri"));

        define.findViewById(R.id.deleteAllSourcesButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // The neutral button of the delete-all confirmation empties the file to zero entries.
        assertEquals(0, file.load().length());
    }

    @Test
    public void editorSavesJsonAndRejectsBadJson() throws Exception {
        SourceDefine define = define();
        define.findViewById(R.id.editByHandButton).performClick();
        Intent intent = shadowOf(define).getNextStartedActivity();
        // Building the editor from the started intent gives it the same extras SourceDefine sent.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        EditText text = editor.findViewById(R.id.textArea);
        // The editor opens holding the current file text, which includes "Roadworks".
        assertTrue(text.getText().toString().contains("Roadworks"));

        text.setText("[{\"type\": \"rss\", ");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // Truncated JSON is refused: a dialog message starting "Error:" appears and the file keeps
        // its 2 entries.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().startsWith("Error:"));
        assertEquals(2, file.load().length());

        text.setText("[{\"type\": \"tomtom\", \"name\": \"Incidents\", \"uri\": \"tomtom\"}]");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // Valid JSON replaces the whole file; the editor then finishes with RESULT_OK and the
        // extra "done" set to "Saved".
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("Saved", shadowOf(editor).getResultIntent().getStringExtra("done"));
        assertEquals("tomtom", file.load().getJSONObject(0).getString("type"));
    }

    static Intent importFrom(SourceDefine define) throws Exception {
        define.findViewById(R.id.loadSourceButton).performClick();
        Intent search = null;
        // Polls up to 100 times, with 50 ms between tries (about 5 s in all), because the search
        // intent does not appear right after the click; the loop stops at the first intent found.
        for (int i = 0; i < 100 && search == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            search = shadowOf(define).getNextStartedActivity();
        }
        assertNotNull(search);
        return search;
    }

    /** Import opens the search; back on the screen (paused meanwhile), a second import does too. */
    @Test
    public void importOpensThePlugInSearchWithTheInformerSources() throws Exception {
        SourceDefine define = define();
        Intent search = importFrom(define);
        assertEquals(PlugSearchListView.class.getName(), search.getComponent().getClassName());
        assertEquals("source_collection_news.js", search.getStringExtra("filename"));
        // The search gets the collection file name and one searchList entry per source, 2 in all.
        assertEquals(2, search.getParcelableArrayListExtra("searchList").size());

        // Pauses and resumes the screen, then checks that a second import still carries both
        // sources.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(define);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(define);
        assertEquals(2, importFrom(define).getParcelableArrayListExtra("searchList").size());
    }
}
