/*
 * Handles the admin menu. Item 0 deletes the profile photo of the dialog's user, with the current
 * user's id as admin id. Item 1 opens a ban-type list whose choice goes to
 * ProfileMenuArrayListener.
 */
package com.galrolor.peepapp.dialogs;

import android.content.DialogInterface;

import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.BanTypeDialog;
import com.withplay.comet.R;

final class ProfileMenuItemListener implements DialogInterface.OnClickListener {

    final ProfileMenuDialog dialog;

    ProfileMenuItemListener(final ProfileMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
            case 0 :{
                this.dialog.deleteProfilePhoto(AppUtils.getUserInfo().userId, this.dialog.userId);
                break;
            }
            case 1:{
                // The ban request is sent only after a type is picked in the ban-type dialog,
                // which is shown through the app's fragment manager.
                final DialogInterface.OnClickListener listener = new ProfileMenuArrayListener(this);
                final BanTypeDialog banTypeDialog = BanTypeDialog.newInstance(R.array.arrBanType, listener);
                banTypeDialog.show(AppUtils.getFragmentManager(), "Dialog");
                break;
            }
            default:
                break;
        }
    }
}
