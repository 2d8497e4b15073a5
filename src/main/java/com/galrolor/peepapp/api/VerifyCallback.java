/*
 * Hands the verification reply, a JSON array, to the listener under code 50 without reading it.
 * When no array arrived, it builds a text with the HTTP status code and reports null under the
 * same code.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONArray;

public final class VerifyCallback extends AjaxCallback {
    final ApiClient service;
    final ApiClient.ResultCallback listener;

    public VerifyCallback(ApiClient service, ApiClient.ResultCallback listener) {
        super();
        this.service = service;
        this.listener = listener;
    }

    @Override
	public final void callback(String urlstring, Object data, AjaxStatus status) {
		JSONArray json_data = (JSONArray) data;
		if(json_data != null) {
			listener.onResult(50, json_data);
		} else {
            new StringBuilder("requestGetVerify() 's JSON data is NULL - error code : ").append(status.getCode());
            listener.onResult(50, null);
        }
	}
}
