/*
 * Turns a positive-button click into onPositive on the DialogListener the ConfirmDialog returns
 * for "positiveListener", passing the ConfirmDialog itself; the button index is ignored and a null
 * lookup drops the click.
 */
package com.galrolor.peepapp.dialogs;

import android.content.DialogInterface;

/**
 * Positive button click listener
 */
final class PositiveButtonListener implements DialogInterface.OnClickListener {
    final ConfirmDialog dialog;

    PositiveButtonListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog2, int which) {
        ConfirmDialog.DialogListener listener = (ConfirmDialog.DialogListener) dialog.findListener(ConfirmDialog.DialogListener.class, "positiveListener");
        if (listener != null) {
            listener.onPositive(dialog);
        }
    }
}
