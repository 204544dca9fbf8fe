/*
 * Turns a click on a recycler row into the list activity's onListItemClick call, looking up the
 * row's current position and id through the wrapping adapter.
 */
package app.commuter.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Kind 0 forwards a row click to the list activity. Other kinds do nothing.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object item;
    public final Object holderOrCallback;

    public ItemClickListener(int aKind, Object aItem, Object aHolderOrCallback) {
        kind = aKind;
        item = aItem;
        holderOrCallback = aHolderOrCallback;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // For kind 0, item must be the WrappingRecyclerAdapter and holderOrCallback the
                // row's ItemViewHolder. The position is read at click time, so it reflects moves
                // made after binding.
                WrappingRecyclerAdapter adapter = (WrappingRecyclerAdapter)item;
                int position = ((ItemViewHolder)holderOrCallback).getAdapterPosition();
                // A holder with no position drops the click. The ListView argument is passed as
                // null.
                if (position != RecyclerView.NO_POSITION) {
                    long itemId = adapter.adapter.getItemId(position);
                    adapter.activity.onListItemClick(null, view, position, itemId);
                }
                break;
            }
        }
    }
}
