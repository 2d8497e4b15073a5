/*
 * Opens the gender dialog when the gender button is tapped. The fragment's dialogOpen flag lets
 * repeated taps open only one dialog; a separate listener handles dismissal.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.dialogs.GenderDialog;

final class GenderClickListener implements View.OnClickListener {
    final MatchFragment host;

    GenderClickListener(MatchFragment fragment) {
        this.host = fragment;
    }

    public final void onClick(View view) {
        if(!host.dialogOpen) {
            host.dialogOpen = true;
            GenderDialog.newInstance(host.context, new GenderDialogOkListener(this), new DialogDismissListener2(this)
).show(host.getFragmentManager(), "Dialog");
        }
    }
}
