/*
 * On a tap on the top match row's user box, sends item action 213/104 with the photo owner's user
 * id to the MatchAdapter2 listener.
 */
package com.galrolor.peepapp.adapter;

import android.view.View;

import com.galrolor.peepapp.Data.PhotoInfo;

final class PhotoUserClickListener implements View.OnClickListener {
    final MatchAdapter2 adapter;
    final PhotoInfo photo;

    PhotoUserClickListener(MatchAdapter2 adapter, PhotoInfo photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.listener.notifyItemAction(213, 104, String.valueOf(this.photo.userId));
    }
}
