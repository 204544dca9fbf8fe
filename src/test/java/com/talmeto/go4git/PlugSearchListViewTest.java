/*
 * Drives the plug-in search screen PlugSearchListView under Robolectric, starting web.WebStandIn
 * before every test. Each test first lets a host activity start the screen, captures that Intent
 * with openedBy, then builds the screen from it so the screen sees the host's extras. Searches and
 * fetches finish off the main thread, so waitFor alternates idling the main looper with short
 * sleeps until a condition holds, and row reads a list row back as "name | description". The
 * checks cover the adapter, the web view, toasts, the certificate dialog, the result Intent and
 * what JsonStorage then holds in test_collection.js.
 */
package com.talmeto.go4git;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.commuter.ui.CollectionFragment;
import com.talmeto.commuter.activity.SuperMainActivity;

import storage.JsonStorage;

/**
 * The plug-in search, opened the way the app's test screen PlugTestActivity opens it; the code
 * host is the web stand-in (stubs/web/github: vienna-ring-cams, munich-middle-ring-..., broken-plugin,
 * lake-route-collection).
 */
@RunWith(RobolectricTestRunner.class)
public class PlugSearchListViewTest {

    @Before
    public void web() throws Exception {
        // Started before each test because every test searches as soon as its host activity
        // starts, and several then fetch a plug-in.
        web.WebStandIn.start();
    }

    /**
     * Polls done at most 200 times. Each round runs 50 ms of scheduled main-looper work and sleeps
     * 25 ms so background threads can post their results, which is about 5 s of sleeping in all. A
     * timeout returns silently, so the caller's next assertion is what fails. A condition that is
     * already true returns after only the final idle.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        // Runs whatever the last round posted, such as an adapter refresh, before the caller reads
        // the views.
        ShadowLooper.idleMainLooper();
    }

    /** PlugTestActivity searches on start and opens the search screen for result 101. */
    static Intent openedBy(Activity host) throws Exception {
        // A one-element array, because the lambda can only capture an effectively final local and
        // must hand the Intent out. getNextStartedActivity consumes the Intent it returns, so it
        // is polled until the host's search has started the screen rather than read once.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        // Fails here when waitFor ran out without the host starting anything.
        assertNotNull(next[0]);
        return next[0];
    }

    /**
     * Asks the adapter for a fresh row with no view to recycle, once for each field. A name
     * "vienna-ring-cams" and a description ending in a space give "vienna-ring-cams | Traffic ...
     * rows ".
     */
    static String row(ListView list, int position) {
        TextView name = list.getAdapter().getView(position, null, list).findViewById(R.id.nameView);
        TextView description = list.getAdapter().getView(position, null, list).findViewById(R.id.descriptionView);
        return name.getText() + " | " + description.getText();
    }

    @Test
    public void searchesOnOpenAndOnDoneAndOnButton() throws Exception {
        // PlugTestActivity searches in its own start-up, so setupActivity alone leads to the
        // search screen being started.
        Intent intent = openedBy(Robolectric.setupActivity(PlugTestActivity.class));
        assertEquals(PlugSearchListView.class.getName(), intent.getComponent().getClassName());
        PlugSearchListView view = Robolectric.buildActivity(PlugSearchListView.class, intent).setup().get();
        // all three plug-ins, most stars first; the identifier is cut from the description, a long name cut at 39
        assertEquals(3, view.resultList.getAdapter().getCount());
        // The trailing space belongs to the expected description.
        assertEquals("vienna-ring-cams | Traffic cameras along the Vienna ring road as map rows ", row(view.resultList, 0));
        // The full name "munich-middle-ring-and-park-and-ride-sites" has 42 characters: the first
        // 39 are kept and "..." is appended. The split keeps only the name part of the row.
        assertEquals("munich-middle-ring-and-park-and-ride-si...", row(view.resultList, 1).split(" \\| ")[0]);

        view.queryField.setText("vienna");
        // Sends the Done action the way the keyboard would, which starts a new search with the
        // typed query.
        view.queryField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The list still shows all 3 results until the new result arrives, so the test waits for
        // the count to drop to 1.
        waitFor(() -> view.resultList.getAdapter().getCount() == 1);
        assertEquals("vienna-ring-cams | Traffic cameras along the Vienna ring road as map rows ", row(view.resultList, 0));

        view.queryField.setText("tram");
        view.searchButton.performClick();
        // A query with no match leaves one message row rather than an empty list, so row 0 can
        // still be read.
        waitFor(() -> row(view.resultList, 0).startsWith("No PlugIn"));
        assertEquals("No PlugIn / Collection found! |  - be sure that you are online - ", row(view.resultList, 0));
    }

    @Test
    public void informerTestScreenOpensTheSearchToo() throws Exception {
        Intent intent = openedBy(Robolectric.setupActivity(com.talmeto.informer.Test_PlugInActivity.class));
        // This is the file name the add tests later read back through JsonStorage.
        assertEquals("test_collection.js", intent.getStringExtra("filename"));
        PlugSearchListView view = Robolectric.buildActivity(PlugSearchListView.class, intent).setup().get();
        assertEquals(3, view.resultList.getAdapter().getCount());
    }

    @Test
    public void tapPreviewsReadmeAndAddNeedsARow() throws Exception {
        PlugSearchListView view = Robolectric.buildActivity(PlugSearchListView.class,
                openedBy(Robolectric.setupActivity(PlugTestActivity.class))).setup().get();
        // With no row selected, the add button only shows a toast.
        view.retryButton.performClick();
        assertEquals("Please select an item first.", ShadowToast.getTextOfLatestToast());

        // Position 1 is the munich plug-in, because the results are ordered by stars.
        shadowOf(view.resultList).performItemClick(1);
        assertEquals("https://github.com/roadside-labs/munich-middle-ring-and-park-and-ride-sites/blob/master/README.md",
                shadowOf(view.webView).getLastLoadedUrl());
        // A selection enables the add button and paints it opaque green (alpha FF, red 00, green
        // FF, blue 00).
        assertTrue(view.retryButton.isEnabled());
        assertEquals(0xFF00FF00, ((ColorDrawable) view.retryButton.getBackground()).getColor());
    }

    @Test
    public void badCertificateAsksProceedOrCancel() throws Exception {
        PlugSearchListView view = Robolectric.buildActivity(PlugSearchListView.class,
                openedBy(Robolectric.setupActivity(PlugTestActivity.class))).setup().get();
        // Records each handler call in order, so the final string shows both which answer was
        // given and the sequence.
        StringBuilder answers = new StringBuilder();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { answers.append("proceed "); }
            @Override public void cancel() { answers.append("cancel "); }
        };
        // No certificate object is needed to test the dialog, only the error type and the URL.
        SslError error = new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://github.com/x/y");
        // Calls the client's callback directly, because no TLS connection takes place under
        // Robolectric.
        view.webView.getWebViewClient().onReceivedSslError(view.webView, handler, error);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(view.getString(R.string.notification_error_ssl_cert_invalid), shadowOf(dialog).getMessage().toString());
        // The positive button answers proceed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A second error opens a second dialog, which is answered with cancel.
        view.webView.getWebViewClient().onReceivedSslError(view.webView, handler, error);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs any click handling that was posted before the answers are checked.
        ShadowLooper.idleMainLooper();
        assertEquals("proceed cancel ", answers.toString());
    }

    @Test
    public void addFetchesThePlugInAndReturnsDone() throws Exception {
        // The host is kept both as the context for reading storage and as the receiver of the
        // result.
        PlugTestActivity host = Robolectric.setupActivity(PlugTestActivity.class);
        Intent opened = openedBy(host);
        PlugSearchListView view = Robolectric.buildActivity(PlugSearchListView.class, opened).setup().get();
        // Position 0 is vienna-ring-cams, the result with the most stars.
        shadowOf(view.resultList).performItemClick(0);
        // Once a row is selected, the same button fetches and adds the plug-in.
        view.retryButton.performClick();
        // The screen finishes itself after the fetch, so finishing marks the end of the add.
        waitFor(view::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());
        Intent result = shadowOf(view).getResultIntent();
        assertEquals("Finish PlugIn loading !", result.getStringExtra("done"));
        // Reads test_collection.js, the file name that PlugTestActivity passed to the search.
        JSONArray stored = new JsonStorage(host, "test_collection.js").load();
        assertEquals(1, stored.length());
        assertEquals("Vienna ring", stored.getJSONObject(0).getString("title"));
        // back on the test screen
        shadowOf(host).receiveResult(opened, Activity.RESULT_OK, result);
        // The test screen's onActivityResult shows the done extra behind its own prefix.
        assertEquals("onActivityResult(): Finish PlugIn loading !", ShadowToast.getTextOfLatestToast());
    }

    /**
     * From the app's start: the collection page's update button, add, and the drawer shows the new row;
     * back on the page (paused meanwhile), update works again.
     */
    @Test
    public void updateFromTheCollectionPageAddsADrawerRow() throws Exception {
        // The controller is kept so the page can be paused and resumed around the search.
        ActivityController<SuperMainActivity> controller = Robolectric.buildActivity(SuperMainActivity.class).setup();
        SuperMainActivity main = controller.get();
        // The drawer row count before the add, used to check that exactly one row is added.
        int rows = main.drawerList.getAdapter().getCount();
        String page = main.getString(com.talmeto.commuter.R.string.tag_collection_fragment);
        // Finds the drawer entry by matching its title to the collection page's tag rather than by
        // a fixed position; every matching entry is clicked.
        for (int i = 0; i < SuperMainActivity.planets.length; i++) {
            if (SuperMainActivity.planets[i].title.equals(page)) main.drawerList.performItemClick(null, i, i);
        }
        // Lets the fragment transaction started by the drawer click commit before the fragment is
        // looked up.
        ShadowLooper.idleMainLooper();
        // The page is registered under the same tag that its drawer title matched.
        CollectionFragment collection = (CollectionFragment) main.getSupportFragmentManager().findFragmentByTag(page);
        collection.rootView.findViewById(com.talmeto.commuter.R.id.clear_button).performClick();   // update
        Intent opened = openedBy(main);
        controller.pause();   // the search screen covers the page
        PlugSearchListView view = Robolectric.buildActivity(PlugSearchListView.class, opened).setup().get();
        shadowOf(view.resultList).performItemClick(0);
        view.retryButton.performClick();
        waitFor(view::isFinishing);

        // Forwards the search screen's result code and Intent to the main activity.
        shadowOf(main).receiveResult(opened, shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());
        controller.resume();
        ShadowLooper.idleMainLooper();
        // Exactly one drawer row is added, and its entry is appended at index rows, the old count.
        assertEquals(rows + 1, main.drawerList.getAdapter().getCount());
        assertEquals("Vienna ring", SuperMainActivity.planets[rows].title);

        collection.rootView.findViewById(com.talmeto.commuter.R.id.clear_button).performClick();   // update again
        // A second update after the pause and resume still starts the search screen.
        assertEquals(PlugSearchListView.class.getName(), openedBy(main).getComponent().getClassName());
    }

    @Test
    public void addInCollectionModeAddsEachModule() throws Exception {
        Intent intent = openedBy(Robolectric.setupActivity(PlugTestActivity.class));
        // The collection extra turns the screen to collection search, and adding a collection then
        // adds each of its modules.
        intent.putExtra("collection", true);
        PlugSearchListView view = Robolectric.buildActivity(PlugSearchListView.class, intent).setup().get();
        // Searches again, this time for collections.
        view.searchButton.performClick();   // the collection search
        // Waits until the collection result replaces the plug-in results at the top.
        waitFor(() -> row(view.resultList, 0).startsWith("lake-route-collection"));
        shadowOf(view.resultList).performItemClick(0);
        view.retryButton.performClick();
        waitFor(view::isFinishing);

        assertEquals("Finish collection loading !", shadowOf(view).getResultIntent().getStringExtra("done"));
        JSONArray stored = new JsonStorage(view, "test_collection.js").load();
        // One stored entry per module of the collection; index 1 holds the module id in
        // owner/repository form.
        assertEquals(2, stored.length());
        assertEquals("roadside-labs/munich-middle-ring-and-park-and-ride-sites", stored.getJSONObject(1).getString("moduleId"));
    }

    @Test
    public void failedFetchSaysSo() throws Exception {
        PlugSearchListView view = Robolectric.buildActivity(PlugSearchListView.class,
                openedBy(Robolectric.setupActivity(PlugTestActivity.class))).setup().get();
        shadowOf(view.resultList).performItemClick(2);   // broken-plugin: its repository has no plugin.js
        view.retryButton.performClick();
        // The screen finishes even when the fetch fails.
        waitFor(view::isFinishing);

        assertTrue(ShadowToast.showedToast("Can't load plugin! Be sure that you are online."));
        // A failed fetch stores nothing.
        assertEquals(0, new JsonStorage(view, "test_collection.js").load().length());
    }
}
