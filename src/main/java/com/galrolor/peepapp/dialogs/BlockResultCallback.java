/*
 * Reports a finished delete to the host activity's AdapterCallback with codes 100000 and 100004
 * and argc as text, whatever the result code.
 */
package com.galrolor.peepapp.dialogs;

import com.galrolor.peepapp.api.ApiClient;

final class BlockResultCallback implements ApiClient.ResultCallback {
    final PhotoMenuClickListener parent;

    BlockResultCallback(PhotoMenuClickListener parent2) {
        this.parent = parent2;
    }

    @Override
    public final void onResult(int what, Object argc) {
        // argc must be a non-null Integer; anything else throws on the cast or unboxing.
        this.parent.fragment.listener.notifyItemAction(100000, 100004, String.valueOf((int) (Integer) argc));
    }
}
