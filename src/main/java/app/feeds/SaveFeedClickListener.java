/*
 * Handles Save in the RSS and Twitter dialog by reading the name and uri fields into a new
 * SourceItem. For a new source it appends that item and persists the list. For an existing source
 * it rewrites the name and uri of that entry in place. In both cases it then refreshes the
 * adapter, if one was given.
 */
package app.feeds;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

// Save Button
public final class SaveFeedClickListener implements DialogInterface.OnClickListener {
    public final FeedDialogs dialogs;

    public final int feedType;
    public final int position;
    public final EditText nameField;
    public final EditText uriField;
    public final NewsAdapter adapter;

    public SaveFeedClickListener(FeedDialogs dialogs, int feedType, EditText nameField, EditText uriField, int position, NewsAdapter adapter) {
        this.dialogs = dialogs;
        this.feedType = feedType;
        this.nameField = nameField;
        this.uriField = uriField;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = this.nameField.getText().toString();
        String uri = this.uriField.getText().toString();

        SourceItem source = new SourceItem();
        // The trigger and tag fields are set to empty strings rather than left null. That way
        // equals can compare this item, and it matches what loadSources builds for a non-website
        // entry.
        source.startTrigger = "";
        source.endTrigger = "";
        source.startTag = "";
        source.endTag = "";
        source.type = feedType;
        source.name = name;
        source.uri = uri;

        // An empty name is replaced by the current local time, formatted as year-month-day
        // hours:minutes with a trailing space.
        if (name.length() == 0) {
            source.name = new SimpleDateFormat("yyyy-MM-dd HH:mm ").format(new Date());
        }

        if (position == -1) {
            SourceList.INSTANCE.sources.add(source);
            SourceList.INSTANCE.saveSources(this.dialogs.activity);
            Toast.makeText(this.dialogs.activity.getApplication(),"Source added.", Toast.LENGTH_SHORT).show();
        } else {
            // Editing changes only name and uri, read straight from the fields, so the timestamp
            // fallback is not applied here and an empty name stays empty. Only the add branch
            // calls saveSources.
            SourceItem existing = SourceList.INSTANCE.getSource(position);
            existing.uri = this.uriField.getText().toString();
            existing.name = this.nameField.getText().toString();
            Toast.makeText(this.dialogs.activity.getApplication(),"Source modified.", Toast.LENGTH_SHORT).show();
        }

        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

    }
}
