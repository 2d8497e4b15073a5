/*
 * Receives the result of the profile photo delete request and calls the owning ProfileMenuDialog's
 * delete callback only when the response code is 70; other codes are ignored.
 */
package com.galrolor.peepapp.dialogs;

import com.galrolor.peepapp.api.ApiClient;

final class DeleteResultListener implements ApiClient.ResultCallback {

    final ProfileMenuDialog dialog;

    DeleteResultListener(final ProfileMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int responseCode, final Object object) {
        if (70 == responseCode) {
            dialog.callback.onDeleted();
        }
    }
}
