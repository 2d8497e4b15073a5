package com.galrolor.peepapp.adapter;

import android.view.View;

import com.galrolor.peepapp.Data.PhotoInfo;

/**
 * Reports action 213 with the photo owner's id as text when the user box is tapped.
 */
final class PhotoUserClickListener implements View.OnClickListener {
    final MatchAdapter2 adapter;
    final PhotoInfo photo;

    PhotoUserClickListener(MatchAdapter2 paramMatchAdapter, PhotoInfo paramPhotoInfo) {
        this.adapter = paramMatchAdapter;
        this.photo = paramPhotoInfo;
    }

    @Override
    public final void onClick(View paramView) {
        this.adapter.listener.notifyItemAction(213, 104, String.valueOf(this.photo.userId));
    }
}
