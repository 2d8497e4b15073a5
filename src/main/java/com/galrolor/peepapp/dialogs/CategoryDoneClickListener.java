/*
 * Saves the category selection when the done text is clicked, then dismisses the dialog and calls
 * its OK listener with button index 0.
 */
package com.galrolor.peepapp.dialogs;

import android.view.View;

import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;

final class CategoryDoneClickListener implements View.OnClickListener {

    final CategoryDialog dialog;

    CategoryDoneClickListener(final CategoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // An empty selection means no box is checked; the click then does nothing, and the dialog
        // stays open with the stored selection unchanged.
        if(CategoryDialog.saveCategorySelection(dialog).length() > 0) {
            Preferences.putString("PREFERENCE_MATCH_CATEGORY", CategoryDialog.saveCategorySelection(dialog), AppUtils.getContext());
            // Dismissal goes through CategoryDialog.getInstance(), the dialog last built by
            // onCreateDialog.
            if(CategoryDialog.getInstance().getDialog() != null) {
                CategoryDialog.getInstance().getDialog().dismiss();
                if (dialog.okListener != null) {
                    dialog.okListener.onClick(CategoryDialog.getInstance().getDialog(), 0);
                }
            }
        }
    }
}
