/*
 * Opens the category picker when the category button is tapped. The fragment's dialogOpen flag
 * stops a second tap from stacking another dialog, and the dismiss listener clears that flag.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.dialogs.CategoryDialog;

final class CategoryClickListener implements View.OnClickListener {
    final MatchFragment host;

    CategoryClickListener(MatchFragment fragment) {
        this.host = fragment;
    }

    public final void onClick(View view) {
        if(!host.dialogOpen) {
            host.dialogOpen = true;
            CategoryDialog.newInstance(new CategoryDialogOkListener(this), new CategoryDialogDismissListener(this)).show(host.getFragmentManager(), "Dialog");
        }
    }
}
