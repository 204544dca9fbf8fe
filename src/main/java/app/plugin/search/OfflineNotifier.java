/*
 * Shows an offline notice on the search view through JsonStorage.showMessage. Kind 0 reports that
 * a plugin could not be loaded, and any other kind reports that a collection could not be loaded.
 * Each run shows exactly one message and changes no fields.
 */
package app.plugin.search;

import com.talmeto.go4git.PlugSearchListView;

import storage.JsonStorage;

/**
 * Shows a message when a plugin or collection could not be loaded.
 */
public final class OfflineNotifier implements Runnable {
    public final int kind;
    public final PlugSearchListView searchView;

    public OfflineNotifier(PlugSearchListView plugSearchListView, int kind) {
        this.kind = kind;
        this.searchView = plugSearchListView;
    }

    @Override
    public void run() {
        if (this.kind != 0) {
            PlugSearchListView view = this.searchView;
            view.store.getClass();
            JsonStorage.showMessage(view, "Can't load collection! Be sure that you are online.");
            return;
        }
        PlugSearchListView view = this.searchView;
        view.store.getClass();
        JsonStorage.showMessage(view, "Can't load plugin! Be sure that you are online.");
    }
}
