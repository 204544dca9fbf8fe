/*
 * Handles the Delete button of both source dialogs. It looks up the entry at the captured position
 * in the shared SourceList, removes it and shows a toast. It then tells the list adapter to
 * redraw, when one was passed. Modes 0 and 1 follow the same steps.
 */
package app.feeds;

import android.content.DialogInterface;
import android.widget.Toast;

public final class DeleteClickListener implements DialogInterface.OnClickListener {
    public final FeedDialogs dialogs;

    public final int position;
    public final NewsAdapter adapter;
    public final int mode;

    public DeleteClickListener(FeedDialogs dialogs, int position, NewsAdapter adapter, int mode) {
        this.mode = mode;
        this.dialogs = dialogs;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(this.mode) {
            case 0:
                if (this.position != -1) {
                    SourceItem source = SourceList.INSTANCE.getSource(this.position);
                   // remove(Object) drops the first entry that SourceItem.equals matches on all
                   // seven fields. If an identical copy sits earlier in the list, that copy is
                   // removed instead of the one at position.
                   SourceList.INSTANCE.sources.remove(source);
                    Toast.makeText(this.dialogs.activity.getApplication(),"Delete", Toast.LENGTH_SHORT).show();
                    if (this.adapter != null) {
                        this.adapter.notifyDataSetChanged();
                    }
                }
                break;

            default:
                // A new, not yet saved source has no position to delete.
                if (this.position != -1) {
                    SourceItem source = SourceList.INSTANCE.getSource(this.position);
                    SourceList.INSTANCE.sources.remove(source);
                    Toast.makeText(this.dialogs.activity.getApplication(),"Delete", Toast.LENGTH_SHORT).show();
                    if (this.adapter != null) {
                        this.adapter.notifyDataSetChanged();
                    }
                }
                break;
        }

    }
}
