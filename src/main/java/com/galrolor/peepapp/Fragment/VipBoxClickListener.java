/*
 * Click handler for the VIP box. It reports action 211 with code 212 and data "0" to the host
 * activity's AdapterCallback.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

final class VipBoxClickListener
        implements View.OnClickListener {
   final LikedYouFragment owner;

   VipBoxClickListener(LikedYouFragment owner) {
      this.owner = owner;
   }

   public final void onClick(View view) {
      this.owner.adapterCallback.notifyItemAction(211, 212, "0");
   }
}
