/*
 * Pops the top of the shared fragment back stack immediately when run. Any exception is logged to
 * Crashlytics at priority 6, Log.ERROR, instead of propagating.
 */
package com.galrolor.peepapp.Fragment;

import com.crashlytics.android.Crashlytics;
import com.galrolor.peepapp.util.AppUtils;

final class PopBackStackRunnable implements Runnable {
    final ActionBarFragment fragment;

    PopBackStackRunnable(ActionBarFragment actionBarFragment) {
        this.fragment = actionBarFragment;
    }

    @Override
    public final void run() {
        try {
            AppUtils.getFragmentManager().popBackStackImmediate();
        } catch (Exception e) {
            Crashlytics.log(6, "Comet", "alert : " + e.getMessage());
        }
    }
}
