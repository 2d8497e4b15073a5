/*
 * Shows an alert with a fixed title and message and one positive button whose clicks go to the
 * listener given to newInstance.
 */
package com.galrolor.peepapp.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.withplay.comet.R;

public final class DetailInfoDialog extends DialogFragment {

    private DialogInterface.OnClickListener clickListener;

    public static DetailInfoDialog newInstance(final DialogInterface.OnClickListener clickListener) {
        final DetailInfoDialog dialog = new DetailInfoDialog();
        dialog.clickListener = clickListener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The listener is attached straight to the positive button, so it receives that button's
        // standard index, and the alert closes on tap as AlertDialog buttons do.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.detail_info_dialog_title)
                .setMessage(R.string.detail_info_dialog_text)
                .setPositiveButton(R.string.detail_info_dialog_button_text, clickListener)
                .create();
    }
}
