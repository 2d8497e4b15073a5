/*
 * OK button of the forced update dialog: it opens the store page for packageName and finishes the
 * activity. packageName holds the server's pkg_name or the default value.
 */
package com.galrolor.peepapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UpdateDialogOkListener implements DialogInterface.OnClickListener {

    final BaseNoticeActivity.VersionCheckTask task;

    UpdateDialogOkListener(BaseNoticeActivity.VersionCheckTask versioncheckTask) {
        this.task = versioncheckTask;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent( android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" +task. activity.packageName));
        // NEW_TASK opens the store in its own task, separate from this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       task.activity. startActivity(intent);
        task.activity.finish();
    }
}
