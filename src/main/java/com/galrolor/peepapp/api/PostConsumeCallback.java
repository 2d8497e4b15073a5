/*
 * Relays the consume reply object unparsed to the listener under code 77 and builds a text of the
 * response. When no object arrived, the text carries the HTTP status code instead and the listener
 * gets null.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

final class PostConsumeCallback extends AjaxCallback {

	final ApiClient service;
	final ApiClient.ResultCallback listener;

	PostConsumeCallback(ApiClient service, ApiClient.ResultCallback listener) {
        super();
		this.service = service;
		this.listener = listener;
	}

	@Override
	public final void callback(String urlstring, Object data, AjaxStatus status) {
		JSONObject json_data = (JSONObject) data;
		if(json_data != null) {
			new StringBuilder("requestPostConsume() Response : ").append(json_data.toString());
			listener.onResult(77, json_data);
		} else {
			new StringBuilder("requestPostConsume() 's JSON data is NULL - error code : ").append(status.getCode());
			listener.onResult(77, null);
		}
	}

	
}
