/*
 * Runs one cross-fade step for a category tile once its next photo has arrived. The bitmap goes
 * into the incoming view, which is tagged with its category row and photo slot, and the two
 * stacked views get opposite alpha animations. A shared FadeListener starts the next load when a
 * fade ends, so the tile keeps cycling through its row of photos.
 */
package com.galrolor.peepapp.adapter;

import android.graphics.Bitmap;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.withplay.comet.R;

final class FadeCallback extends com.androidquery.callback.BitmapAjaxCallback {

	final PhotoGridAdapter adapter;
	final int position;
	final int slot;
	final int delay;
	/**
	 * True when second is the incoming view and first fades out; loadPhoto passes the same flag it
	 * used to pick the download target.
	 */
	final boolean showSecond;
	final ImageView first;
	final ImageView second;
	final String[][] photoIds;

	FadeCallback(final PhotoGridAdapter adapter, final int position, final int slot,
			final int delay, final boolean showSecond, final ImageView first,
			final ImageView second, final String[][] photoIds) {
		
		this.adapter = adapter;
		this.position = position;
		this.slot = slot;
		this.delay = delay;
		this.showSecond = showSecond;
		this.first = first;
		this.second = second;
		this.photoIds = photoIds;
	}
	
	@Override
	public final void callback(final String url, final ImageView iv, final Bitmap bm, final com.androidquery.callback.AjaxStatus status) {
		
		iv.setImageBitmap(bm);
		
		// These are the same tag keys getView sets on the default photo, so the view being shown
		// carries its row and slot.
		iv.setTag(R.string.index_category_title, position);
		iv.setTag(R.string.index_comments_title, slot);
		
		final Animation alphaIn = new AlphaAnimation(0, 1);
		alphaIn.setInterpolator(new DecelerateInterpolator());
		// Both fades wait delay + 1500 ms and last 1500 ms; with a delay of 2000 from loadPhoto,
		// the swap starts at 3500 ms and ends at 5000 ms.
		alphaIn.setStartOffset(delay + 1500);
		alphaIn.setDuration(1500);
		
		final Animation alphaOut = new AlphaAnimation(1, 0);
		alphaOut.setInterpolator(new AccelerateInterpolator());
		alphaOut.setStartOffset(delay + 1500);
		alphaOut.setDuration(1500);
		
		final AnimationSet fOut = new AnimationSet(false);
		fOut.addAnimation(alphaOut);
		fOut.setFillAfter(true);
		fOut.setRepeatCount(1);
		
		final AnimationSet fIn = new AnimationSet(false);
		fIn.addAnimation(alphaIn);
		fIn.setFillAfter(true);
		fIn.setRepeatCount(1);
		
		if(showSecond) {
			first.setAnimation(fOut);
			second.setAnimation(fIn);
		} else {
			first.setAnimation(fIn);
			second.setAnimation(fOut);
		}
		
		// One listener serves both sets, so the end of either one calls back into the adapter.
		final FadeListener listener = new FadeListener(this);
		fOut.setAnimationListener(listener);
		fIn.setAnimationListener(listener);
	}
	
}
