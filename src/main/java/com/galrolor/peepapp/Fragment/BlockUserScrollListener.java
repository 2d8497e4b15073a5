/*
 * Loads the next page of blocked users when the list nears its end. The cursor is the last loaded
 * user's id, or 0 when none are loaded, and the reply goes to the fragment's dataCallback.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.adapter.EndlessScrollListener2;
import com.galrolor.peepapp.api.ApiClient;

final class BlockUserScrollListener extends EndlessScrollListener2 {
    final BlockUserFragment fragment;

     BlockUserScrollListener(BlockUserFragment fragment) {
        super();
        this.fragment = fragment;
    }

     @Override
     public final void onLoadMore(int page, int totalItemsCount) {
        if (fragment.blockedUsers != null && fragment.blockedUsers.size() > 0) {
            fragment.lastSeq = fragment.blockedUsers.get(fragment.blockedUsers.size() - 1).id;
        } else {
            fragment.lastSeq = 0;
        }

        ApiClient.getInstance().getChatBlockList(fragment.userId, fragment.lastSeq, fragment.dataCallback);
    }
}
