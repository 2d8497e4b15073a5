/*
 * Posted 2 seconds after VersionCheckTask finds no update is needed; it calls onNoticePassed on
 * the task's activity.
 */
package com.galrolor.peepapp;

final class NoticeContinueRunnable implements Runnable {

    final BaseNoticeActivity.VersionCheckTask task;

    NoticeContinueRunnable(BaseNoticeActivity.VersionCheckTask versioncheckTask) {
        this.task = versioncheckTask;
    }

    @Override
    public final void run() {
        task.activity.onNoticePassed();
    }
}
