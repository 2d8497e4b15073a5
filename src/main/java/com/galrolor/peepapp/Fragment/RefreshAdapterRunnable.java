/*
 * Redraws the owner's list adapter when one exists, then clears the shared selectedItem;
 * refreshAdapter posts it.
 */
package com.galrolor.peepapp.Fragment;

final class RefreshAdapterRunnable
        implements Runnable {
    final LikedYouFragment owner;

    RefreshAdapterRunnable(LikedYouFragment owner) {
        this.owner = owner;
    }

    public final void run() {
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
        LikedYouFragment.selectedItem = null;
    }
}
