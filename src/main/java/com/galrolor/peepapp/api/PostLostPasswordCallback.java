/*
 * Reports the integer retVal of the lost-password reply to the listener under code 31, or null
 * under 31 when no JSON object arrived.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

public final class PostLostPasswordCallback extends AjaxCallback {

    final ApiClient service;
    final ApiClient.ResultCallback listener;

    public PostLostPasswordCallback(ApiClient service, ApiClient.ResultCallback listener) {
        super();
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void callback(String urlstring, Object data, AjaxStatus status) {
        JSONObject json_data = (JSONObject) data;
        if(json_data != null) {
            try {
				listener.onResult(31, json_data.getInt("retVal"));
            } catch (JSONException e) {
                // A missing or non-numeric retVal ends up here, and then the listener is never
                // called for this reply.
                e.printStackTrace();
            }
        } else {
            listener.onResult(31, null);
		}
    }
}
