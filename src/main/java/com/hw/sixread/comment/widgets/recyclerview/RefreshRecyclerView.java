/*
 * Wraps whatever adapter it is given in WrapAdapter, which adds an optional header row before the
 * adapter's rows and an optional footer row after them. A scroll listener checks each scroll for
 * the last row coming into view. It calls the load-more listener once, then stays quiet until
 * loadMoreComplete is called. Header, footer and enable state can change at any time and take
 * effect through a full refresh of the wrapper.
 */
package com.hw.sixread.comment.widgets.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView that shows an optional header row above and an optional footer row below its
 * adapter's rows, and calls the load-more listener once the last row comes into view while
 * load-more is on, until loadMoreComplete.
 */
public class RefreshRecyclerView extends RecyclerView {
    /**
     * Extreme values so they stay clear of the inner adapter's view types, which must never use
     * these two numbers.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private View headerView;
    /**
     * -1 means no footer row.
     */
    private int footerResource = -1;
    private boolean loadMoreEnable;
    /**
     * Set when load-more fires and cleared only by loadMoreComplete, so a single scroll to the end
     * triggers one request, not one per scroll event.
     */
    private boolean loadingMore;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * The adapter RecyclerView actually holds; null until setAdapter gets a non-null adapter.
     */
    private WrapAdapter wrapAdapter;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll event re-checks; the guards in checkLoadMore make repeat calls
                // cheap.
                checkLoadMore();
            }
        });
    }

    private void checkLoadMore() {
        // The check works only with a LinearLayoutManager or a subclass of it; any other layout
        // manager never triggers load-more.
        if (!loadMoreEnable || loadingMore || onLoadMoreListener == null || wrapAdapter == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // Positions count the header and footer. With a header, 10 rows and a footer, the wrapper
        // has 12 items, and load-more fires when position 11, the footer, is visible.
        if (last == wrapAdapter.getItemCount() - 1) {
            loadingMore = true;
            // Posted: scroll callbacks may come in the middle of a layout pass.
            post(new Runnable() {
                @Override
                public void run() {
                    onLoadMoreListener.onLoadMore();
                }
            });
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        // Only a flag; a request already in flight is not affected.
        loadMoreEnable = enable;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    /**
     * A layout resource for the footer row; -1 removes it.
     */
    public void setFooterResource(int layoutRes) {
        footerResource = layoutRes;
        // The footer appears or disappears at once, or when an adapter is later set.
        notifyDataChanged();
    }

    public void setHeaderView(View view) {
        // A view can be set before the adapter; it shows once one is attached.
        headerView = view;
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        // A no-op until an adapter is set.
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void moveToPosition(int position) {
        // Takes a wrapper position, so with a header the inner row n is at n + 1.
        scrollToPosition(position);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Even the adapter passed in is wrapped, and getAdapter returns the wrapper, not the inner
        // adapter.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /**
     * Holder for the header and footer rows; the inner adapter never binds it.
     */
    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            // Any change in the inner adapter becomes a full refresh of the wrapper, because the
            // inner positions would be off by the header count.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        private int headerCount() {
            // At most one header row.
            return headerView == null ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            // For a header, 10 inner rows and a footer: 1 + 10 + 1 = 12.
            return headerCount() + inner.getItemCount() + (footerResource == -1 ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            // Every position past the inner rows is the footer.
            if (position - headerCount() >= inner.getItemCount()) {
                return TYPE_FOOTER;
            }
            // Inner types are asked for with the header offset removed.
            return inner.getItemViewType(position - headerCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                // A view can have only one parent. When the header is re-created after a refresh,
                // it is detached from its old parent first.
                if (headerView.getParent() != null) {
                    ((ViewGroup) headerView.getParent()).removeView(headerView);
                }
                return new FixedHolder(headerView);
            }
            if (viewType == TYPE_FOOTER) {
                // Inflated fresh from the resource each time a footer holder is made.
                return new FixedHolder(LayoutInflater.from(parent.getContext()).inflate(footerResource, parent, false));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!(holder instanceof FixedHolder)) {
                // Header and footer holders are skipped, and inner rows are bound with the header
                // offset removed, so wrapper position 1 binds inner row 0 when a header is set.
                inner.onBindViewHolder(holder, position - headerCount());
            }
        }
    }
}
