package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/**
 * Passes the raw chat id reply object to the listener under code 29 without parsing it.
 */
public final class ChatIdCallback extends AjaxCallback {
	final ApiClient service;
	final ApiClient.ResultCallback listener;

	public ChatIdCallback(ApiClient service, ApiClient.ResultCallback listener) {
        super();
		this.service = service;
		this.listener = listener;
	}
	
	@Override
    public final void callback(String urlstring, Object data, AjaxStatus status) {
        JSONObject json_data = (JSONObject) data;
        if(json_data != null) {
			listener.onResult(29, json_data);
        } else {
			// The listener must handle null, which means no reply object arrived.
			listener.onResult(29, null);
        }
    }
}
