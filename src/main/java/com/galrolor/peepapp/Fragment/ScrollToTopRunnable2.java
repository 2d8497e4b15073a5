/*
 * Moves the badge grid back to its first item; BadgeListCallback posts it 300 ms after a first
 * page replaces the list.
 */
package com.galrolor.peepapp.Fragment;

import com.withplay.comet.R;

final class ScrollToTopRunnable2 implements Runnable {
    final BadgeListCallback callback;

     ScrollToTopRunnable2(BadgeListCallback callback) {
        this.callback = callback;
    }

     @Override
     public final void run() {
        callback.fragment.query.id(R.id.GV_BADGE_MAIN_GRIDVIEW).getGridView().setSelection(0);
    }
}
