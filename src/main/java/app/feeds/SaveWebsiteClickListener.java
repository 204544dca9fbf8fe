/*
 * Handles Save in the website dialog by reading all six text fields into a SourceItem of the
 * dialog's type. With position -1 the item is appended and the list is persisted through
 * SourceList.saveSources. Otherwise its values are copied onto the entry already at that position.
 * In both cases the adapter, when present, is told to redraw.
 */
package app.feeds;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class SaveWebsiteClickListener implements DialogInterface.OnClickListener {
    public final FeedDialogs dialogs;

    public final int feedType;
    public final int position;
    public final EditText nameField;
    public final EditText uriField;
    public final EditText filterField;
    public final EditText pathField;
    public final EditText extraField;
    public final EditText tagField;
    public final NewsAdapter adapter;

    public SaveWebsiteClickListener(FeedDialogs dialogs, int feedType, EditText nameField, EditText uriField, EditText filterField, EditText pathField, EditText extraField, EditText tagField, int position, NewsAdapter adapter) {
        this.dialogs = dialogs;
        this.feedType = feedType;
        this.nameField = nameField;
        this.uriField = uriField;
        this.filterField = filterField;
        this.pathField = pathField;
        this.extraField = extraField;
        this.tagField = tagField;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = this.nameField.getText().toString();
        String uri = this.uriField.getText().toString();
        String startTrigger = this.filterField.getText().toString();
        String endTrigger = this.pathField.getText().toString();
        String startTag = this.extraField.getText().toString();
        String endTag = this.tagField.getText().toString();

        // The fields are passed in constructor order: filterField becomes startTrigger, pathField
        // endTrigger, extraField startTag and tagField endTag.
        SourceItem source = new SourceItem(this.feedType, name, uri, startTrigger, endTrigger, startTag, endTag);
        // The timestamp fallback for the name runs before the branch, so it applies to both adding
        // and editing.
        if (name.length() == 0) {
            source.name = new SimpleDateFormat("yyyy-MM-dd HH:mm ").format(new Date());
        }

        if (position == -1) {
            SourceList.INSTANCE.sources.add(source);
            SourceList.INSTANCE.saveSources(this.dialogs.activity);
            Toast.makeText(this.dialogs.activity.getApplication(),"Source added.", Toast.LENGTH_SHORT).show();
        } else {
            SourceItem existing = SourceList.INSTANCE.getSource(position);
            // Values are copied field by field onto the existing object instead of replacing it,
            // so the list keeps the same instance at this position.
            existing.type = source.type;
            existing.name = source.name;
            existing.uri = source.uri;
            existing.startTrigger = source.startTrigger;
            existing.endTrigger = source.endTrigger;
            existing.startTag = source.startTag;
            existing.endTag = source.endTag;
            Toast.makeText(this.dialogs.activity.getApplication(),"Source modified.", Toast.LENGTH_SHORT).show();
        }

        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
