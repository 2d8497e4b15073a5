package com.galrolor.peepapp.dialogs;

/**
 * Dismiss the actual dialog if it is showing
 */
final class DialogDismissRunnable implements Runnable {
    final ConfirmDialog dialog;

    DialogDismissRunnable(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Dismisses only when the dialog exists and is still showing, so a delayed run after
        // closing does nothing.
        if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            dialog.dismiss();
        }
    }
}
