/*
 * On tap, records the row position and photo on the TimelineAdapter, then sends item action
 * 102/103 with the photo id to its listener.
 */
package com.galrolor.peepapp.adapter;

import android.view.View;

import com.galrolor.peepapp.Data.PhotoInfo;

final class PhotoDislikeClickListener implements View.OnClickListener {
    final TimelineAdapter fragment;

    final int position;

    final PhotoInfo photo;

    PhotoDislikeClickListener(TimelineAdapter fragment, int position, PhotoInfo photoInfo) {
        this.fragment = fragment;
        this.position = position;
        this.photo = photoInfo;
    }

    @Override
    public final void onClick(View view) {
        // Both are set before notifying, so the listener can read which row and photo were chosen.
        this.fragment.selectedPosition = this.position;
        this.fragment.selectedPhoto = this.photo;
        this.fragment.listener.notifyItemAction(102, 103, String.valueOf(this.photo.photoId));
    }
}
