/*
 * Handles clicks in the translate dialog: the confirm button posts a gem consumption when the
 * first radio option is checked and otherwise posts a type 2 system message for the chat, and any
 * other view only closes the dialog.
 */
package com.galrolor.peepapp.dialogs;

import android.view.View;
import android.widget.RadioButton;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

/**
 * Handle click event for options
 */
final class TranslateDialogClickListener implements View.OnClickListener {
    final TranslateDialogFragment dialog;

    TranslateDialogClickListener(TranslateDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The flag is set before the view id is checked, so only the first click on this dialog
        // instance does anything, the dismiss path included, and a second request cannot start
        // while a reply is pending.
        if (!dialog.translateRequested) {
            dialog.translateRequested = true;
            switch (v.getId()) {
                case R.id.TV_TRANSLATE_DIALOG_BTN:
                    // The result is only ever 0 or 2.
                    int option = ((RadioButton) dialog.contentView.findViewById(R.id.RB_TRANSLATE_OPTION_1)).isChecked() ? 0 : 2;
                    if (option == 0) {
                        ApiClient.getInstance().postConsumeGem(AppUtils.getUserInfo().userId, new GemPurchaseListener(this));
                    } else if (option == 2) {
                        ApiClient.getInstance().postSysMessage(dialog.chatId, AppUtils.getUserInfo().userId, dialog.userId, 2, new TranslateRequestListener(this));
                    }

                    break;
                default:
                    dialog.dismiss();
            }
        }
    }
}
