/*
 * Routes clicks in the four-page write popup: each of the three next buttons moves the flipper
 * forward one page, and the start-post button saves PREFERENCE_ISSHOW_WRITEPOPUP as true, sends
 * action 100001 with -1 and an empty string to the host activity, then dismisses.
 */
package com.galrolor.peepapp.dialogs;

import android.view.View;

import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

/**
 * Handle click event for every pages
 */
final class WritePopupClickListener implements View.OnClickListener {
    final WritePopupDialogFragment dialog;

    WritePopupClickListener(WritePopupDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.TV_WRITE_POPUP_NEXT_1:
                dialog.showNextPage();

                break;
            case R.id.TV_WRITE_POPUP_NEXT_2:
                dialog.showNextPage();

                break;
            case R.id.TV_WRITE_POPUP_NEXT_3:
                dialog.showNextPage();

                break;
            case R.id.TV_WRITE_POPUP_STARTPOST:
                Preferences.putBoolean("PREFERENCE_ISSHOW_WRITEPOPUP", true, dialog.appContext);
                Preferences.putBoolean("PREFERENCE_ISSHOW_WRITEPOPUP", true, dialog.appContext);
                // The host is notified before dismiss, while the fragment is still attached.
                dialog.host.notifyItemAction(100001, -1, "");
                dialog.dismiss();

                break;

            default:
                break;
        }
    }
}
