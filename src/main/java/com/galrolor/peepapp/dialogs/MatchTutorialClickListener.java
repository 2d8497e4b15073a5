/*
 * Closes the match tutorial dialog when its close image is tapped; clicks on any other view do
 * nothing.
 */
package com.galrolor.peepapp.dialogs;

import android.view.View;

import com.withplay.comet.R;

final class MatchTutorialClickListener implements View.OnClickListener {

    final MatchTutorialDialog dialog;

    MatchTutorialClickListener(final MatchTutorialDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void onClick(final View v) {
        switch (v.getId()) {
            case R.id.IV_MATCH_TUTORIAL_CLOSED:
                // dismiss() also runs MatchTutorialDialog.onDismiss, which notifies any dismiss
                // listener.
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
