/*
 * Runs after the system message that follows a successful gem purchase and, whatever the result,
 * reports code 1 to the translate dialog's confirm listener.
 */
package com.galrolor.peepapp.dialogs;

import com.galrolor.peepapp.api.ApiClient;

/**
 * See GemPurchaseListener.onResult()
 */
final class GemCancelListener implements ApiClient.ResultCallback {
    final GemPurchaseListener parent;

    GemCancelListener(GemPurchaseListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onResult(int callbackCode, Object result) {
        parent.parent.dialog.onConfirmListener.onClick(parent.parent.dialog.getDialog(), 1);
    }
}
