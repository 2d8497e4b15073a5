/*
 * Result callback that ignores both the callback code and the result; the stored PhotoMenuDialog
 * is not used here.
 */
package com.galrolor.peepapp.dialogs;

import com.galrolor.peepapp.api.ApiClient;

/**
 * Do nothing
 */
final class NoOpListener implements ApiClient.ResultCallback {
    final PhotoMenuDialog manager;

    NoOpListener(PhotoMenuDialog manager) {
        this.manager = manager;
    }

    @Override
    public final void onResult(int callbackCode, Object result) {
        // Do nothing here
    }
}
