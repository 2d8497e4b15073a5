/*
 * Handles the larger image fetched on a mode 3 tap. Only a non-null bitmap with HTTP status 200 is
 * stretched into the tapped row's photo view and passed, with the photo's user and photo ids, to
 * the adapter callback's loadImage.
 */
package com.galrolor.peepapp.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ScaledImageCallback extends com.androidquery.callback.BitmapAjaxCallback {
	
	final GridClickListener clickListener;
	
	ScaledImageCallback(final GridClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	protected final void callback(final String url, final ImageView iv, final Bitmap bm, final com.androidquery.callback.AjaxStatus status) {
		if(bm != null && status.getCode() == 200) {
			clickListener.holder.photo.setScaleType(ImageView.ScaleType.FIT_XY);
			clickListener.holder.photo.setImageBitmap(bm);
			clickListener.adapter.callback.loadImage(String.valueOf(clickListener.photo.userId), clickListener.photo.photoId, clickListener.holder.photo);
		}
	}
}
