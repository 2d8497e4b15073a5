/*
 * Relays a click on an adapter-backed list item to the item listener that the wrapped
 * ConfirmDialog returns for the key "adapterListener", passing the ConfirmDialog itself and the
 * clicked position.
 */
package com.galrolor.peepapp.dialogs;

import android.content.DialogInterface;

/**
 * Forwards adapter item clicks to the dialog's adapter listener
 */
final class AdapterClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog dialog;

    AdapterClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog2, int which) {
        ConfirmDialog.DialogItemsListener itemsListener = (ConfirmDialog.DialogItemsListener) dialog.findListener(ConfirmDialog.DialogItemsListener.class, "adapterListener");
        // When the lookup returns null the click is dropped silently.
        if (itemsListener != null) {
            itemsListener.onItemClick(dialog, which);
        }
    }
}
