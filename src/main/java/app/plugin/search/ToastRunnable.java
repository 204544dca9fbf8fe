/*
 * Shows a stored message on the search view through JsonStorage.showMessage. The message is fixed
 * at construction. Kinds 0, 1, 2 and any other each take their own branch, but every branch shows
 * the same message in the same way.
 */
package app.plugin.search;

import com.talmeto.go4git.PlugSearchListView;

import storage.JsonStorage;

/**
 * Shows the given message on the search view.
 */
public final class ToastRunnable implements Runnable {
    public final String message;
    public final int kind;
    public final PlugSearchListView searchView;
  
    public ToastRunnable(PlugSearchListView plugSearchListView, String message, int kind) {
        this.kind = kind;
        this.searchView = plugSearchListView;
        this.message = message;
    }
  
    @Override
    public final void run() {
        // Each branch touches the store only through getClass, which throws NullPointerException
        // when the view has no store, before any message is shown.
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    PlugSearchListView view = this.searchView;
                    view.store.getClass();
                    JsonStorage.showMessage(view, this.message);
                    return;
                } else {
                    PlugSearchListView view = this.searchView;
                    view.store.getClass();
                    JsonStorage.showMessage(view, this.message);
                    return;
                }
            } else {
                PlugSearchListView view = this.searchView;
                view.store.getClass();
                JsonStorage.showMessage(view, this.message);
                return;
            }
        } else {
            PlugSearchListView view = this.searchView;
            view.store.getClass();
            JsonStorage.showMessage(view, this.message);
            return;
        }
    }
}
