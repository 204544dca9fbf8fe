package app.feeds;

import android.content.Intent;

import com.talmeto.go4git.PlugSearchListView;
import com.talmeto.informer.SourceDefine;

import java.util.ArrayList;

import storage.JsonStorage;
import config.AppConfig;

/**
 * Mode 0 searches plugins, any other mode searches collections. The retriever argument is not
 * kept.
 */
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
                SourceDefine filterPrefs = this.source;
                // An empty term asks for every plugin. A null result means the search failed, and
                // it is reported as offline.
                ArrayList searchTerm = filterPrefs.collectionStore.searchPlugins("");
                if (searchTerm != null) {
                    // The progress indicator is hidden on both paths before any screen or message
                    // appears.
                    JsonStorage.hideProgress();
                    Intent searchIntent = new Intent(filterPrefs.getApplicationContext(), PlugSearchListView.class);
                    searchIntent.putParcelableArrayListExtra("searchList", searchTerm);
                    // This flag is what tells the list screen it is showing plugins rather than
                    // collections.
                    searchIntent.putExtra("collection", false);
                    searchIntent.putExtra("filename", AppConfig.collectionFile);
                    searchIntent.putExtra("pluginIdentifier", "com.example.informer.source");
                    searchIntent.putExtra("collectionIdentifier", "com.example.informer.collection");
                    // The result comes back to SourceDefine under request code 101, the same code
                    // the collection path uses.
                    filterPrefs.startActivityForResult(searchIntent, 101);
                } else {
                    JsonStorage.hideProgress();
                    JsonStorage.showMessage(filterPrefs.self, "No PlugIn found! Be sure you are online.");
                }
                break;

            default:
                SourceDefine filterPrefs2 = this.source;
                ArrayList searchTerm2 = filterPrefs2.collectionStore.searchCollections("");
                if (searchTerm2 != null) {
                    JsonStorage.hideProgress();
                    Intent searchIntent2 = new Intent(filterPrefs2.getApplicationContext(), PlugSearchListView.class);
                    searchIntent2.putParcelableArrayListExtra("searchList", searchTerm2);
                    searchIntent2.putExtra("collection", true);
                    searchIntent2.putExtra("filename", AppConfig.collectionFile);
                    searchIntent2.putExtra("pluginIdentifier", "com.example.informer.source");
                    searchIntent2.putExtra("collectionIdentifier", "com.example.informer.collection");
                    filterPrefs2.startActivityForResult(searchIntent2, 101);
                } else {
                    JsonStorage.hideProgress();
                    JsonStorage.showMessage(filterPrefs2.self, "No Collection found! Be sure you are online.");
                }
                break;
        }
    }
}
