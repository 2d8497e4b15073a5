/*
 * Builds the blocked-user list from a JSON array reply. Each element becomes a UserInfo with its
 * id, user id, name and photo path, and the list goes to the listener under code 57. A null reply
 * is reported as null under the same code.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BlockedUserListCallback extends AjaxCallback {
	final ApiClient service;
	final ApiClient.ResultCallback listener;

	BlockedUserListCallback(ApiClient service, ApiClient.ResultCallback listener) {
        super();
		this.service = service;
		this.listener = listener;
	}
	
	@Override
    public final void callback(String urlstring, Object data, AjaxStatus status) {
        JSONArray json_data = (JSONArray) data;
        UserInfo item;
        ArrayList<UserInfo> array_data = new ArrayList<UserInfo>();

        if(json_data != null) {
            try {
           	 	// Each key is read with a strict getter, so a missing or mistyped field throws and
           	 	// the catch ends the loop. The listener still gets the items parsed before that
           	 	// element: a failure at index 2 delivers two entries.
           	 	for(int i = 0; i < json_data.length(); i++) {
           	 		JSONObject json_content = json_data.getJSONObject(i);
                    item = new UserInfo();
           	 		item.id = json_content.getLong("id");
           	 		item.userId = json_content.getLong("user_id");
           	 		item.userName = json_content.getString("user_name");
           	 		item.photoPath = json_content.getString("user_photo");

           	 		array_data.add(item);
           	 	}
            } catch (JSONException e) {
                e.printStackTrace();
            }
			listener.onResult(57, array_data);
        } else {

			listener.onResult(57, null);
		}
    }
}
