package com.galrolor.peepapp.Fragment;

/**
 * PeepApp's DrawerSyncRunnable.
 * <p/>
 */
public final class DrawerSyncRunnable implements Runnable {
    /**
     * Owning fragment.
     */
    final NavigationDrawerFragment this_;

    /**
     * Constructor of DrawerSyncRunnable.
     *
     * @param navigationDrawerFragment navigationDrawerFragment
     */
    public DrawerSyncRunnable(final NavigationDrawerFragment navigationDrawerFragment) {
        this_ = navigationDrawerFragment;
    }

    /**
     * Brings the toggle icon in line with the drawer's open or closed state; it is meant to be
     * posted after layout.
     */
    @Override
    public final void run() {
        this_.drawerToggle.syncState();
    }
}
