package com.galrolor.peepapp.Fragment;

import android.view.View;

/**
 * Sends the VIP-box action to the host activity.
 */
final class VipBoxClickListener
        implements View.OnClickListener {
   final LikedYouFragment owner;

   VipBoxClickListener(LikedYouFragment paramLikedYouFragment) {
      this.owner = paramLikedYouFragment;
   }

   public final void onClick(View paramView) {
      this.owner.adapterCallback.notifyItemAction(211, 212, "0");
   }
}
