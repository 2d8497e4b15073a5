/*
 * Builds one UserInfo from a profile reply given as a JSON array and sends it under code 4, or
 * null under 4 when no array arrived.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ProfileCallback extends AjaxCallback {

    final ApiClient service;
    final ApiClient.ResultCallback listener;

    ProfileCallback(ApiClient service, ApiClient.ResultCallback listener) {
        super();
        this.service = service;
        this.listener = listener;
    }
	
	@Override
    public final void callback(String urlstring, Object data, AjaxStatus status) {
        JSONArray json_data = (JSONArray) data;
        // A single object is shared by every element, and each element is loaded into it in array
        // order. With an empty array the listener gets a UserInfo that no element filled.
        UserInfo info = new UserInfo();
        if(json_data != null) {


			try {
           	 	for(int i = 0; i < json_data.length(); i++) {
           	 		JSONObject json_content = json_data.getJSONObject(i);
           	 		
           	 		info.loadProfile(json_content);

					/* 뱃지사용 */
					JSONArray badges_array = json_content.optJSONArray("badge_list");
					info.loadSummaries(badges_array);
           	 	}
            } catch (JSONException e) {
                e.printStackTrace();
            }
			listener.onResult(4, info);
        } else {
			listener.onResult(4, null);
		}
    }
}
