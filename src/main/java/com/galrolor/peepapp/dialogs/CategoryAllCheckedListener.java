/*
 * Reacts to the all checkbox by copying its new state onto each category checkbox in the dialog
 * view, and records that state in the dialog's shared allChecked flag.
 */
package com.galrolor.peepapp.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

final class CategoryAllCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final CategoryDialog dialog;
    final View view;

    CategoryAllCheckedListener(final CategoryDialog dialog, final View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        // Unchecking clears the category boxes only while allChecked is still true.
        // CategoryItemCheckedListener clears that flag first when one box is unchecked, so the
        // other boxes keep their state.
        if(dialog.allChecked || isChecked) {
            for(int i=0, count = dialog.categoryIds.length; i < count; i++) {
                ((CheckBox) view.findViewById(dialog.categoryIds[i]))
                        .setChecked(isChecked);
            }
            dialog.allChecked = isChecked;
        }
    }
}
