/*
 * Adapts a ListView-style ArrayAdapter to a RecyclerView: counts, ids and view types come straight
 * from the ArrayAdapter. Each row is a FrameLayout whose single child is the view getView returns.
 * Binding also attaches the listeners that route clicks back to the list activity.
 */
package app.commuter.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talmeto.commuter.activity.ListActivityWithActionBar;

public final class WrappingRecyclerAdapter extends RecyclerView.Adapter {
    public final ListActivityWithActionBar activity;
    public final ArrayAdapter adapter;

    public WrappingRecyclerAdapter(ListActivityWithActionBar listActivityWithActionBar, ArrayAdapter arrayAdapter) {
        this.activity = listActivityWithActionBar;
        this.adapter = arrayAdapter;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.adapter.getCount();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final long getItemId(int position) {
        return this.adapter.getItemId(position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        return this.adapter.getItemViewType(position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder  = (ItemViewHolder)viewHolder;
        // The existing child is passed as convertView so the ArrayAdapter can reuse it; a fresh
        // holder has none and passes null.
        View view = holder.container.getChildCount() > 0 ? holder.container.getChildAt(0) : null;
        View rowView = adapter.getView(position, view, holder.container);
        // getView may return the reused view, already in this container, or a new one. Only a new
        // one replaces the old child, so the container keeps at most one child.
        if (rowView.getParent() != holder.container) {
            holder.container.removeAllViews();
            holder.container.addView(rowView);
        }
        // Listeners keep the holder, not the position, so each click reads the position current at
        // that moment.
        holder.itemView.setOnClickListener(new ItemClickListener(0, WrappingRecyclerAdapter.this, holder));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(WrappingRecyclerAdapter.this, holder));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        FrameLayout frameLayout = new FrameLayout(viewGroup.getContext());
        // Full width, with the height wrapping the row view.
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ItemViewHolder itemViewHolder = new ItemViewHolder(frameLayout);
        itemViewHolder.container = frameLayout;
        return itemViewHolder;
    }
}
