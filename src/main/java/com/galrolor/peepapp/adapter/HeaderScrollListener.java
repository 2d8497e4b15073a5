package com.galrolor.peepapp.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Parallax for an EndlessAdapter header: while the header row scrolls up, its content moves
 * down by half the distance, so it seems to scroll at half speed.
 */
public final class HeaderScrollListener extends RecyclerView.OnScrollListener {

	private final EndlessAdapter adapter;

	public HeaderScrollListener(EndlessAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		EndlessAdapter.HeaderContainer header = adapter.headerContainer;
		// The header row is attached only while it is on screen.
		if (header.getParent() == recyclerView) {
			// getTop is negative while the row scrolls up: top -100 moves child 0 down 50.
			header.getChildAt(0).setTranslationY(-header.getTop() / 2f);
		}
	}
}
