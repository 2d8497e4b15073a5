package com.galrolor.peepapp.Fragment;

import android.view.View;

/**
 * Sends the start-match action to the host when the list is empty.
 */
final class StartMatchClickListener
        implements View.OnClickListener {
    final LikedResponseCallback parent;

    StartMatchClickListener(LikedResponseCallback paramLikedResponseCallback) {
        this.parent = paramLikedResponseCallback;
    }

    public final void onClick(View paramView) {
        this.parent.owner.adapterCallback.notifyItemAction(211, 213, "");
    }
}
