/*
 * Runs in one of two modes chosen by kind. Kind 0 runs the plugin or collection search through the
 * view's RepoSearch and posts the outcome back with runOnUiThread. Any other kind touches views:
 * it binds the view's resultItems to a new ResultAdapter on the result list. A failed search posts
 * an extra notice and still delivers an empty list.
 */
package app.plugin.search;

import app.messages.ToastMessage;
import app.tasks.DispatchRunnable;

import com.talmeto.go4git.PlugSearchListView;
import com.talmeto.go4git.R;

import java.util.ArrayList;

/**
 * Runs the search or shows its results.
 */
public final class LoadTask implements Runnable {
    public final PlugSearchListView searchView;
    public final int kind;
    
    public LoadTask(PlugSearchListView plugSearchListView, int kind) {
        this.kind = kind;
        this.searchView = plugSearchListView;
    }

    @Override
    public final void run() {
        if (this.kind != 0) {
            // Draw simple error result list item
            ArrayList rows = this.searchView.resultItems;
            // With no results a single placeholder row is shown, so the list is never blank; an
            // empty search yields one row carrying the offline hint.
            if (rows == null || rows.isEmpty()) {
                rows = new ArrayList();
                SearchResult searchResult = new SearchResult();
                searchResult.name = "No PlugIn / Collection found!";
                searchResult.fullName = "exampleApp/PlugIn-Developer";
                searchResult.description = " - be sure that you are online - ";
                rows.add(searchResult);
            } else {
                rows = this.searchView.resultItems;
            }
            ResultAdapter adapter = new ResultAdapter(this.searchView, R.layout.main_listelement, rows, 0);
            adapter.owner = searchView;
            // getVisibleRow reads rows through items, so items is set to the same list the
            // constructor received.
            adapter.items = rows;
            this.searchView.resultAdapter = adapter;
            this.searchView.resultList = this.searchView.findViewById(R.id.resultList);
            // The list view may be missing from the current layout; the adapter is then kept on
            // the view but not attached.
            if (this.searchView.resultList != null) {
                this.searchView.resultList.setAdapter(this.searchView.resultAdapter);
                this.searchView.resultList.requestFocus();
            }
            return;
        }
        // Start the repository search and tell result to main thread
        RepoSearch repoSearch = this.searchView.search;
        ArrayList found = this.searchView.collectionMode ?
                repoSearch.searchCollections(this.searchView.query) :
                repoSearch.searchPlugins(this.searchView.query);
        ArrayList results;
        // Copy the results if the search was successful
        if (found != null) {
            results = new ArrayList(found);
        } else {
            results = new ArrayList();
            searchView.runOnUiThread(new DispatchRunnable(this, 13));
        }

        this.searchView.runOnUiThread(new ToastMessage(this, results, 15, false));
    }
}
