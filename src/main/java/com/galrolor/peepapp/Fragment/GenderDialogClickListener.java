/*
 * On click, reads the signed-in user and does nothing if there is none. If photoPath is non-null
 * and lacks the substring "male", it sends notifyItemAction(104, 109, "0") to the owner's
 * adapterCallback. Otherwise, including a null photoPath, it shows a WriteGuideDialogFragment.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.dialogs.WriteGuideDialogFragment;
import com.galrolor.peepapp.util.AppUtils;

final class GenderDialogClickListener implements View.OnClickListener {
    final EditProfileFragment owner;

    GenderDialogClickListener(EditProfileFragment ctx) {
        this.owner = ctx;
    }

    @Override
    public final void onClick(View view) {

        UserInfo user = AppUtils.getUserInfo();

        if (user != null) {
            if (user.photoPath != null && !user.photoPath.contains("male")) {
                owner.adapterCallback.notifyItemAction(104, 109, "0");
            } else {
                WriteGuideDialogFragment.newInstance().show(AppUtils.getFragmentManager(), "dialog");
            }
        }
    }
}
