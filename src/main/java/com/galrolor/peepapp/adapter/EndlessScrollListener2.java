package com.galrolor.peepapp.adapter;

import android.widget.AbsListView;

/**
 * List and grid scroll listener that asks for the next page once the last loaded row comes
 * within visibleThreshold rows of the screen, and then waits until the list has grown.
 */
public abstract class EndlessScrollListener2 implements AbsListView.OnScrollListener {

	public int visibleThreshold = 5;

	private int currentPage = 0;
	private int previousTotal = 0;
	/**
	 * Starts waiting, so nothing is asked for until the first page has arrived.
	 */
	private boolean loading = true;

	/**
	 * page counts the pages loaded so far plus one; totalItemsCount is the row count the request
	 * was made at.
	 */
	public abstract void onLoadMore(int page, int totalItemsCount);

	/** Forgets the pages seen, for a list that is about to be filled from the start. */
	public void reset() {
		currentPage = 0;
		previousTotal = 0;
		loading = true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount < previousTotal) {
			// The list was replaced by a shorter one.
			currentPage = totalItemCount == 0 ? 0 : 1;
			previousTotal = totalItemCount;
			loading = totalItemCount == 0;
		}
		// Growth means the requested page arrived.
		if (loading && totalItemCount > previousTotal) {
			loading = false;
			previousTotal = totalItemCount;
			currentPage++;
		}
		// With first 10, 8 visible and 23 rows, 10 + 8 + 5 >= 23 asks for page currentPage + 1.
		if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
			loading = true;
			onLoadMore(currentPage + 1, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
