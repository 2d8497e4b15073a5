/*
 * Handles the reply to the type 2 system message posted from the translate dialog, then always
 * dismisses that dialog.
 */
package com.galrolor.peepapp.dialogs;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

/**
 * See TranslateDialogClickListener.onClick()
 */
final class TranslateRequestListener implements ApiClient.ResultCallback {
    final TranslateDialogClickListener parent;

    TranslateRequestListener(TranslateDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onResult(int callbackCode, Object result) {
        // Null shows a network error toast; 1 broadcasts a local chat intent with "newmsg" set to
        // 1; any other number shows the already-requested toast.
        if (result != null) {
            if ((Integer) result == 1) {
                // LocalBroadcastManager delivers this only to receivers inside this app that
                // listen for this action.
                Intent notifyIntent = new Intent("com.withplay.comet_LOCAL_INTENT_CHAT");
                notifyIntent.putExtra("newmsg", 1);
                LocalBroadcastManager.getInstance(parent.dialog.appContext).sendBroadcast(notifyIntent);
            } else {
                AppUtils.showToast(parent.dialog.appContext, parent.dialog.getString(R.string.translate_alreay_request), Toast.LENGTH_SHORT);
            }
        } else {
            AppUtils.showToast(parent.dialog.appContext, parent.dialog.getString(R.string.common_net_error), Toast.LENGTH_SHORT);
        }

        parent.dialog.dismiss();
    }
}
