/*
 * Turns a negative-button click into onNegative on the DialogListener the ConfirmDialog returns
 * for "negativeListener", passing the ConfirmDialog rather than the framework DialogInterface;
 * nothing happens when the lookup is null.
 */
package com.galrolor.peepapp.dialogs;

import android.content.DialogInterface;

/**
 * Negative button click listener
 */
final class NegativeButtonListener implements DialogInterface.OnClickListener {
    final ConfirmDialog dialog;

    NegativeButtonListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog2, int which) {
        ConfirmDialog.DialogListener listener = (ConfirmDialog.DialogListener) dialog.findListener(ConfirmDialog.DialogListener.class, "negativeListener");
        if (listener != null) {
            listener.onNegative(dialog);
        }
    }
}
