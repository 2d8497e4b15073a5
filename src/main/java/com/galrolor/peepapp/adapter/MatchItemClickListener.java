/*
 * Click handler for the top match card: it puts the photo's user id and photo id into a Bundle
 * under BUNDLE_USERID and BUNDLE_PHOTOID and passes it with action 104 to the adapter's callback.
 */
package com.galrolor.peepapp.adapter;

import android.os.Bundle;
import android.view.View;

import com.galrolor.peepapp.Data.PhotoInfo;

final class MatchItemClickListener implements View.OnClickListener {
	final com.galrolor.peepapp.adapter.MatchAdapter adapter;
	final PhotoInfo photo;

	MatchItemClickListener(MatchAdapter adapter, PhotoInfo photo) {
		this.adapter = adapter;
		this.photo = photo;
	}

	public final void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putLong("BUNDLE_USERID", this.photo.userId);
		bundle.putLong("BUNDLE_PHOTOID", this.photo.photoId);
		this.adapter.listener.notifyBundleAction(104, bundle);
	}
}
