/*
 * Nudges the owner's list by one pixel; scrollToTop posts it 300 ms after smooth scrolling.
 */
package com.galrolor.peepapp.Fragment;

final class ScrollToTopRunnable
        implements Runnable {
   final LikedYouFragment owner;

   ScrollToTopRunnable(LikedYouFragment owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.nudgeScroll();
   }
}
