package com.synero.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// Calls onLoadMore whenever the list is scrolled near its end; the page counts up as the list grows.
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;
    private final LinearLayoutManager layoutManager;
    private int currentPage = 1, lastItemCount = 0;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        // Example: with 20 items and row 15 the last one visible, 15 + 5 >= 20 triggers. The count
        // differs from the starting 0, so the page becomes 2 and onLoadMore(2, 20) runs.
        if (layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            if (totalItemCount != lastItemCount) {
                lastItemCount = totalItemCount;
                currentPage++;
            }
            // This is called on every scroll inside the threshold, even with an unchanged page, so
            // the subclass must ignore repeats while a load runs. An empty list calls
            // onLoadMore(1, 0).
            onLoadMore(currentPage, totalItemCount);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
