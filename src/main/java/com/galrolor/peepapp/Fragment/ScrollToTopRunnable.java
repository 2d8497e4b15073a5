package com.galrolor.peepapp.Fragment;

/**
 * Performs the delayed nudge that follows scrollToTop.
 */
final class ScrollToTopRunnable
        implements Runnable {
   final LikedYouFragment owner;

   ScrollToTopRunnable(LikedYouFragment paramLikedYouFragment) {
      this.owner = paramLikedYouFragment;
   }

   public final void run() {
      this.owner.nudgeScroll();
   }
}
