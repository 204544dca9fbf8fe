/*
 * Shows the news screen's empty-list hint whenever the observed adapter reports a data change, and
 * removes it from layout when rows exist.
 */
package app.feeds;

import android.database.DataSetObserver;
import android.view.View;

import com.talmeto.informer.InformerActivity;
import com.talmeto.informer.R;

/**
 * Shows the news screen's "no news" hint while its list is empty.
 */
public final class EmptyListObserver extends DataSetObserver {

    public final InformerActivity activity;

    public EmptyListObserver(InformerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        View hint = activity.findViewById(R.id.emptyNews);
        // A null view, when the screen has no emptyNews view, changes nothing.
        if (hint != null) {
            hint.setVisibility(activity.newsAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
