/*
 * Opens the gender dialog, sending item clicks to GenderDialogClickListener2 and dismissal to
 * GenderDialogDismissListener. Both reach the review fragment through this listener.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.dialogs.GenderDialog;

final class GenderClickListener2 implements View.OnClickListener {
    final AdminPhotoConfirmFragment fragment;

     GenderClickListener2(AdminPhotoConfirmFragment fragment) {
        this.fragment = fragment;
    }

     @Override
     public final void onClick(View v) {
        GenderDialog.newInstance(fragment.context, new GenderDialogClickListener2(this), new GenderDialogDismissListener(this)).show(fragment.getFragmentManager(), "Dialog");
    }
}
