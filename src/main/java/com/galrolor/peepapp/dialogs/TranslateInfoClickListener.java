package com.galrolor.peepapp.dialogs;

import android.view.View;

import com.withplay.comet.R;

/**
 * Handle click event on "ok" button
 */
final class TranslateInfoClickListener implements View.OnClickListener {
    final TranslateInfoDialogFragment dialog;

    TranslateInfoClickListener(TranslateInfoDialogFragment dialog) {
        this.dialog = dialog;
    }

    /**
     * Both page buttons only dismiss the dialog; other views are ignored.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.TV_TRANSLATE_INFO_DIALOG_PAGE1_BTN:
                dialog.dismiss();

                break;
            case R.id.TV_TRANSLATE_INFO_DIALOG_PAGE2_BTN:
                dialog.dismiss();

                break;

            default:
                break;
        }
    }
}
