/*
 * Hands every key event on the dialog to the ConfirmDialog's KeyHandler, ignoring the key code and
 * event, so the handler alone decides whether the key is consumed.
 */
package com.galrolor.peepapp.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Forwards key events to the dialog's key handler
 */
final class ChoiceKeyListener implements DialogInterface.OnKeyListener {
    final ConfirmDialog dialog;
    final ConfirmDialog.KeyHandler keyHandler;

    ChoiceKeyListener(ConfirmDialog dialog, ConfirmDialog.KeyHandler keyHandler) {
        this.dialog = dialog;
        this.keyHandler = keyHandler;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyHandler.handleKey();
    }
}
