/*
 * Turns a tap on the gender dialog's both, male or female option into which values 0, 1 or 2 for
 * the dialog's click listener, then dismisses the dialog.
 */
package com.galrolor.peepapp.dialogs;

import android.view.View;

import com.withplay.comet.R;

final class GenderClickListener implements View.OnClickListener {

    final GenderDialog dialog;

    GenderClickListener(final GenderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        switch (v.getId()) {
            case R.id.TV_GENDER_DIALOG_BOTH:
                dialog.clickListener.onClick(dialog.getDialog(), 0);
                break;
            case R.id.TV_GENDER_DIALOG_MALE:
                dialog.clickListener.onClick(dialog.getDialog(), 1);
                break;
            case R.id.TV_GENDER_DIALOG_FEMALE:
                dialog.clickListener.onClick(dialog.getDialog(), 2);
                break;
            default:
                break;
        }
        // Runs for every click, so an unmatched id still closes the dialog without notifying the
        // listener.
        dialog.getDialog().dismiss();
    }
}
