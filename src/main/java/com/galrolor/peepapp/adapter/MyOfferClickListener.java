/*
 * Opens the chat fragment's translate dialog when the local user taps the bottom strip of their
 * own translation offer.
 */
package com.galrolor.peepapp.adapter;

import android.view.View;

import com.galrolor.peepapp.Fragment.ChatFragment;

final class MyOfferClickListener implements View.OnClickListener {
    final ChatAdapter adapter;

    MyOfferClickListener(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        ChatFragment.getInstance().showTranslateDialog();
    }
}
