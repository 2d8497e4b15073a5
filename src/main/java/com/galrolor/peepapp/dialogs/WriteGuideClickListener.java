/*
 * On any click it saves PREFERENCE_CALL_NEED_UPLOAD as true, sends action 104 with 109 and "0" to
 * the host activity, then closes the guide dialog.
 */
package com.galrolor.peepapp.dialogs;

import android.view.View;

import com.galrolor.peepapp.util.Preferences;

/**
 * Handle click event on "ok" button
 */
final class WriteGuideClickListener implements View.OnClickListener {
    final WriteGuideDialogFragment dialog;

    WriteGuideClickListener(WriteGuideDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Preferences.putBoolean("PREFERENCE_CALL_NEED_UPLOAD", true, dialog.appContext);
        dialog.host.notifyItemAction(104, 109, "0");
        dialog.dismiss();
    }
}
