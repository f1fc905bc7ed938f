package com.weldaza.fma.views.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weldaza.spineandextremetiescenter.R;

import app.adapter.LoadingMoreListener;

/**
 * A screen with a list that the user pulls to refresh and that loads more as it is scrolled to its end; its layout
 * has the list (recycler_view), its refresh layout (swipe_refresh) and the text shown when it is empty (empty_view).
 */
public abstract class EngageRecyclerViewFragment extends FMAFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private View emptyView;
    private RecyclerView.Adapter<?> adapter;
    private boolean loadingMore;
    /**
     * Starts stale so the first showing loads the list; markRefreshed clears it and markStale sets
     * it again.
     */
    private boolean stale = true;

    /** Loads the next part of the list. */
    protected abstract void onLoadMore();

    /** Whether there is more of the list to load. */
    protected abstract boolean canLoadMore();

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        emptyView = view.findViewById(R.id.empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter may be set before this view exists, or kept from a destroyed one, so it is
        // attached here once the list is there.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        swipeRefresh.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView list, int dx, int dy) {
                // canScrollVertically(1) is false once the list's end is in view. While
                // loadingMore is set no further page is asked for, so the next page can load only
                // after setLoadingMore(false).
                if (!list.canScrollVertically(1) && !loadingMore && canLoadMore()) {
                    setLoadingMore(true);
                    onLoadMore();
                }
            }
        });
        updateVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the views are dropped; the adapter and flags stay, so a view made again shows the
        // same list.
        recyclerView = null;
        swipeRefresh = null;
        emptyView = null;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /** Shows the list, or the empty text when it has nothing to show. */
    protected void updateVisibility() {
        // Before the view exists or after it is gone, this does nothing.
        if (recyclerView == null) {
            return;
        }
        // No adapter yet hides both the list and the empty text; an adapter with no items shows
        // the empty text.
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty && adapter != null ? View.VISIBLE : View.GONE);
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        // Adapters that are LoadingMoreListener are told as well.
        if (adapter instanceof LoadingMoreListener) {
            ((LoadingMoreListener) adapter).setLoadingMore(loadingMore);
        }
    }

    public boolean isRefreshing() {
        // With no view, the screen is never refreshing.
        return swipeRefresh != null && swipeRefresh.isRefreshing();
    }

    public void setRefreshing(boolean refreshing) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(refreshing);
        }
    }

    /** The list shows what it should; it is loaded again only once marked stale. */
    protected void markRefreshed() {
        stale = false;
    }

    protected void markStale() {
        stale = true;
    }

    protected boolean shouldRefresh() {
        return stale;
    }
}
