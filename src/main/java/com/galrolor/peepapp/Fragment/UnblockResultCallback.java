/*
 * Runs after an unblock request returns: it shows a toast whatever the resultCode or object, then
 * resets paging on the BlockUserFragment singleton and requests the block list again through its
 * dataCallback.
 */
package com.galrolor.peepapp.Fragment;

import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class UnblockResultCallback implements ApiClient.ResultCallback {
    final BlockUserFragment fragment;

    UnblockResultCallback(BlockUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(int resultCode, Object object) {
        AppUtils.showToast(fragment.context, fragment.context.getString(R.string.blocked_unlock), Toast.LENGTH_SHORT);
        // The reload goes through the singleton instance, not the fragment held in this callback.
        BlockUserFragment instance = BlockUserFragment.getInstance();
        instance.lastSeq = 0;
        ApiClient.getInstance().getChatBlockList(instance.userId, instance.lastSeq, instance.dataCallback);
    }
}
