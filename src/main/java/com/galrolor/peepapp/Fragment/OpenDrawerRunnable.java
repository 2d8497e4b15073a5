/*
 * Runs after the delay posted by NavigationCountCallback and opens the navigation drawer. If
 * MainActivity was launched from an intent, it only clears that flag instead.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.MainActivity;

/**
 * PeepApp's OpenDrawerRunnable.
 * <p/>
 */
final class OpenDrawerRunnable implements Runnable {
    /**
     * Owning callback.
     */
    final NavigationCountCallback parent;

    /**
     * Constructor of OpenDrawerRunnable.
     *
     * @param navigationCountCallback navigationCountCallback
     */
    OpenDrawerRunnable(final NavigationCountCallback navigationCountCallback) {
        parent = navigationCountCallback;
    }

    @Override
    public final void run() {
        // The launch flag is consumed here: the first run after an intent launch skips opening and
        // resets it, so later runs open the drawer.
        if (MainActivity.getInstance().launchedFromIntent) {
            MainActivity.getInstance().launchedFromIntent = false;
        } else {
            parent.this_.drawerLayout.openDrawer(parent.this_.drawerView);
        }
    }
}
