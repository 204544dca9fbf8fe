/*
 * Handles the search screen's buttons: kind 0 starts a search on the owning PlugSearchListView,
 * and any other kind loads the chosen result. Loading needs both selectedResult and selectedRepo.
 * The store is prepared on the UI thread and the work then runs on a new thread; without a
 * selection a short toast asks for one.
 */
package app.plugin.search;

import app.tasks.DispatchRunnable;

import android.view.View;
import android.widget.Toast;

import com.talmeto.go4git.PlugSearchListView;

public final class ClickHandler implements View.OnClickListener {
    public final PlugSearchListView searchView;
    public final int kind;

    /**
     * Starts a search, or loads the selected item in a background thread.
     */
    @Override
    public final void onClick(View view) {
        if (this.kind == 0) {
            this.searchView.startSearch();
        } else if (searchView.selectedResult != null && searchView.selectedRepo != null) {
            searchView.store.prepare(searchView);
            (new Thread(new DispatchRunnable(this, 12))).start();
        } else {
            Toast.makeText(searchView, "Please select an item first.", Toast.LENGTH_SHORT).show();
        }
    }

    public ClickHandler(PlugSearchListView plugSearchListView, int kind) {
        this.kind = kind;
        searchView = plugSearchListView;
    }
}
