/*
 * Builds the edit dialogs for news sources held in SourceList. showFeedDialog serves RSS (type 2)
 * and Twitter (type 1) sources with a name field and a uri field. showWebsiteDialog serves type 3
 * sources, which have four more text fields. A position of -1 means a new source whose type comes
 * from the caller; otherwise the stored entry's type and values fill the form. Each dialog wires
 * its Save, Delete and Cancel buttons to listener objects, which keep this instance for its
 * activity along with the fields, the position and the adapter.
 */
package app.feeds;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public final class FeedDialogs {
    public final AppCompatActivity activity;
    public final View view;

    public FeedDialogs(View view, AppCompatActivity activity) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * feedType is read only when position is -1. For an existing entry the stored type picks the
     * layout, so an entry of type 2 always reopens as the RSS form.
     */
    public final void showFeedDialog(int position, NewsAdapter adapter, int feedType) {
        View dialogView;
        int type;
        if (position != -1) {
            SourceItem source = SourceList.INSTANCE.getSource(position);
            type = source.type;
        } else {
            type = feedType;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        LayoutInflater inflater = this.activity.getLayoutInflater();
        // Only types 2 and 1 have a layout here. Any other type, such as 3, returns before a
        // dialog is built; showWebsiteDialog handles type 3.
        if (type == 2) {
            dialogView = inflater.inflate(2131492919, null);
            builder.setView(dialogView);
        } else if (type == 1) {
            dialogView = inflater.inflate(2131492920, null);
            builder.setView(dialogView);
        } else {
            return;
        }

        EditText nameField = (EditText)dialogView.findViewById(2131296781);
        EditText uriField = (EditText)dialogView.findViewById(2131296782);
        // For a new source the fields stay empty, and Save then appends a new entry instead of
        // editing one.
        if (position != -1) {
            nameField.setText(SourceList.INSTANCE.getSource(position).name);
            uriField.setText(SourceList.INSTANCE.getSource(position).uri);
        }

        builder.setTitle(type == 2 ? "RSS Feed" : (type == 1 ? "Twitter Feed" : "???"));
        builder.setPositiveButton("Save", new SaveFeedClickListener(this, type, nameField, uriField, position, adapter));
        // Delete is offered for new sources too. DeleteClickListener ignores position -1, so
        // pressing it there only closes the dialog.
        builder.setNegativeButton("Delete", new DeleteClickListener(this, position, adapter, 0));
        builder.setNeutralButton("Cancel", new CancelClickListener(this, 0));
        builder.create().show();
    }

    public final void showWebsiteDialog(int position, NewsAdapter adapter, int feedType) {
        View dialogView;
        int type;
        if (position != -1) {
            SourceItem source = SourceList.INSTANCE.getSource(position);
            type = source.type;
        } else {
            type = feedType;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        LayoutInflater inflater = this.activity.getLayoutInflater();
        // Any type other than 3 falls through without showing anything.
        if (type == 3) {
            dialogView = inflater.inflate(2131492921, null);
            builder.setView(dialogView);

            // The setText calls below and the Save listener's arguments pair the four extra fields
            // as follows: filterField holds startTrigger, pathField endTrigger, extraField
            // startTag and tagField endTag.
            EditText nameField = (EditText)dialogView.findViewById(2131296781);
            EditText uriField = (EditText)dialogView.findViewById(2131296782);
            EditText filterField = (EditText)dialogView.findViewById(2131296962);
            EditText pathField = (EditText)dialogView.findViewById(2131296960);
            EditText extraField = (EditText)dialogView.findViewById(2131296961);
            EditText tagField = (EditText)dialogView.findViewById(2131296959);
            if (position != -1) {
               nameField.setText(SourceList.INSTANCE.getSource(position).name);
               uriField.setText(SourceList.INSTANCE.getSource(position).uri);
               filterField.setText(SourceList.INSTANCE.getSource(position).startTrigger);
               pathField.setText(SourceList.INSTANCE.getSource(position).endTrigger);
               extraField.setText(SourceList.INSTANCE.getSource(position).startTag);
               tagField.setText(SourceList.INSTANCE.getSource(position).endTag);
            }

            builder.setTitle("WebSite Feeds");
            builder.setPositiveButton("Save", new SaveWebsiteClickListener(this, type, nameField, uriField, filterField, pathField, extraField, tagField, position, adapter));
            builder.setNegativeButton("Delete", new DeleteClickListener(this, position, adapter, 1));
            builder.setNeutralButton("Cancel", new CancelClickListener(this, 1));
            builder.create().show();
        }
    }
}
