/*
 * Loads further pages of the liked-you list. When EndlessScrollListener2 asks for more, it takes
 * the id of the last loaded liker as the cursor lastSeq and requests the next page, which goes to
 * the fragment's shared dataCallback.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.adapter.EndlessScrollListener2;
import com.galrolor.peepapp.api.ApiClient;

/**
 * Infinite scroller
 **/
final class LikedYouScrollListener2 extends EndlessScrollListener2 {

    final LikedYouFragment2 fragment;

    LikedYouScrollListener2(final LikedYouFragment2 likedYouFragment) {
        super();

        this.fragment = likedYouFragment;
    }

    @Override
    public final void onLoadMore(final int page, final int totalItemsCount) {

        // Nothing is requested while the list is missing or has fewer than 30 rows. With 30 or
        // more, the last row's id becomes lastSeq; it is non-zero, so the callback appends the
        // rows instead of clearing the list.
        if (this.fragment.likers != null && this.fragment.likers.size() >= 30) {
            this.fragment.lastSeq = this.fragment.likers.get(this.fragment.likers.size() - 1).id;

            ApiClient.getInstance().getFollowList(this.fragment.userId, this.fragment.requestType, this.fragment.lastSeq, this.fragment.dataCallback);
        }
    }

}
