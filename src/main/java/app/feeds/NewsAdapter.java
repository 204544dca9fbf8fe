/*
 * Builds the source list's rows. Each row view is either the one the list passes back for reuse or
 * a new one inflated from the given layout, and gets the name, type label and address of the
 * SourceItem at its position.
 */
package app.feeds;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talmeto.informer.R;

import java.util.ArrayList;

import util.FilterPrefs;

/**
 * Rows of the source list: name, type and address of each SourceItem in items.
 */
public final class NewsAdapter extends ArrayAdapter {

    public ArrayList items;
    final int resource;

    public NewsAdapter(Activity activity, int resource, ArrayList items) {
        super(activity, resource, items);
        this.resource = resource;
        this.items = items;
    }

    @Override
    public int getCount() {
        // This counts the items field, not the list handed to the superclass, so a list later
        // assigned to items sets the row count.
        return items.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // With attachToRoot false the list attaches the row itself. A reused view keeps its
            // old texts until the setText calls below replace them.
            view = ((Activity) getContext()).getLayoutInflater().inflate(resource, parent, false);
        }
        // Every element must be a SourceItem, or this cast throws ClassCastException.
        SourceItem source = (SourceItem) items.get(position);
        ((TextView) view.findViewById(R.id.sourceName)).setText(source.name);
        ((TextView) view.findViewById(R.id.sourceType)).setText(FilterPrefs.typeName(source.type));
        ((TextView) view.findViewById(R.id.sourceUri)).setText(source.uri);
        return view;
    }
}
