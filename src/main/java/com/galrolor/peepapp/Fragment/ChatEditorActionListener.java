/*
 * Lets the keyboard's action key send the message, through the same click path as the send button.
 */
package com.galrolor.peepapp.Fragment;

import android.view.KeyEvent;
import android.widget.TextView;

import com.withplay.comet.R;

final class ChatEditorActionListener implements TextView.OnEditorActionListener {
    final ChatFragment fragment;

    ChatEditorActionListener(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            // Action id 6 is EditorInfo.IME_ACTION_DONE. It clicks send only while the button is
            // enabled; the button is disabled while a send awaits its reply.
            case 6:
                if (this.fragment.aQuery.id(R.id.IV_CHAT_SEND).getView().isEnabled()) {
                    this.fragment.aQuery.id(R.id.IV_CHAT_SEND).click();
                    break;
                }
                break;
        }
        // Returns true for every action id, so the keyboard never handles any action itself.
        return true;
    }
}
