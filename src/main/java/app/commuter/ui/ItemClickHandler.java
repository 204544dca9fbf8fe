/*
 * Single list item click listener shared by several screens, with kind choosing which activity
 * type the stored reference is cast to. Kind 0 forwards the position to the main activity's
 * selectItem; kind 1 shows the chosen search result's repository README in a web view and enables
 * the retry button; kind 2 opens a news item's link through an ACTION_VIEW intent; any other kind
 * opens a dialog for the clicked feed source according to its type. Because of the casts, kind
 * must match the activity passed in, or a ClassCastException is thrown.
 */
package app.commuter.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import com.talmeto.commuter.activity.SuperMainActivity;
import com.talmeto.go4git.PlugSearchListView;
import com.talmeto.informer.InformerActivity;
import com.talmeto.informer.SourceListGUI;

import app.feeds.FeedDialogs;
import app.feeds.NewsAdapter;
import app.feeds.NewsItem;
import app.feeds.SourceList;
import app.plugin.search.SearchResult;
import config.AppConfig;
import storage.JsonStorage;
import util.FilterPrefs;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final int kind;
    public final AppCompatActivity activity;

    public ItemClickHandler(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (kind) {
            case 0: {
                ((SuperMainActivity) activity).selectItem(position);
                return;
            }
            case 1: {
                // Both bounds are checked against the result list, so an out-of-range position
                // only logs a warning when debugging is on, instead of throwing.
                if (position >= 0) {
                    PlugSearchListView plugView = (PlugSearchListView) activity;
                    if (position < plugView.resultItems.size()) {
                        plugView.selectedResult = (SearchResult) plugView.resultItems.get(position);
                        plugView.selectedRepo = plugView.selectedResult.fullName;
                        // Builds the README address from the selected result's full name, pointing
                        // at the master branch.
                        String url = FilterPrefs.concat(new StringBuilder("https://github.com/"), plugView.selectedRepo, "/blob/master/README.md");
                        plugView.webView.loadUrl(url);
                        plugView.retryButton.setEnabled(true);
                        // Opaque green marks the button as usable.
                        plugView.retryButton.setBackgroundColor(Color.GREEN);
                        if (JsonStorage.debug) {
                            Log.i("CommuterApp", "Button enabled!");
                        }
                        return;
                    }
                }
                if (JsonStorage.debug) {
                    Log.w("CommuterApp", "Invalid position clicked: " + position);
                }
                return;
            }
            case 2: {
                InformerActivity informer = (InformerActivity) activity;
                // The position must be a valid index into the adapter's item list; the item's link
                // is parsed as the intent's data URI.
                String link = ((NewsItem) informer.newsAdapter.items.get(position)).link;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                informer.startActivity(intent);
                return;
            }
            default: {
                SourceListGUI sourceList;
                FeedDialogs dialogs = new FeedDialogs(null, (sourceList = (SourceListGUI) activity).self);
                NewsAdapter sourceAdapter = sourceList.sourceAdapter;
                int sourceType;
                // Position -1 gives type 0 without consulting the source list; type 0, and any
                // type other than 1, 2 or 3, opens no dialog.
                if (position == -1) {
                    sourceType = 0;
                } else {
                    sourceType = SourceList.INSTANCE.getSource(position).type;
                }
                if (AppConfig.debug) Log.i("sType:", FilterPrefs.typeName(sourceType));
                if (sourceType == 3) {
                    dialogs.showWebsiteDialog(position, sourceAdapter, sourceType);
                } else if (sourceType == 2) {
                    dialogs.showFeedDialog(position, sourceAdapter, sourceType);
                } else if (sourceType == 1) {
                    dialogs.showFeedDialog(position, sourceAdapter, sourceType);
                }
            }
        }
    }
}
