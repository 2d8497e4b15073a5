/*
 * Parses a page of chat messages from a JSON array into ChatInfo objects and reports the list to
 * the listener. The isRefresh flag is fixed at construction and picks the result code: 26 for a
 * refresh, 25 otherwise. A null reply is reported as 25 with null, even for a refresh request.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.ChatInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChatCallback extends AjaxCallback {
    final ApiClient service;
    final boolean isRefresh;
    final ApiClient.ResultCallback listener;

    ChatCallback(ApiClient service, boolean isRefresh, ApiClient.ResultCallback listener) {
        super();
        this.service = service;
        this.isRefresh = isRefresh;
        this.listener = listener;
    }

    @Override
    public final void callback(String urlstring, Object data, AjaxStatus status) {
        JSONArray json_data = (JSONArray) data;
        ChatInfo item;
        ArrayList<ChatInfo> array_data = new ArrayList<>();
        if(json_data != null) {
            try {
           	 	for(int i = 0; i < json_data.length(); i++) {
           	 		JSONObject json_content = json_data.getJSONObject(i);
           	 		item = new ChatInfo();
					// isNull is true for an absent key as well as a JSON null, so each field falls
					// back to a default instead of throwing. Numbers become 0, text becomes the
					// empty string, and msg_type becomes 1.
					item.chatId = json_content.isNull("id") ? 0 : json_content.getLong("id");
					item.userId = json_content.isNull("user_id") ? 0 : json_content.getLong("user_id");
					item.chatText = json_content.isNull("txt_memo") ? "" : json_content.getString("txt_memo");
					item.regDate = json_content.isNull("reg_date") ? 0 : json_content.getLong("reg_date");
					item.status = json_content.isNull("status") ? 0 : json_content.getInt("status");
					item.badgeId = json_content.isNull("badge_id") ? 0 : json_content.getInt("badge_id");
					item.messageType = json_content.isNull("msg_type") ? 1 : json_content.getInt("msg_type");
					item.transChatText = json_content.isNull("txt_memo_trans") ? "" : json_content.getString("txt_memo_trans");
					item.transFlag = json_content.isNull("trans_flag") ? 0 : json_content.getInt("trans_flag");

           	 		array_data.add(item);
           	 	}
            } catch (JSONException e) {
				// Only a non-object element or a wrongly typed value reaches this catch. Parsing
				// stops at that element, and the messages already added are still delivered under
				// the chosen code.
				e.printStackTrace();
			}

			if(isRefresh) {
				listener.onResult(26, array_data);
			} else {
				listener.onResult(25, array_data);
			}
		} else {
			listener.onResult(25, null);
			
		}
    }
}
