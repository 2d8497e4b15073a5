package com.galrolor.peepapp.dialogs;

import android.content.DialogInterface;

/**
 * Click listener for multi-choice items
 */
final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final ConfirmDialog dialog;

    MultiChoiceListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Has no effect beyond the lookup; the checked state is not forwarded anywhere.
     */
    @Override
    public final void onClick(DialogInterface di, int which, boolean isChecked) {
        // Only looks the listener up, the result is not used
        dialog.findListener(ConfirmDialog.MultiChoiceKey.class, "multiChoiceListener");
    }
}
