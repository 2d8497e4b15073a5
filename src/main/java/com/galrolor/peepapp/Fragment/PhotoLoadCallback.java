package com.galrolor.peepapp.Fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

/**
 * Shows the downloaded profile photo on the edit screen; a failed download keeps the view as it is.
 */
final class PhotoLoadCallback extends BitmapAjaxCallback {

	/**
	 * The fragment is not kept.
	 */
	PhotoLoadCallback(EditProfileFragment fragment) {
	}

	@Override
	protected final void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
		// bm is null when the download failed.
		if (bm != null) {
			iv.setImageBitmap(bm);
		}
	}
}
