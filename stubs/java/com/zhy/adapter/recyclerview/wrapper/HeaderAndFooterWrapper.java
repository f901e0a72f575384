// Stand-in for com.zhy:base-rvadapter (hongyang baseAdapter), not served here: only the members the app calls.
package com.zhy.adapter.recyclerview.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Shows header views before and footer views after the rows of the adapter it wraps. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFootViews = new ArrayList<>();
    private final RecyclerView.Adapter mInnerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        // In this stub the wrapped adapter's changes are passed on, shifted by the header count,
        // unlike the library's wrapper, which registers no observer and leaves it to the app to
        // notify the wrapper.
        mInnerAdapter.registerAdapterDataObserver(new ForwardingObserver(this, () -> mHeaderViews.size()));
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
    }

    public void addFootView(View view) {
        mFootViews.add(view);
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) return BASE_ITEM_TYPE_HEADER + position;
        int inner = position - mHeaderViews.size();
        if (inner >= getRealItemCount()) return BASE_ITEM_TYPE_FOOTER + inner - getRealItemCount();
        return mInnerAdapter.getItemViewType(inner);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (inRange(viewType, BASE_ITEM_TYPE_FOOTER, mFootViews)) return new StaticHolder(mFootViews.get(viewType - BASE_ITEM_TYPE_FOOTER));
        if (inRange(viewType, BASE_ITEM_TYPE_HEADER, mHeaderViews)) return new StaticHolder(mHeaderViews.get(viewType - BASE_ITEM_TYPE_HEADER));
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    /** A header's or footer's type: its base plus its index among those views; other types are the wrapped adapter's. */
    private static boolean inRange(int viewType, int base, List<View> views) {
        return viewType >= base && viewType < base + views.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StaticHolder) return;
        mInnerAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + getRealItemCount() + mFootViews.size();
    }

    static class StaticHolder extends RecyclerView.ViewHolder {
        StaticHolder(View itemView) {
            super(itemView);
            // In this stub a view that still has a parent is taken out of it first, unlike the
            // library, which wraps the view as it is; RecyclerView throws when a newly created
            // holder's view is already attached.
            if (itemView.getParent() instanceof ViewGroup) ((ViewGroup) itemView.getParent()).removeView(itemView);
        }
    }

    /** Passes the wrapped adapter's changes on, shifted by the rows shown before it. */
    static class ForwardingObserver extends RecyclerView.AdapterDataObserver {
        interface Offset { int get(); }

        private final RecyclerView.Adapter outer;
        private final Offset offset;

        ForwardingObserver(RecyclerView.Adapter outer, Offset offset) {
            this.outer = outer;
            this.offset = offset;
        }

        @Override
        public void onChanged() {
            outer.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            outer.notifyItemRangeChanged(positionStart + offset.get(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            outer.notifyItemRangeInserted(positionStart + offset.get(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            outer.notifyItemRangeRemoved(positionStart + offset.get(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            outer.notifyDataSetChanged();
        }
    }
}
