/*
 * Receives every reply to requests sent with the fragment's apiCallback and routes it by request
 * code. Partner info, message loads, older pages and send results each update the fragment's
 * fields and views. Several replies start the next request: partner info triggers a message load,
 * and a status-1 send reloads the list.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.Data.ChatInfo;
import android.view.View;
import android.widget.Toast;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.dialogs.TranslateInfoDialogFragment;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.util.ArrayList;

import org.json.JSONObject;

final class ChatResponseCallback implements ApiClient.ResultCallback {
    final ChatFragment fragment;

    ChatResponseCallback(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public final void onResult(int requestCode, Object result) {
        // Stands in as the first message id when the adapter is empty, so any page whose first id
        // is not 0 counts as new.
        long emptyId = 0L;
        boolean extraMessage = true;
        if (requestCode == 25) {
            // message list loaded
            this.fragment.messages = (ArrayList) result;
            // A null list shows a network error and leaves loading on, so send taps stay ignored
            // until a later load succeeds.
            if (this.fragment.messages == null) {
                AppUtils.showToast(this.fragment.context, this.fragment.getString(R.string.common_net_error), Toast.LENGTH_SHORT);
            } else {
                // Translation shows as on for gender value 2. Otherwise it follows isTransmitted
                // of the first message, and an empty list gives false.
                boolean translating = 2 == this.fragment.myInfo.gender ? true
                        : this.fragment.messages != null && !this.fragment.messages.isEmpty() ? ((ChatInfo) this.fragment.messages.get(0)).isTransmitted() : false;
                this.fragment.setTranslating(translating);
                this.fragment.adapter.updatePeep(this.fragment.partnerInfo, this.fragment.chatId);
                this.fragment.adapter.setMessages(this.fragment.messages);
                if (this.fragment.messages.size() == 0) {
                    this.fragment.aQuery.id(R.id.TV_CHAT_SYSTEM_MESSAGE).visibility(View.VISIBLE);
                } else {
                    this.fragment.aQuery.id(R.id.TV_CHAT_SYSTEM_MESSAGE).visibility(View.GONE);
                }
                // Scrolls to the last message; with an empty list the position passed is -1.
                this.fragment.aQuery.id(R.id.LV_CHAT_LISTVIEW).setSelection(this.fragment.adapter.getCount() - 1);
                this.fragment.setLoading(false);
                // The preference is written before the dialog is shown, so the tutorial appears at
                // most once. tutorialShown blocks the chat menu until TutorialDismissListener
                // clears it.
                if (!Preferences.getBoolean("PREFERENCE_TRANSLATE_TUTORIAL", this.fragment.context)) {
                    Preferences.putBoolean("PREFERENCE_TRANSLATE_TUTORIAL", true, this.fragment.context);
                    this.fragment.tutorialShown = true;
                    TranslateInfoDialogFragment dialog = TranslateInfoDialogFragment.newInstance();
                    // The extra message is hidden for gender value 2 and shown otherwise.
                    dialog.showExtraMessage = 2 == this.fragment.myInfo.gender ? false : extraMessage;
                    dialog.dismissListener = new TutorialDismissListener(this);
                    dialog.show(AppUtils.getFragmentManager(), "dialog");
                }
            }
        } else if (requestCode == 26) {
            // older messages
            if (result != null) {
                ArrayList list = (ArrayList) result;
                ChatInfo first = this.fragment.adapter.getMessageAt(0);
                long firstId = first != null ? first.chatId : emptyId;
                // Drops a page that is empty or whose first id equals the current first message,
                // treating it as already shown.
                if (list.size() > 0 && ((ChatInfo) list.get(0)).chatId != firstId) {
                    // Transcript mode 0 is TRANSCRIPT_MODE_DISABLED, so prepending does not pull
                    // the list to the bottom. Selecting list.size() keeps the former first message
                    // in view; for example, after 20 older messages it sits at position 20.
                    this.fragment.aQuery.id(R.id.LV_CHAT_LISTVIEW).getListView().setTranscriptMode(0);
                    this.fragment.messages.addAll(0, list);
                    this.fragment.adapter.setMessages(this.fragment.messages);
                    this.fragment.aQuery.id(R.id.LV_CHAT_LISTVIEW).getListView().setSelection(list.size());
                }
            }
        } else if (requestCode == 27) {
            // chat partner info
            this.fragment.partnerInfo = (UserInfo) result;
            this.fragment.adapter.updatePeep(this.fragment.partnerInfo, this.fragment.chatId);
            this.fragment.updateActionBar();
            // The list view gets its adapter only here, after partner info is known.
            this.fragment.aQuery.id(R.id.LV_CHAT_LISTVIEW).adapter(this.fragment.adapter);
            ApiClient.getInstance().getChatSubList(this.fragment.userId, this.fragment.chatId, 0L, this.fragment.apiCallback);
        } else if (requestCode == 66) {
            JSONObject object = (JSONObject) result;
        } else if (requestCode == 23) {
            // send result
            this.fragment.aQuery.id(R.id.IV_CHAT_SEND).background(R.drawable.send).enabled(true);
            int status = (Integer) result;
            // Status 1 clears the box and pendingText. It sets transcript mode 2,
            // TRANSCRIPT_MODE_ALWAYS_SCROLL, so the reloaded list scrolls to the new message.
            // Status 3 and any unlisted value change nothing more.
            if (status == 1) {
                this.fragment.pendingText = null;
                this.fragment.aQuery.id(R.id.ET_CHAT_EDITBOX).text("");
                this.fragment.aQuery.id(R.id.LV_CHAT_LISTVIEW).getListView().setTranscriptMode(2);
                ApiClient.getInstance().getChatSubList(this.fragment.userId, this.fragment.chatId, 0L, this.fragment.apiCallback);
            } else if (status != 3) {
                if (status == 4) {
                    // Status 4 keeps the typed text so the next onResume posts it again.
                    this.fragment.pendingText = this.fragment.aQuery.id(R.id.ET_CHAT_EDITBOX).getText().toString();
                    this.fragment.onMessageDeferred();
                } else if (status == 999) {
                    AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.common_net_error_check), Toast.LENGTH_SHORT);
                }
            }
        }
    }
}
