/*
 * Opens the translate dialog from the translate controls, but only while translation is off; taps
 * while translating do nothing here.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

final class TranslateClickListener implements View.OnClickListener {
    final ChatFragment fragment;

    TranslateClickListener(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public final void onClick(View view) {
        if (!this.fragment.translating) {
            this.fragment.showTranslateDialog();
        }
    }
}
