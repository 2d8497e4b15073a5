/*
 * Runs the startup check chain for a screen. checkNotice sends a preset request, which
 * ServerInfoListener stores, and a version query, which VersionNoticeListener answers. That
 * callback fills serverVersion, packageName and the notice fields, then either shows the notice
 * dialog or calls checkVersion. checkVersion runs VersionCheckTask, which compares the app's
 * digits with the server's digits. If the server is newer, a forced update dialog appears;
 * otherwise a runnable posted 2 seconds later calls the subclass's onNoticePassed.
 */
package com.galrolor.peepapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.api.VersionCallback;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import org.json.JSONObject;

/**
 * Base UI which contains common Notice methods
 */
public abstract class BaseNoticeActivity extends AppCompatActivity implements ConfirmDialog.DialogListener {

    /**
     * Notice id from the server's notice_id, 0 when absent; written by VersionNoticeListener
     * before the dialog is shown.
     */
    protected int noticeId;

    protected String noticeText;

    /**
     * True when the server sends close_flag 1; the dialog then gets no "Don't show again" button.
     */
    protected boolean closeFlag;

    /**
     * Stays null until the no-update path of VersionCheckTask creates it, hence the null check in
     * onDestroy.
     */
    private Handler handler;

    private Runnable noticeRunnable;

    /**
     * Digits-only server version after VersionNoticeListener strips the dots; "0" until then,
     * which never triggers an update.
     */
    String serverVersion = "0";

    /**
     * Set true on destroy and when an update is required.
     */
    protected boolean closing = false;

    /**
     * Replaced by the server's pkg_name and used by UpdateDialogOkListener to build the store
     * link.
     */
    String packageName = "com.example.app";

    void showNoticeDialog(Context context) {
        ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(context);
        builder.setTitle(R.string.common_alert);
        builder.setMessage(noticeText);
        builder.setCancelable(false);
        // The activity itself, as DialogListener, receives the button callbacks.
        builder.setPositiveButton("OK", this);

        if (!closeFlag) {
            // "Don't show again" should be shown
            builder.setNegativeButton("Don't show again", (Activity) this);
        }

        // The fixed tag names this dialog's fragment in the fragment manager.
        builder.create().show(getFragmentManager(), "DIALOG_ALERT_NOTICE_SERVER");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The locale is applied before super.onCreate so it is in place while the activity is
        // created.
        AppUtils.applyLocale(getApplicationContext());
        super.onCreate(bundle);
    }

    protected final void checkNotice() {
        // This request and the version query below are sent back to back; nothing here orders
        // their callbacks.
        ApiClient.getInstance().getPreset(new ServerInfoListener(this));
        long userId = Preferences.getLong("PREFERENCE_USERINFO_ID", getApplicationContext());
        ApiClient apiClient = ApiClient.getInstance();
        VersionNoticeListener listener = new VersionNoticeListener(this);
        StringBuilder builder = new StringBuilder("");
        // Builds the query string; for example, userId 42, language "en" and version "1.2.3" give
        // "?userId=42&language=en&appVer=1.2.3".
        builder.append("?userId=").append(userId);
        builder.append("&language=").append(AppUtils.getLanguage());
        builder.append("&appVer=").append(AppUtils.getAppVersion());
        apiClient.queryClient.ajax(ApiClient.SERVER_ADDR + "/appinfo/getVer/" + builder, JSONObject.class,
                new VersionCallback(apiClient, listener));
    }

    @Override
    protected void onResume() {
        AppUtils.applyLocale(getApplicationContext());
        super.onResume();
    }

    protected final void checkVersion() {
        VersionCheckTask task = new VersionCheckTask();
        if (task.getStatus() != AsyncTask.Status.RUNNING) {
            // The task receives serverVersion as it stands at call time as its only argument.
            task.execute(new String[]{serverVersion});
        }
    }

    @Override
    protected void onDestroy() {
        closing = true;
        if (handler != null) {
            // Drops a pending NoticeContinueRunnable so onNoticePassed is not called after
            // destroy.
            handler.removeCallbacks(noticeRunnable);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPositive(ConfirmDialog dialog) {}

    @Override
    public void onNegative(ConfirmDialog dialog) {}

    @Override
    public void onNeutral() {}

    /**
     * Called once the notice and version checks have passed.
     */
    protected abstract void onNoticePassed();

    final class VersionCheckTask extends AsyncTask<String, Void, Integer> {

        /**
         * Outer activity, read by the update dialog listeners and NoticeContinueRunnable.
         */
        final BaseNoticeActivity activity;

        private VersionCheckTask() {
            this.activity = BaseNoticeActivity.this;
        }

        @Override
        protected final Integer doInBackground(String... versions) {
            return parseVersion(versions);
        }

        @Override
        protected final void onPostExecute(Integer latestVersionCode) {
            // Dots are stripped to match the server's format: app "1.2.3" gives 123, and server
            // "1.3.0" gives 130, so 123 < 130 shows the update dialog.
            String packageVersionName = AppUtils.getAppVersion().replaceAll("\\.", "");
            int currentVersionCode;
            try {
                currentVersionCode = Integer.parseInt(packageVersionName);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // An unparsable local version counts as 0, so any positive server version asks for
                // an update.
                currentVersionCode = 0;
            }
            if (currentVersionCode < latestVersionCode.intValue()) {
                BaseNoticeActivity.this.closing = true;
                // The dialog is shown only while the activity can still host a window; closing is
                // set either way.
                if (!BaseNoticeActivity.this.isFinishing() && !BaseNoticeActivity.this.isDestroyed()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseNoticeActivity.this);
                    builder.setTitle(R.string.common_alert);
                    // The dialog cannot be cancelled, so the user must choose between opening the
                    // store and finishing the activity.
                    builder.setCancelable(false);
                    builder.setMessage(R.string.update_notice);
                    builder.setPositiveButton(R.string.btn_ok, new UpdateDialogOkListener(this));
                    builder.setNegativeButton(R.string.btn_cancel, new UpdateDialogCancelListener(this));
                    builder.create().show();
                }
            } else {
                BaseNoticeActivity.this.noticeRunnable = new NoticeContinueRunnable(this);
                // onPostExecute runs on the UI thread, so the Handler and its runnable run there
                // as well.
                BaseNoticeActivity.this.handler = new Handler();
                BaseNoticeActivity.this.handler.postDelayed(BaseNoticeActivity.this.noticeRunnable, 2000L);
            }
        }

        /**
         * Parses the first argument; a non-numeric value yields 0.
         */
        private Integer parseVersion(String... versions) {
            int version = 0;
            try {
                version = Integer.parseInt(versions[0]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return version;
        }
    }

}
