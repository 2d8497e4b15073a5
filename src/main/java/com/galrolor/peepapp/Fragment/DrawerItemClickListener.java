/*
 * Forwards drawer item clicks to the fragment's callbacks, using the clicked view's id as the item
 * id.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.util.AppUtils;

/**
 * PeepApp's DrawerItemClickListener.
 * <p/>
 */
final class DrawerItemClickListener implements View.OnClickListener {
    /**
     * Owning fragment.
     */
    final NavigationDrawerFragment this_;

    /**
     * Constructor of DrawerItemClickListener.
     *
     * @param navigationDrawerFragment navigationDrawerFragment
     */
    DrawerItemClickListener(final NavigationDrawerFragment navigationDrawerFragment) {
        this_ = navigationDrawerFragment;
    }

    @Override
    public final void onClick(final View v) {
        final int id = v.getId();
        // The selection is forwarded only when AppUtils.isFastClick(500) returns false, so rapid
        // repeated taps are filtered before the callbacks run.
        if (!AppUtils.isFastClick(500)) {
            this_.callbacks.onItemSelected(id);
        }
    }
}
