package com.galrolor.peepapp.adapter;

import android.view.View;

/**
 * Toggles a like: sends 2 when the item is already hot, otherwise 1.
 */
final class LikedYouLikeClickListener implements View.OnClickListener {
	final LikedYouAdapter adapter;
	final com.galrolor.peepapp.Data.RequestInfo item;

	LikedYouLikeClickListener(LikedYouAdapter adapter, com.galrolor.peepapp.Data.RequestInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	public final void onClick(View v) {
		com.galrolor.peepapp.api.ApiClient.getInstance().postFollow(com.galrolor.peepapp.util.AppUtils.getUserInfo().userId, this.item.userId, this.item.isHot ? 2:
			1, new com.galrolor.peepapp.adapter.LikeResultCallback(this, v));
	}
}
