/*
 * Sends the typed chat message when the send button is tapped. It first checks that loading is
 * over, that enough time has passed since lastSendTime, that the text holds more than whitespace
 * and that partner info is known.
 */
package com.galrolor.peepapp.Fragment;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class ChatSendClickListener implements View.OnClickListener {
    final ChatFragment fragment;

    ChatSendClickListener(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public final void onClick(View v) {
        int resourceId = v.getId();
        // Every tap is ignored while the fragment is loading.
        if (!this.fragment.loading) {
            switch (resourceId) {
                case R.id.IV_CHAT_SEND:
                    // A tap fewer than 600 ms after lastSendTime returns without sending.
                    if (SystemClock.elapsedRealtime() - this.fragment.lastSendTime < 600.0f) {
                        return;
                    }
                    String text = this.fragment.aQuery.id(R.id.ET_CHAT_EDITBOX).getText().toString();
                    // Whitespace-only text, such as three spaces, is cleared from the box with a
                    // prompt, and nothing is sent.
                    if (AppUtils.isEmpty(text.trim())) {
                        this.fragment.aQuery.id(R.id.ET_CHAT_EDITBOX).text("");
                        AppUtils.showToast(this.fragment.context, this.fragment.getString(R.string.main_write_msg), Toast.LENGTH_SHORT);
                        return;
                    } else if (this.fragment.partnerInfo == null) {
                        AppUtils.showToast(this.fragment.context, this.fragment.getString(R.string.common_net_error_check), Toast.LENGTH_SHORT);
                        this.fragment.setLoading(true);
                        ApiClient.getInstance().getChatUserInfo(this.fragment.userId, this.fragment.chatId, this.fragment.apiCallback);
                        return;
                    } else {
                        // Disabling the button blocks both taps and the keyboard's done action
                        // until ChatResponseCallback handles the send reply and re-enables it.
                        this.fragment.aQuery.id(R.id.IV_CHAT_SEND).background(R.drawable.send_disable).enabled(false);
                        ApiClient.getInstance().postChatMessage(this.fragment.userId, this.fragment.partnerInfo.userId, this.fragment.chatId, text, this.fragment.apiCallback);
                        return;
                    }
                default:
                    return;
            }
        }
    }
}
