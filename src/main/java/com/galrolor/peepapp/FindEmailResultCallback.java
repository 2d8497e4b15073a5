/*
 * Shows a confirmation dialog after a find-email request. For category 31 with a result of 1, it
 * builds a ConfirmDialog titled with the send-email string and showing the find-email message, and
 * shows it under the tag "SEND". Any other category or result does nothing.
 */
package com.galrolor.peepapp;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.withplay.comet.R;

final class FindEmailResultCallback implements ApiClient.ResultCallback {

    final LoginActivity activity;

    FindEmailResultCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int category, Object data) {
        switch (category) {
            case 31: {
                if ((Integer) data == 1) {
                    ConfirmDialog.AlertDialogBuilder mAlertDialogBuilder = new ConfirmDialog.AlertDialogBuilder(
                            activity.getApplicationContext());
                    mAlertDialogBuilder.setMessage(R.string.login_find_email_alert);
                    mAlertDialogBuilder
                            .setTitle(R.string.login_send_email);
                    // The LoginActivity itself is the positive-button listener, so the activity
                    // handles the OK press.
                    mAlertDialogBuilder.setPositiveButton(R.string.btn_ok,
                            activity);
                    mAlertDialogBuilder.show(activity
                            .getFragmentManager(), "SEND");

                }
                break;
            }
        }
    }
}
