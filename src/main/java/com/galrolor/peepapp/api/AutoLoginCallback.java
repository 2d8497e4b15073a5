/*
 * Turns the auto-login reply, a single JSON object, into a UserInfo filled by loadProfile and
 * hands it to the listener under code 3. A null reply gives null under that same code, so the
 * listener sees one call for the reply whether parsing worked or not.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class AutoLoginCallback extends AjaxCallback {

	final ApiClient service;
	final ApiClient.ResultCallback listener;

	AutoLoginCallback(ApiClient service, ApiClient.ResultCallback listener) {
        super();
		this.service = service;
		this.listener = listener;
	}
	
	@Override
    public final void callback(String urlstring, Object data, AjaxStatus status) {
		JSONObject json_data = (JSONObject) data;

        if(json_data != null) {
            try {
                UserInfo info = new UserInfo();

				// If loadProfile throws, the catch below reports a null result
				// for this reply.
				info.loadProfile(json_data);

				listener.onResult(3, info);
            } catch (JSONException e) {
                e.printStackTrace();
				listener.onResult(3, null);
			}
        } else {
			listener.onResult(3, null);
		}
	}
}
