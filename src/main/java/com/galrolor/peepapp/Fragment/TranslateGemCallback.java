/*
 * Handles the reply to spending a gem for translation. A positive count is stored in the cached
 * user info and in preferences, then a system message of type 3 is posted and
 * TranslateChatCallback handles its reply. A count of 0 or less goes to the host through
 * notifyItemAction.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;

final class TranslateGemCallback implements ApiClient.ResultCallback {
    final ChatFragment fragment;

    TranslateGemCallback(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public final void onResult(int requestCode, Object result) {
        // The result must be a non-null Integer, since it is unboxed directly.
        int gem = (Integer) result;
        if (gem > 0) {
            AppUtils.getUserInfo().gem = gem;
            Preferences.putInt("PREFERENCE_USERINFO_GEM", gem, this.fragment.context);
            ApiClient.getInstance().postSysMessage(this.fragment.chatId, AppUtils.getUserInfo().userId, this.fragment.partnerInfo.userId, 3, new TranslateChatCallback(this));
            return;
        }
        this.fragment.adapterCallback.notifyItemAction(301, 206, "0");
    }
}
