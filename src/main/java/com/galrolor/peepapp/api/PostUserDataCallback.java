/*
 * Reports the retVal of the user-data reply to the listener under code 36, or null under 36 when
 * no object arrived.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

public final class PostUserDataCallback extends AjaxCallback {
    final ApiClient service;
    final ApiClient.ResultCallback listener;

    public PostUserDataCallback(ApiClient service, ApiClient.ResultCallback listener) {
        super();
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void callback(String urlstring, Object data, AjaxStatus status) {

        JSONObject json_data = (JSONObject) data;
        if(json_data != null) {
			// optInt never throws: a missing or non-numeric retVal is reported as -1, so this
			// callback needs no catch.
			listener.onResult(36, json_data.optInt("retVal", -1));
        } else {
            listener.onResult(36, null);
        }
    }
}
