/*
 * Requests the next page of likes when the list's scroll listener asks for more. It sends firstSeq
 * taken from the last loaded entry, or 0 when nothing is loaded.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.adapter.EndlessScrollListener2;

final class LikeListScrollListener extends EndlessScrollListener2 {
    final LikeListFragment fragment;

    LikeListScrollListener(LikeListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore(int firstVisibleItem, int totalItemCount) {
        // Continue from the sequence of the last loaded entry
        if (fragment.likes != null && fragment.likes.size() > 0) {
            // Example: with three loaded entries, the third entry's photoId is stored in lastSeq
            // and sent as firstSeq.
            fragment.lastSeq = fragment.likes.get(fragment.likes.size() - 1).photoId;
        } else {
            fragment.lastSeq = 0;
        }
        fragment.loadLikes(fragment.photoId, fragment.lastSeq);
    }
}
