/*
 * Click handler bound to one follow row; on click it passes action 203, request code 104 and the
 * entry's user id as a string to the adapter's callback.
 */
package com.galrolor.peepapp.adapter;

import android.view.View;

final class FollowItemClickListener implements View.OnClickListener {
	final com.galrolor.peepapp.adapter.FollowAdapter adapter;
	final com.galrolor.peepapp.Data.PhotoPreview item;

	FollowItemClickListener(FollowAdapter adapter, com.galrolor.peepapp.Data.PhotoPreview item) {
		this.adapter = adapter;
		this.item = item;
	}

	public final void onClick(View v) {
		this.adapter.listener.notifyItemAction(203, 104, String.valueOf(this.item.userId));
	}
}
