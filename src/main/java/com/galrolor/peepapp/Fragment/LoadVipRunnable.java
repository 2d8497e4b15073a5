/*
 * Starts a new LoadVipTask for the owner; LikedResponseCallback posts it 100 ms after a non-VIP
 * list response.
 */
package com.galrolor.peepapp.Fragment;

final class LoadVipRunnable
        implements Runnable {
   final LikedYouFragment owner;

   LoadVipRunnable(LikedYouFragment owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.new LoadVipTask().execute(new Void[0]);
   }
}
