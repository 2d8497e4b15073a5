package com.galrolor.peepapp.adapter;

import android.view.View;

import com.galrolor.peepapp.Data.RequestInfo;
import com.galrolor.peepapp.Fragment.LikedYouFragment;

/**
 * Opens a profile from the likes list.
 */
final class LikedYouProfileClickListener implements View.OnClickListener
{
	final LikedYouAdapter adapter;
	final RequestInfo item;

	LikedYouProfileClickListener(LikedYouAdapter adapter, RequestInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		// The item is stored in a static field on the fragment before the callback, so the
		// fragment can read it during handling.
		LikedYouFragment.selectedItem = this.item;
		this.adapter.listener.notifyItemAction(209, 104, String.valueOf(this.item.userId));
	}
}
