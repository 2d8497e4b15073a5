/*
 * Reports the integer retVal of the reply to the listener under code 52, or null under 52 when no
 * JSON object arrived.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

public final class PostInfoCallback extends AjaxCallback {
    final ApiClient service;
    final ApiClient.ResultCallback listener;

	public PostInfoCallback(ApiClient service, ApiClient.ResultCallback listener) {
        super();
        this.service = service;
		this.listener = listener;
	}
	
	@Override
    public final void callback(String urlstring, Object data, AjaxStatus status) {
        JSONObject json_data = (JSONObject) data;
        if(json_data != null) {
            try {
				listener.onResult(52, json_data.getInt("retVal"));
            } catch (JSONException e) {
                // Without an integer retVal, getInt throws and the listener gets no call at all
                // for this reply.
                e.printStackTrace();
            }
        } else {
            listener.onResult(52, null);
		}
    }
}
