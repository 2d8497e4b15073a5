/*
 * Clears the fragment's dialogOpen flag whenever the category dialog closes, so the category
 * button can open it again.
 */
package com.galrolor.peepapp.Fragment;

import android.content.DialogInterface;

final class CategoryDialogDismissListener implements DialogInterface.OnDismissListener {
    final CategoryClickListener parent;

    CategoryDialogDismissListener(CategoryClickListener parent) {
        this.parent = parent;
    }

    public final void onDismiss(DialogInterface dialog) {
        parent.host.dialogOpen = false;
    }
}
