/*
 * Cancel button of the forced update dialog; it dismisses the dialog and finishes the activity, so
 * the screen never reaches onNoticePassed.
 */
package com.galrolor.peepapp;

import android.content.DialogInterface;

final class UpdateDialogCancelListener implements DialogInterface.OnClickListener {

    final BaseNoticeActivity.VersionCheckTask task;

    UpdateDialogCancelListener(BaseNoticeActivity.VersionCheckTask versioncheckTask) {
        this.task = versioncheckTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        task.activity.finish();
    }
}
