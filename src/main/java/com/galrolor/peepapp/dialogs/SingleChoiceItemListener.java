/*
 * Relays a single-choice item click, with its index, to the listener the ConfirmDialog returns for
 * the key "singleChoiceListener", the same key SingleChoiceButtonListener uses; a null lookup
 * drops the click.
 */
package com.galrolor.peepapp.dialogs;

import android.content.DialogInterface;

/**
 * Forwards single choice clicks to the dialog's single choice listener
 */
final class SingleChoiceItemListener implements DialogInterface.OnClickListener {
    final ConfirmDialog dialog;

    SingleChoiceItemListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog2, int which) {
        ConfirmDialog.DialogItemsListener itemsListener = (ConfirmDialog.DialogItemsListener) dialog.findListener(ConfirmDialog.DialogItemsListener.class, "singleChoiceListener");
        if (itemsListener != null) {
            itemsListener.onItemClick(dialog, which);
        }
    }
}
