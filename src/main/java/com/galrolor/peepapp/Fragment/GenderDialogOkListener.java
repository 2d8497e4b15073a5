/*
 * Uses the dialog's selected index as the gender filter, resets paging, refetches the list and
 * refreshes the gender label.
 */
package com.galrolor.peepapp.Fragment;

import android.content.DialogInterface;

final class GenderDialogOkListener implements DialogInterface.OnClickListener {
    final GenderClickListener parent;

    GenderDialogOkListener(GenderClickListener parent) {
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int which) {
        parent.host.firstSeq = 0;
        // updateFilterLabels maps the index to a label: 0 both, 1 men, 2 women.
        this.parent.host.genderFilter = which;

        this.parent.host.fetchMatchList();
        this.parent.host.updateFilterLabels(3);
    }
}
