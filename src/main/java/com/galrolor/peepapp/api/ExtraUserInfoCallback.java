/*
 * Passes the raw JSONObject from the extra user info request unparsed to the ResultCallback under
 * code 71, or passes null when no JSON was received.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

final class ExtraUserInfoCallback extends AjaxCallback {

    final ApiClient.ResultCallback callback;
    final ApiClient owner;

    ExtraUserInfoCallback(ApiClient apiclient, ApiClient.ResultCallback resultcallback) {
        super();
        owner = apiclient;
        callback = resultcallback;
    }

    @Override
    public final void callback(String s, Object obj, AjaxStatus ajaxstatus) {
        JSONObject jsonobject = (JSONObject)obj;
        if(jsonobject != null) {
            callback.onResult(71, jsonobject);
        } else {
            // The null result is the caller's only failure signal, because the status code is not
            // passed on.
            callback.onResult(71, null);
            (new StringBuilder()).append("requestExtraUserInfo() 's JSON data is NULL - error code : ").append(ajaxstatus.getCode());
        }
    }
}
