/*
 * Turns a choice in the ban-type list into a ban request. The value which + 1 is sent as the ban
 * type, so the first entry sends 1, along with the viewed and current user ids, 0L and a
 * HostRefreshCallback for the profile menu.
 */
package com.galrolor.peepapp.dialogs;

import android.content.DialogInterface;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;

final class ProfileMenuArrayListener implements DialogInterface.OnClickListener {

    final ProfileMenuItemListener parent;

    ProfileMenuArrayListener(final ProfileMenuItemListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        ApiClient.getInstance().banUser(which + 1, parent.dialog.userId, AppUtils.getUserInfo().userId, 0L, new HostRefreshCallback(parent.dialog));
    }
}
