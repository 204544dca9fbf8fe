/*
 * Screen for setting up news sources. It shows a help page bundled in the app's assets in a
 * WebView, and offers buttons that run a SearchTask on a background thread, open FeedDialogs to
 * add feed sources, ask for confirmation before a delete-all, or open EditorActivity. The
 * RepoSearch built in onCreate uses the collection file name held in AppConfig, and onPause clears
 * its flags. Results for request codes 101 and 102 come back to onActivityResult and are reported
 * as toasts.
 */
package com.talmeto.informer;

import util.FilterPrefs;

import app.commuter.ui.DialogDismissListener;
import app.commuter.ui.DialogActionListener;

import app.plugin.search.RepoSearch;

import app.feeds.SearchTask;
import app.feeds.FeedDialogs;

import config.AppConfig;

import storage.JsonStorage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import app.ui.config.ToolbarUtil;

/**
 * This Activity allows the user to define news sources.
 */
public class SourceDefine extends AppCompatActivity {


    /**
     * Points at this activity; it serves as the Context for toasts, dialogs and the editor Intent.
     */
    public final SourceDefine self = this;

    public WebView webView;

    public RepoSearch collectionStore;


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

        setContentView(R.layout.filllist);

        ToolbarUtil.applyNavigationBarColor(this);

        // The collection file name is read from AppConfig and passed together with two
        // package-name strings.
        collectionStore = new RepoSearch(this,

                AppConfig.collectionFile,
                "com.example.informer.source",
                "com.example.informer.collection"

        );

        // The help page name from resources gets the android_asset prefix, so the WebView loads a
        // page packaged inside the app.
        String helpUrl = FilterPrefs.withPrefix("file:///android_asset/", getResources().getString(R.string.help_page));

        webView = findViewById(R.id.webView1);

        webView.loadUrl(helpUrl);
        //End Help Page

    }

    @Override
    public final void onPause() {

        // Both flags are cleared on every pause. This class has no onResume that sets them back,
        // so they stay false until the activity is created again.
        collectionStore.searching = false;

        ((JsonStorage) collectionStore.store).active = false;

        super.onPause();

    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.sourcedef, menu);

        // The superclass result, true for an activity, lets the inflated menu show.
        return super.onCreateOptionsMenu(menu);

    }	// onCreateOptionsMenu


    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();

        // The help entry opens the source-help URL from resources in whichever app handles
        // ACTION_VIEW for it.
        if (id == R.id.sourceHelpLink) {
            String url = getResources().getString(R.string.webSourceLink);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(menuItem);

    }	// onOptionsItemSelected


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (AppConfig.debug) Log.i("HAG", "onActivityResult() in Fragment called!");

        // Codes 101 and 102 are handled alike. RESULT_OK shows the "done" extra as a long toast,
        // and RESULT_CANCELED shows a short "Cancelled" toast. Any other result code shows
        // nothing.
        if (requestCode == 101) {

            if (resultCode == RESULT_OK) {

                // data is read without a null check. A missing "done" extra makes the toast read "
                // null".
                String message = data.getStringExtra("done");

                Toast.makeText(self, " " + message, Toast.LENGTH_LONG).show();

            }   // resultCode

            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(self, "Cancelled", Toast.LENGTH_SHORT).show();	// Handle cancel
            }

        }   // requestCode


        else if (requestCode == 102) {

            // 102 is the request code that editConfigByHand starts the editor with.
            if (resultCode == RESULT_OK) {

                String message = data.getStringExtra("done");

                Toast.makeText(self, " " + message, Toast.LENGTH_LONG).show();

            }   // resultCode

            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(self, "Cancelled", Toast.LENGTH_SHORT).show();	// Handle cancel
            }

        }	// requestCode


    }   // onActivityResult


    /*
     * Load the source list.
     */
    public void loadScource(View dummy) {

        // prepare runs on the UI thread before the worker starts. SearchTask gets 0 here and 1 in
        // loadCollection, which is the only difference between the two buttons.
        JsonStorage collectionFile = new JsonStorage(this, AppConfig.collectionFile);

        collectionFile.prepare(this);

        // Load in a separate thread
        new Thread( new SearchTask(this, collectionFile, 0) ).start();

    }   // loadScource


    /*
     * Load the collections.
     */
    public void loadCollection(View dummy) {

        JsonStorage collectionFile = new JsonStorage(this, AppConfig.collectionFile);

        collectionFile.prepare(this);

        // Load in a separate thread
        new Thread( new SearchTask(this, collectionFile, 1) ).start();

    }   // loadCollection


    /*
     * Display RSS Definition Dialog so that the user can add RSS Feed channels.
     */
    public void defineRssFeedSource(View dummy) {

        // The three define buttons differ only in the FeedDialogs method and the final number.
        // showFeedDialog gets 2 here and 1 for the profile source, and showWebsiteDialog gets 3.
        new FeedDialogs(dummy, this).showFeedDialog(-1, null, 2);

        return;

    }   // defineRssFeedSource


    /*
     * Display Web Definition Dialog so that the user can add WEB Feed channels.
     */
    public void defineWebFeedSource(View dummy) {

        new FeedDialogs(dummy, this).showWebsiteDialog(-1, null, 3);

        return;

    }   // defineWebFeedSource


    /*
     * Define Tweet Profile Source - Call Dialog to add a Twitter channel
     */
    public void defineTweetFeedSource(View dummy) {

        new FeedDialogs(dummy, this).showFeedDialog(-1, null, 1);

        return;

    }


    /**
     * OnClickButton, designed above at the GUI.<br/>
     * A Yes/No-Dialog to avoid mistakes.
     *
     * @param dummy View passed to handler when clicked
     */
    public void deleteAll(View dummy) {

        // Global
        JsonStorage collectionFile = new JsonStorage(self, AppConfig.collectionFile);

        // Building and showing the dialog changes nothing by itself. The JsonStorage is only
        // handed to the listener on the neutral OK button, while CANCEL gets a
        // DialogDismissListener.
        AlertDialog confirmDialog = new AlertDialog.Builder(self).create();

        confirmDialog.setTitle( getResources().getString(R.string.sourceDownload) );

        confirmDialog.setMessage( getResources().getString(R.string.confirmDelete) );

        confirmDialog.setButton(
                DialogInterface.BUTTON_NEUTRAL, "OK",
                new DialogActionListener(collectionFile, 4)
        );

        // Add CANCEL-Button
        // setButton(which button, label, listener)
        confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", new DialogDismissListener(2));

        confirmDialog.show();

    }   // deleteAll

    public void editConfigByHand(View dummy) {

        if (AppConfig.debug) Log.i("HAG", "Edit by hand!");

        // Starting it for a result with 102 makes onActivityResult report the editor's outcome as
        // a toast.
        Intent intent = new Intent(self, EditorActivity.class);

        startActivityForResult(intent, 102);

    }	// editConfigByHand

}
