/*
 * Clears the host fragment's dialogOpen flag when a dialog closes, reaching the fragment through
 * the owning GenderClickListener.
 */
package com.galrolor.peepapp.Fragment;

import android.content.DialogInterface;

/**
 * PeepApp's DialogDismissListener2.
 * <p/>
 */
final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    /**
     * Owning listener.
     */
    final GenderClickListener this_;

    /**
     * Constructor of DialogDismissListener2.
     *
     * @param genderClickListener genderClickListener
     */
    DialogDismissListener2(final GenderClickListener genderClickListener) {
        this_ = genderClickListener;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // Dismissal also follows a cancel, so the flag is cleared however the dialog closes.
        this_.host.dialogOpen = false;
    }
}
