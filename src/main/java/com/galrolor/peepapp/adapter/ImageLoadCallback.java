/*
 * Puts a mode 1 tile's default photo in place and then signals the adapter's loadListener, which
 * must be set before such rows load because it is dereferenced here.
 */
package com.galrolor.peepapp.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageLoadCallback extends com.androidquery.callback.BitmapAjaxCallback {
	
	final PhotoGridAdapter adapter;
	
	ImageLoadCallback(final PhotoGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void callback(final String url, final ImageView iv, final Bitmap bm, final com.androidquery.callback.AjaxStatus status) {
		iv.setImageBitmap(bm);
		adapter.loadListener.onNearEnd();
	}
	
}
