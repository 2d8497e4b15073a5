/*
 * Parses a JSON array of users into UserInfo items through loadBrief and reports the list under
 * code 73, or null under 73 when no array arrived.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserListCallback extends AjaxCallback {
	final ApiClient service;
	final ApiClient.ResultCallback listener;

	public UserListCallback(ApiClient service, ApiClient.ResultCallback listener) {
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
           	 	for(int i = 0; i < json_data.length(); i++) {
           	 		JSONObject json_content = json_data.getJSONObject(i);
           	 		item = new UserInfo();

           	 		item.loadBrief(json_content);
           	 		array_data.add(item);
           	 	}
            } catch (JSONException e) {
                // A JSONException from an element ends the loop, and the catch keeps the users
                // already added, so the listener can receive a shorter list than the reply held.
                e.printStackTrace();
            }
			listener.onResult(73, array_data);
        } else {
			listener.onResult(73, null);
		}
    }
}
