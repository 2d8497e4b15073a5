/*
 * Handles the gem-consumption reply for the translate dialog: a positive gem count is stored in
 * memory and in preferences and followed by a type 4 system message, and anything else is reported
 * as 0 to the confirm listener.
 */
package com.galrolor.peepapp.dialogs;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;

/**
 * See TranslateDialogClickListener.onClick()
 */
final class GemPurchaseListener implements ApiClient.ResultCallback {
    final TranslateDialogClickListener parent;

    GemPurchaseListener(TranslateDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onResult(int callbackCode, Object result) {
        // Unboxing requires the result to be a non-null Integer.
        int newGem = (Integer) result;
        if (newGem > 0) {
            AppUtils.getUserInfo().gem = newGem;

            Preferences.putInt("PREFERENCE_USERINFO_GEM", newGem, parent.dialog.appContext);
            ApiClient.getInstance().postSysMessage(parent.dialog.chatId, AppUtils.getUserInfo().userId, parent.dialog.userId, 4, new GemCancelListener(this));
        } else {
            if (parent.dialog.onConfirmListener != null) {
                parent.dialog.onConfirmListener.onClick(parent.dialog.getDialog(), 0);
            }
        }

        // Runs right away in both branches, so the code 1 from GemCancelListener reaches the
        // confirm listener after the dialog has closed.
        parent.dialog.dismiss();
    }
}
