/*
 * Requests the next badge page from the current offset when the grid nears its end. It skips the
 * call while a request is pending, and BadgeListCallback clears the flag.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.adapter.EndlessScrollListener2;

final class BadgeScrollListener extends EndlessScrollListener2 {
    final BadgeFragment fragment;

     BadgeScrollListener(BadgeFragment fragment) {
        super();
        this.fragment = fragment;
    }

     @Override
     public final void onLoadMore(int page, int totalItemsCount) {
        if (!fragment.loading) {
            fragment.loading = true;
            fragment.loadBadges(fragment.userId, fragment.offset);
        }
    }
}
