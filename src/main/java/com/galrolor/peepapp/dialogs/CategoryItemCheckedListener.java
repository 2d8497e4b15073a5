/*
 * Keeps the all checkbox in step with the twelve category boxes. Checking a box ticks it once
 * every box is checked, and unchecking any box clears it.
 */
package com.galrolor.peepapp.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

final class CategoryItemCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final CategoryDialog dialog;
    final View view;

    CategoryItemCheckedListener(final CategoryDialog dialog, final View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            int currentChecked = 0;
            for(int i=0, count = dialog.categoryIds.length; i < count; i++){
                final CheckBox box = (CheckBox) view.findViewById(dialog.categoryIds[i]);
                if(box.isChecked()) {
                    currentChecked ++;
                }
                // This test sits inside the loop but can only pass on the last iteration, after
                // all count boxes were found checked.
                if(currentChecked == count) {
                    dialog.allChecked = true;
                    dialog.allCheckBox.setChecked(true);
                }
            }
        } else {
            // allChecked is cleared before the all box is unchecked, so CategoryAllCheckedListener
            // leaves the other category boxes alone.
            dialog.allChecked = false;
            dialog.allCheckBox.setChecked(false);
        }
        // The returned string is discarded; the call is made only so the checked count gets
        // stored.
        CategoryDialog.saveCategorySelection(dialog);
    }
}
