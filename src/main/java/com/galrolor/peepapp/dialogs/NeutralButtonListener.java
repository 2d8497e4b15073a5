/*
 * Turns a neutral-button click into onNeutral on the DialogListener the ConfirmDialog returns for
 * "neutralListener"; unlike the other buttons no dialog is passed, and a null lookup ignores the
 * click.
 */
package com.galrolor.peepapp.dialogs;

import android.content.DialogInterface;

/**
 * Neutral button click listener
 */
final class NeutralButtonListener implements DialogInterface.OnClickListener {
    final ConfirmDialog dialog;

    NeutralButtonListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog2, int which) {
        ConfirmDialog.DialogListener listener = (ConfirmDialog.DialogListener) dialog.findListener(ConfirmDialog.DialogListener.class, "neutralListener");
        if (listener != null) {
            listener.onNeutral();
        }
    }
}
