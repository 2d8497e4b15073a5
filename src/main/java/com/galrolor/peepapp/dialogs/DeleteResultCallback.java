/*
 * Reports an admin photo deletion to the host activity, passing argc as text, only when the result
 * code is 35.
 */
package com.galrolor.peepapp.dialogs;

import com.galrolor.peepapp.api.ApiClient;

final class DeleteResultCallback implements ApiClient.ResultCallback {
    final PhotoMenuClickListener parent;

    DeleteResultCallback(PhotoMenuClickListener parent2) {
        this.parent = parent2;
    }

    @Override
    public final void onResult(int what, Object argc) {
        // Other codes produce no notification at all.
        if (what == 35) {
            this.parent.fragment.listener.notifyItemAction(100000, 100004, String.valueOf((int) (Integer) argc));
        }
    }
}
