/*
 * Parses the login response JSONObject into a UserInfo through loadProfile and returns it to the
 * ResultCallback under code 17. When no JSON arrived, it returns null instead.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginFacebookCallback extends AjaxCallback {

    final ApiClient.ResultCallback callback;
    final ApiClient owner;

    LoginFacebookCallback(ApiClient apiclient, ApiClient.ResultCallback resultcallback) {
        super();
        owner = apiclient;
        callback = resultcallback;
    }

    @Override
    public final void callback(String s, Object obj, AjaxStatus ajaxstatus) {
        JSONObject jsonobject = (JSONObject)obj;
        UserInfo userinfo = new UserInfo();
        if(jsonobject != null) {
            try {
                // If loadProfile throws, the catch only logs, so the UserInfo is still delivered.
                // It holds whatever fields were set before the exception.
                userinfo.loadProfile(jsonobject);
            }
            catch(JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
            callback.onResult(17, userinfo);
        } else {
            callback.onResult(17, null);
            (new StringBuilder()).append("requestLoginFB() 's JSON data is NULL - error code : ").append(ajaxstatus.getCode());
        }
    }
}
