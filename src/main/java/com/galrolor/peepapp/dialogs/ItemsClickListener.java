/*
 * Relays a click on a plain list item to the listener the ConfirmDialog returns for the key
 * "itemsListener", with the dialog and the clicked index; a null lookup drops the click.
 */
package com.galrolor.peepapp.dialogs;

import android.content.DialogInterface;

/**
 * Forwards item clicks to the dialog's items listener
 */
final class ItemsClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog dialog;

    ItemsClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog2, int which) {
        ConfirmDialog.DialogItemsListener itemsListener = (ConfirmDialog.DialogItemsListener) dialog.findListener(ConfirmDialog.DialogItemsListener.class, "itemsListener");
        if (itemsListener != null) {
            itemsListener.onItemClick(dialog, which);
        }
    }
}
