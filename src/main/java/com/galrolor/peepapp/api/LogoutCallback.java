/*
 * Handles the logout reply by reading retVal into a local when a JSON object arrives, or by
 * building a message with the HTTP status code when none does. It holds no listener, so nothing is
 * reported back to callers.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogoutCallback extends AjaxCallback {

        final ApiClient service;

	public LogoutCallback(ApiClient service) {
		super();
		this.service = service;
	}

	@Override
	public final void callback(String urlstring, Object data, AjaxStatus status) {
		JSONObject json_data = (JSONObject) data;
		int result = -1;
		
		if(json_data != null) {
			try {
				result = json_data.getInt("retVal");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			new StringBuilder("requestLogout() 's JSON data is NULL - error code : ").append(status.getCode());
		}
	}

}
