/*
 * Reports the retVal of a posted message under code 23. When no reply object arrives it reports
 * 999 instead of null, so a missing reply still reaches the listener as an Integer.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

final class PostMessageCallback extends ApiClient.TimeoutCallback {

    final ApiClient service;
    final ApiClient.ResultCallback listener;

    PostMessageCallback(ApiClient service, ApiClient.ResultCallback listener) {
        // TimeoutCallback is an inner class of ApiClient, so its constructor needs an enclosing
        // instance, which this qualified super call supplies.
        service.super();
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void callback(String urlstring, Object data, AjaxStatus status) {
        JSONObject json_data = (JSONObject) data;
        if(json_data != null) {
            try {
                listener.onResult(23, json_data.getInt("retVal"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
			listener.onResult(23, 999);
        }
    }
}
