/*
 * On onLoaded, stores the ImageMask's bitmap in the adapter's imageCache under the row position as
 * a string, so later binds of that row reuse it.
 */
package com.galrolor.peepapp.adapter;

import com.galrolor.peepapp.util.ImageMask;

final class BitmapLoadCallback implements ChatListAdapter.BitmapCallback {

	final ChatListAdapter adapter;
    final int position;
    final ImageMask drawable;
	
	BitmapLoadCallback(ChatListAdapter adapter, int pos, ImageMask drawable) {
		 this.adapter = adapter;
         this.position = pos;
         this.drawable = drawable;
	}

    @Override
    public void onLoaded() {
        this.adapter.imageCache.put(String.valueOf(this.position), this.drawable.bitmap);
    }
}
