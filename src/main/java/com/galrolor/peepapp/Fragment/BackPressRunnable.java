/*
 * Runnable that, when run, has the main activity singleton handle a back press, as if the user
 * pressed back.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.MainActivity;

final class BackPressRunnable
        implements Runnable {
   final ActionBarFragment owner;

   BackPressRunnable(ActionBarFragment owner) {
      this.owner = owner;
   }

   public final void run() {
      MainActivity.getInstance().onBackPressed();
   }
}
