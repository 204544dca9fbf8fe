/*
 * Adapts a list to list rows in one of two modes chosen by kind. Kind 0 shows a SearchResult's
 * name and description and uses the owner as the Context for inflating. Other kinds show a
 * NewsItem's title, date and link and treat the owner as a MapStore. The caller sets owner and
 * items after construction, since getView reads both and kind 1 counts items instead of the
 * constructor's list.
 */
package app.plugin.search;

import app.feeds.NewsItem;
import app.tasks.MapStore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talmeto.go4git.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * List adapter for search results (kind 0) and news items (other kinds).
 */
public final class ResultAdapter extends ArrayAdapter {
    public final int kind;
    public Object owner;
    public ArrayList items;

    public ResultAdapter(Context context, int resource, List listViewItems, int kind) {
        super(context, resource, listViewItems);
        this.kind = kind;
    }

    @Override
    public int getCount() {
       // Kinds other than 1 count the constructor's list while rows are read from items, so the
       // two are expected to hold the same rows.
       if (this.kind != 1) {
            return super.getCount();
        }
        return this.items.size();
    }

    /**
     * Initialize layout of listview items with data of a search result or a news item.
     */
    @Override
    public final View getView(int pos, View view, ViewGroup parent) {
        if (this.kind == 0) {
            return this.getVisibleRow(pos, view, (Context) this.owner, Context.LAYOUT_INFLATER_SERVICE);
        }
        // A recycled row is reused as is; only a null view is inflated.
        if (view == null) {
            view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2131492997, null);
        }
        // A position past the end of items returns the row unchanged instead of failing.
        if (pos < this.items.size()) {
            NewsItem item = (NewsItem) this.items.get(pos);
            if (item != null) {
                TextView tv_t = view.findViewById(R.id.w_item_title);
                TextView tv_d = view.findViewById(R.id.w_item_date);
                TextView tv_l = view.findViewById(R.id.w_item_link);
                MapStore mapStore = (MapStore)this.owner;
                if (tv_t != null) {
                    boolean read = item.read;
                    String title = item.title;
                    mapStore.getClass();
                    tv_t.setText(MapStore.formatTitle(title, read));
                }
                if (tv_d != null) {
                    Date date = item.date;
                    mapStore.getClass();
                    // Dates are shown in the default locale's short date and time style.
                    tv_d.setText("" + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()).format(date));
                }
                if (tv_l != null) {
                    String link = item.link;
                    mapStore.getClass();
                    tv_l.setText(MapStore.formatLink(link));
                }
            }
        }
        return view;
    }

    private View getVisibleRow(int pos, View view, Context context, String inflater) {
        LayoutInflater layoutInflater;
        TextView tv_name, tv_desc;
        // Reuses the recycled row when one is given, so both text views are always overwritten for
        // the new position.
        View row = view;
        if (view == null) {
            layoutInflater = (LayoutInflater)context.getSystemService(inflater);
            row = layoutInflater.inflate(R.layout.main_listelement, null);
        }
        tv_name = row.findViewById(R.id.nameView);
        tv_desc = row.findViewById(R.id.descriptionView);
        tv_name.setText(((SearchResult) items.get(pos)).name);
        tv_desc.setText(((SearchResult) items.get(pos)).description);
        return row;
    }
}
