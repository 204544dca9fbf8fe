/*
 * Decides whether a long press on a recycler row is consumed by asking the list activity if the
 * row at the holder's current position is selectable.
 */
package app.commuter.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final WrappingRecyclerAdapter adapter;
    public final ItemViewHolder holder;

    public ItemLongClickListener(WrappingRecyclerAdapter adapter, ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        WrappingRecyclerAdapter adapter = this.adapter;
        int adapterPosition = holder.getAdapterPosition();
        // Without a valid position the press is left unconsumed.
        if (adapterPosition != RecyclerView.NO_POSITION) {
            adapter.adapter.getItemId(adapterPosition);
            return adapter.activity.isItemSelectable(adapterPosition);
        }
        return false;
    }
}
