/*
 * Holds a row's FrameLayout, which the wrapping adapter sets right after construction and fills
 * with the list adapter's view.
 */
package app.commuter.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout container;

    public ItemViewHolder(View view) {
        super(view);
    }
}
