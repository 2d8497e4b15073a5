/*
 * Receives the gender dialog's dismissal and does nothing with it, so genderType and the loaded
 * cards stay as they were.
 */
package com.galrolor.peepapp.Fragment;

import android.content.DialogInterface;

final class GenderDialogDismissListener implements DialogInterface.OnDismissListener {
    final GenderClickListener2 listener;
     GenderDialogDismissListener(GenderClickListener2 listener) {
        this.listener = listener;
    }

     @Override
     public final void onDismiss(DialogInterface dialog) {
    }
}
