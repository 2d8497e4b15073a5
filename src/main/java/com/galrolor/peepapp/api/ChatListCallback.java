/*
 * Converts the chat-room list reply, a JSON array, into ChatListInfo rows, one per element. Each
 * row holds the last message with its date, writer and translation, the message count, and the
 * user id, name and photo. The list goes to the listener under code 22, or null under 22 when no
 * array arrived.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.ChatListInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChatListCallback extends AjaxCallback {
    final ApiClient service;
    final ApiClient.ResultCallback listener;

    ChatListCallback(ApiClient service, ApiClient.ResultCallback listener) {
        super();
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void callback(String urlstring, Object data, AjaxStatus status) {
        JSONArray json_data = (JSONArray) data;
        ChatListInfo item;
        ArrayList<ChatListInfo> array_data = new ArrayList<>();
        if(json_data != null) {

            try {
                for(int i = 0; i < json_data.length(); i++) {
                    JSONObject json_content = json_data.getJSONObject(i);
                    item = new ChatListInfo();
                    // Each key is guarded by isNull, which is also true when the key is absent, so
                    // a missing field becomes 0 or the empty string. msg_type defaults to 0 here,
                    // while the chat message parser uses 1.
                    item.chatId = json_content.isNull("chat_id") ? 0 : json_content.getLong("chat_id");
                    item.lastMessage = json_content.isNull("cmt_txt") ? "" : json_content.getString("cmt_txt");
                    item.lastChatDate = json_content.isNull("reg_date") ? 0 : json_content.getLong("reg_date");
                    item.countChat = json_content.isNull("cnt_msg") ? 0 : json_content.getInt("cnt_msg");
                    item.userId = json_content.isNull("user_id") ? 0 : json_content.getLong("user_id");
                    item.userName = json_content.isNull("user_name") ? "" : json_content.getString("user_name");
                    item.userPhoto = json_content.isNull("user_photo") ? "" : json_content.getString("user_photo");
                    item.badgeId = json_content.isNull("badge_id") ? 0 : json_content.getInt("badge_id");
                    item.messageType = json_content.isNull("msg_type") ? 0 : json_content.getInt("msg_type");
					item.transFlag = json_content.isNull("trans_flag") ? 0 : json_content.getInt("trans_flag");
					item.senderId = json_content.isNull("writer_id") ? 0 : json_content.getLong("writer_id");
					item.translatedMessage = json_content.isNull("cmt_txt_trans") ? "" : json_content.getString("cmt_txt_trans");

                    array_data.add(item);
                }
            } catch (JSONException e) {
                // Only a non-object element or a value of the wrong type lands here. The rows
                // collected before that element are still reported.
                e.printStackTrace();
            }
			listener.onResult(22, array_data);
        } else {
			listener.onResult(22, null);
		}
    }
}
