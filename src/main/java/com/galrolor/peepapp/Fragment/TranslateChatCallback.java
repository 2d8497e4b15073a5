/*
 * Finishes turning on translation after the gem is spent. A result of 1 sets the partner's
 * transFlag to 1, switches the chat screen to translating and broadcasts a newmsg notice so
 * ChatReceiver reloads the messages.
 */
package com.galrolor.peepapp.Fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.galrolor.peepapp.api.ApiClient;

final class TranslateChatCallback implements ApiClient.ResultCallback {
    final TranslateGemCallback callback;

    TranslateChatCallback(TranslateGemCallback translateGemCallback) {
        this.callback = translateGemCallback;
    }

    @Override
    public final void onResult(int requestCode, Object result) {
        // A null result or any value other than 1 leaves translation off without a notice.
        if (result != null && ((Integer) result).intValue() == 1) {
            this.callback.fragment.partnerInfo.transFlag = 1;
            ChatFragment.getInstance().setTranslating(true);
            Intent intent = new Intent("com.withplay.comet_LOCAL_INTENT_CHAT");
            intent.putExtra("newmsg", 1);
            // The broadcast only reaches ChatReceiver while the chat fragment is resumed.
            LocalBroadcastManager.getInstance(this.callback.fragment.context).sendBroadcast(intent);
        }
    }
}
