/*
 * On tap, records the row position and photo on the TimelineAdapter, then sends item action
 * 205/103 with the photo id to its listener.
 */
package com.galrolor.peepapp.adapter;

import android.view.View;

import com.galrolor.peepapp.Data.PhotoInfo;

final class PhotoLikeClickListener implements View.OnClickListener {
    final TimelineAdapter fragment;
    final int position;
    final PhotoInfo photo;

    PhotoLikeClickListener(TimelineAdapter fragment, int position, PhotoInfo photo) {
        this.fragment = fragment;
        this.position = position;
        this.photo = photo;
    }

    @Override
    public final void onClick(View view) {
        // Set before the notify call, so the listener's handling sees this row as the selected
        // one.
        this.fragment.selectedPosition = this.position;
        this.fragment.selectedPhoto = this.photo;
        this.fragment.listener.notifyItemAction(205, 103, String.valueOf(this.photo.photoId));
    }
}
