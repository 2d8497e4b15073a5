/*
 * Handles a tap on a timeline row's like button by posting a like request for that row's photo,
 * using the signed-in user that the adapter holds.
 */
package com.galrolor.peepapp.adapter;

import android.view.View;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.api.ApiClient;

/**
 * Sends a like (or unlike) for the row's photo; LikeResultCallback2 handles the reply.
 */
final class LikeClickListener implements View.OnClickListener {
    final TimelineAdapter fragment;
    final int position;
    final PhotoInfo photo;

    LikeClickListener(TimelineAdapter fragment, int position, PhotoInfo photo) {
        this.fragment = fragment;
        this.position = position;
        this.photo = photo;
    }

    @Override
    public final void onClick(View view) {
        // The reply handler gets this listener, and through it the adapter, the row position and
        // the photo.
        ApiClient.getInstance().postPhotoLike(this.photo.photoId, this.fragment.loginUser.userId, new LikeResultCallback2(this));
    }
}
