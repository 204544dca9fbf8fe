/*
 * A Runnable that queries the collection store of a SourceDefine screen and opens
 * PlugSearchListView with the results. Mode 0 searches plugins and any other mode searches
 * collections, both with an empty query. The progress indicator is hidden in every outcome; then
 * either the result list is launched or a message asks the user to check the connection. The
 * launched screen answers the source screen through request code 101.
 */
package app.feeds;

import android.content.Intent;

import com.talmeto.go4git.PlugSearchListView;
import com.talmeto.informer.SourceDefine;

import java.util.ArrayList;

import storage.JsonStorage;
import config.AppConfig;

public final class SearchTask implements Runnable {
    public final int mode;

    public final SourceDefine source;

    public SearchTask(SourceDefine source, JsonStorage retriever, int mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // A null result is the failure case. An empty but non-null list still opens the
                // list screen.
                ArrayList plugins = source.collectionStore.searchPlugins("");
                if (plugins != null) {
                    JsonStorage.hideProgress();
                    Intent searchIntent = new Intent(source.getApplicationContext(), PlugSearchListView.class);
                    searchIntent.putParcelableArrayListExtra("searchList", plugins);
                    // The "collection" extra is false for plugin results and true in the
                    // collection branch; the other extras are the same in both branches.
                    searchIntent.putExtra("collection", false);
                    searchIntent.putExtra("filename", AppConfig.collectionFile);
                    searchIntent.putExtra("pluginIdentifier", "com.example.informer.source");
                    searchIntent.putExtra("collectionIdentifier", "com.example.informer.collection");
                    // Request code 101 routes the chosen result back to the source screen's
                    // onActivityResult.
                    source.startActivityForResult(searchIntent, 101);
                } else {
                    JsonStorage.hideProgress();
                    JsonStorage.showMessage(source.self, "No PlugIn found! Be sure you are online.");
                }
                break;

            default:
                ArrayList collections = source.collectionStore.searchCollections("");
                if (collections != null) {
                    JsonStorage.hideProgress();
                    Intent collectionIntent = new Intent(source.getApplicationContext(), PlugSearchListView.class);
                    collectionIntent.putParcelableArrayListExtra("searchList", collections);
                    collectionIntent.putExtra("collection", true);
                    collectionIntent.putExtra("filename", AppConfig.collectionFile);
                    collectionIntent.putExtra("pluginIdentifier", "com.example.informer.source");
                    collectionIntent.putExtra("collectionIdentifier", "com.example.informer.collection");
                    source.startActivityForResult(collectionIntent, 101);
                } else {
                    JsonStorage.hideProgress();
                    JsonStorage.showMessage(source.self, "No Collection found! Be sure you are online.");
                }
                break;
        }
    }
}
