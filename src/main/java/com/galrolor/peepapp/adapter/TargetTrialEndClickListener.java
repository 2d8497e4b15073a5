/*
 * Opens the chat fragment's translate dialog when the local user taps the bottom strip of the
 * other user's trial-end message in the chat.
 */
package com.galrolor.peepapp.adapter;

import android.view.View;

import com.galrolor.peepapp.Fragment.ChatFragment;

final class TargetTrialEndClickListener implements View.OnClickListener {
    final ChatAdapter adapter;

    TargetTrialEndClickListener(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        ChatFragment.getInstance().showTranslateDialog();
    }
}
