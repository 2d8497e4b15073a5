/*
 * Scroll listener for ActivityFragment that requests the next batch as the list nears its end. It
 * skips while the fragment's loading flag is set or its hasMore flag is cleared.
 */
package com.galrolor.peepapp.Fragment;

import android.widget.AbsListView;

final class ScrollLoadListener
        implements AbsListView.OnScrollListener {
    final ActivityFragment fragment;

    ScrollLoadListener(ActivityFragment activityfragment) {
        super();
        fragment = activityfragment;
    }

    public final void onScroll(AbsListView abslistview, int first, int visible, int total) {
        if (fragment.loading.get()) {
            return;
        }
        if (!fragment.hasMore.get()) {
            return;
        }
        // Counts the rows below the last visible one. Example: 20 total, 8 visible and first
        // visible 10 leaves 2, which is under 3, so it loads from currentSeq.
        int c = (total - visible) - first;
        if (c < 3) {
            fragment.loadActivityList(fragment.userId, fragment.currentSeq, fragment.loadCallback);
        }
    }

    public final void onScrollStateChanged(AbsListView abslistview, int i) {
    }
}
