/*
 * On a chosen user id, builds an unblock confirmation dialog whose positive and negative buttons
 * both report back to the fragment.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.withplay.comet.R;

final class UnblockDialogListener implements BlockUserFragment.UserIdCallback {
    final BlockUserFragment fragment;

    UnblockDialogListener(BlockUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUserId(long userIdx) {
        ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(fragment.context);
        builder.setTitle(R.string.blocked_unlock);
        builder.setMessage(R.string.setting_unblock);
        builder.setPositiveButton(R.string.blocked_unlock, fragment);
        builder.setNegativeButton(R.string.cancel, fragment);
        // The id travels as the dialog value so the fragment's button handler knows which user to
        // unblock.
        builder.setValue(userIdx);
        builder.create().show(fragment.getFragmentManager(), "Dialog");
    }
}
