/*
 * Passes the purchase reply object to the listener under code 76 without reading it, then builds a
 * text of the response. If no object arrived, the listener receives null and the text carries the
 * HTTP status code instead.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

final class PostPurchaseCallback extends AjaxCallback {

    final ApiClient service;
    final ApiClient.ResultCallback listener;

    PostPurchaseCallback(ApiClient service, ApiClient.ResultCallback listener) {
        super();
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void callback(String urlstring, Object data, AjaxStatus status) {
        JSONObject json_data = (JSONObject) data;
        if(json_data != null) {
            listener.onResult(76, json_data);
            new StringBuilder("requestPostPurchase() Response : ").append(json_data.toString());
        } else {
            listener.onResult(76, null);
            new StringBuilder("requestPostPurchase() 's JSON data is NULL - error code : ").append(status.getCode());
        }
    }
}
