/*
 * Result callback that calls the ProfileMenuDialog callback's onDeleted when the result code is
 * 51; all other codes are ignored.
 */
package com.galrolor.peepapp.dialogs;

import com.galrolor.peepapp.api.ApiClient;

final class HostRefreshCallback implements ApiClient.ResultCallback {
    final ProfileMenuDialog host;

    HostRefreshCallback(ProfileMenuDialog host2) {
        this.host = host2;
    }

    @Override
    public final void onResult(int resultCode, Object data) {
        if (51 == resultCode) {
            this.host.callback.onDeleted();
        }
    }
}
