/*
 * Applies the category chosen in the dialog. It reads the saved category and VIP flag from
 * preferences. For VIP users it refetches the card list from the start; otherwise it resets the
 * filter to all categories and notifies the activity.
 */
package com.galrolor.peepapp.Fragment;

import android.content.DialogInterface;

import com.galrolor.peepapp.util.Preferences;

final class CategoryDialogOkListener implements DialogInterface.OnClickListener {
    final CategoryClickListener parent;

    CategoryDialogOkListener(CategoryClickListener parent) {
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int which) {
        boolean isVip = Preferences.getBoolean("PREFERENCE_USERINFO_VIP", this.parent.host.context);
        this.parent.host.categoryFilter = Preferences.getString("PREFERENCE_MATCH_CATEGORY", this.parent.host.context);
        // "0" means no category filter, so choosing it skips both branches and only refreshes the
        // label.
        if(!this.parent.host.categoryFilter.equals("0")) {
            if(isVip) {
                // Zero restarts paging, so MatchListCallback replaces the list instead of
                // appending to it.
                parent.host.firstSeq = 0;
                this.parent.host.fetchMatchList();
            } else {
                this.parent.host.categoryFilter = "0";
                Preferences.putString("PREFERENCE_MATCH_CATEGORY", this.parent.host.categoryFilter, this.parent.host.context);
                // updateFilterLabels treats a count of 12, like 0, as all categories.
                Preferences.putInt("PREFERENCE_MATCH_CATEGORY_COUNT", 12, this.parent.host.context);
                this.parent.host.adapterCallback.notifyItemAction(213, 212, "0");
            }
        }
        this.parent.host.updateFilterLabels(2);
    }
}
