/*
 * Builds a list of RequestInfo records from the follow list JSON array and delivers it to the
 * ResultCallback under code 19. Each array element becomes one record. A null payload yields a
 * null result rather than an empty list.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.RequestInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FollowListCallback extends AjaxCallback {

    final ApiClient.ResultCallback callback;
    final ApiClient owner;

    FollowListCallback(ApiClient apiclient, ApiClient.ResultCallback resultcallback) {
        super();
        owner = apiclient;
        callback = resultcallback;
    }

    @Override
    public final void callback(String s, Object obj, AjaxStatus ajaxstatus) {
        JSONArray jsonarray = (JSONArray)obj;
        ArrayList arraylist = new ArrayList();
        if(jsonarray != null) {
            try {
                // The catch sits outside the loop, so one bad element stops the loop. Entries
                // after the failing index are dropped, while earlier ones stay in the list.
                for(int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    RequestInfo requestinfo = new RequestInfo();
                    requestinfo.id = jsonobject.getLong("id");
                    requestinfo.userId = jsonobject.getLong("user_id");
                    requestinfo.userName = jsonobject.getString("user_name");
                    requestinfo.userPhoto = jsonobject.getString("user_photo");
                    // The status field is filled from the user_age key and isHot from chk_follow;
                    // getInt and getBoolean throw if a value cannot be coerced, which ends the
                    // loop.
                    requestinfo.status = jsonobject.getInt("user_age");
                    requestinfo.isHot = jsonobject.getBoolean("chk_follow");
                    requestinfo.registDate = jsonobject.getLong("reg_date");
                    arraylist.add(requestinfo);
                }

            }
            catch(JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
            callback.onResult(19, arraylist);
        } else {
            (new StringBuilder()).append("requestGetFollowList() 's JSON data is NULL - error code : ").append(ajaxstatus.getCode());
            callback.onResult(19, null);
        }
    }
}
