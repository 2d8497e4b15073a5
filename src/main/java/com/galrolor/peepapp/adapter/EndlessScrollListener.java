package com.galrolor.peepapp.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView scroll listener that calls loadMore once the last visible row comes within
 * visibleThreshold rows of the end, then waits until more rows arrive. onScrollStart is called
 * when the user starts dragging the list.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

	private static final int visibleThreshold = 5;

	private final LinearLayoutManager layoutManager;
	private int previousTotal = 0;
	private boolean loading = false;

	public EndlessScrollListener(LinearLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	public abstract void loadMore();

	public abstract void onScrollStart();

	/** Forgets the row count seen, for a list that is about to be filled from the start. */
	public void reset() {
		previousTotal = 0;
		loading = false;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
			onScrollStart();
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		int totalItemCount = layoutManager.getItemCount();
		// Loading clears only when the row count grows past the count at the request; an empty
		// page leaves it set until reset.
		if (loading && totalItemCount > previousTotal) {
			loading = false;
		}
		// Only downward scrolls ask for more: with 30 rows and row 25 last visible, 25 + 5 >= 30
		// loads.
		if (!loading && dy > 0
				&& layoutManager.findLastVisibleItemPosition() + visibleThreshold >= totalItemCount) {
			loading = true;
			// The count includes the header and footer rows.
			previousTotal = totalItemCount;
			loadMore();
		}
	}
}
