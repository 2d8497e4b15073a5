/*
 * Handles a click on the VIP box of the liked-you screen by sending item action 211, 212 with "0"
 * to the host activity's AdapterCallback, which the fragment's onAttach stored.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

final class LikedYouVipClickListener implements View.OnClickListener {

    final LikedYouFragment2 fragment;

    LikedYouVipClickListener(final LikedYouFragment2 likedYouFragment2) {
        this.fragment = likedYouFragment2;
    }

    @Override
    public final void onClick(final View v) {
        this.fragment.adapterCallback.notifyItemAction(211, 212, "0");
    }

}
