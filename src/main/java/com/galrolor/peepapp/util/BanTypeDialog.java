/*
 * Shows a list dialog whose items come from a string-array resource and whose taps go to a
 * DialogInterface.OnClickListener.
 */
package com.galrolor.peepapp.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A plain list of choices from a string array; the tapped index goes to the listener.
 */
public final class BanTypeDialog extends DialogFragment {

    private int itemsResId;
    /**
     * Kept only in this field, not in the arguments, so an instance the framework recreates has no
     * listener.
     */
    private DialogInterface.OnClickListener clickListener;

    public static BanTypeDialog newInstance(final int itemsResId, final DialogInterface.OnClickListener clickListener) {
        final BanTypeDialog dialog = new BanTypeDialog();
        final Bundle args = new Bundle();
        args.putInt("itemsResId", itemsResId);
        dialog.setArguments(args);
        dialog.itemsResId = itemsResId;
        dialog.clickListener = clickListener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The id is read back from the arguments, which survive recreation; the field value is
            // the fallback.
            itemsResId = getArguments().getInt("itemsResId", itemsResId);
        }
        return new AlertDialog.Builder(getActivity())
                .setItems(itemsResId, clickListener)
                .create();
    }
}
