package com.galrolor.peepapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * RecyclerView adapter for a paged list with a header row above the items and, while more pages
 * may come, a footer row below them. Adapter position 0 is the header, so item i is at i + 1.
 * Subclasses create and bind the item rows only.
 */
public abstract class EndlessAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/** Rows the server sends per page; a shorter page is the last one. */
	public static final int pageSize = 30;

	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_FOOTER = 2;

	public List<T> items;
	/** Set before initFooter is called. */
	public View footerView;
	public RecyclerView recyclerView;
	public HeaderContainer headerContainer;
	/** Smallest height of the header row, in pixels. */
	public int headerHeight;

	private boolean hasMore = true;

	public EndlessAdapter(List<T> items) {
		this.items = items;
	}

	/** Users not signed in may page only this far. */
	public static int getPreviewLimit() {
		// One page, 30 rows.
		return pageSize;
	}

	/** Makes the footer span the list width, as a row of the list. */
	public void initFooter() {
		footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Builds item rows only; header and footer rows are made here.
	 */
	public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

	public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

	public void setUsers(List<T> items) {
		this.items = items;
		// A first list shorter than a page is the whole list: 29 rows hide the footer, 30 keep it.
		hasMore = items.size() >= pageSize;
		notifyDataSetChanged();
	}

	public void setHasMore(boolean hasMore) {
		// Rebinds only on a real change.
		if (this.hasMore != hasMore) {
			this.hasMore = hasMore;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemCount() {
		// One header row, plus the footer only while hasMore and footerView is set; 30 items give
		// 32 rows.
		return items.size() + 1 + (hasMore && footerView != null ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0)
			return TYPE_HEADER;
		// Every position after the last item, items.size() + 1, is the footer.
		return position > items.size() ? TYPE_FOOTER : TYPE_ITEM;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_HEADER)
			return new FixedViewHolder(headerContainer);
		if (viewType == TYPE_FOOTER)
			return new FixedViewHolder(footerView);
		return onCreateViewHolder(parent);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == TYPE_ITEM)
			onBindItemViewHolder(holder, position - 1);
	}

	/**
	 * Holds the header view, which the header scroll listener moves for a parallax effect; like
	 * any layout it clips the moved view to its own row.
	 */
	public static class HeaderContainer extends RelativeLayout {

		public HeaderContainer(Context context, int minHeight) {
			super(context);
			// Keeps the header row at least minHeight pixels tall even when empty.
			setMinimumHeight(minHeight);
		}
	}

	private static final class FixedViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Header and footer holders bind nothing.
		 */
		FixedViewHolder(View view) {
			super(view);
		}
	}
}
