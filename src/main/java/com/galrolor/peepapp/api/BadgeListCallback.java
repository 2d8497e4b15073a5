/*
 * Turns the JSON array from a badge list request into a list of UserSummary objects and hands it
 * to the ResultCallback under code 18. AQuery calls callback() once the request finishes. A null
 * payload is reported as a null result rather than an empty list.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.UserSummary;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BadgeListCallback extends AjaxCallback {

    final ApiClient.ResultCallback callback;
    final ApiClient owner;

    BadgeListCallback(ApiClient apiclient, ApiClient.ResultCallback resultcallback) {
        super();
        owner = apiclient;
        callback = resultcallback;
    }

    @Override
    public final void callback(String s, Object obj, AjaxStatus ajaxstatus) {
        JSONArray jsonarray = (JSONArray)obj;
        ArrayList arraylist = new ArrayList();
        if(jsonarray != null) {
            // A JSONException from a missing or mistyped key ends the loop, so the list keeps only
            // the earlier entries; for example, a failure at index 2 delivers entries 0 and 1.
            try {
                for(int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    UserSummary usersummary = new UserSummary();
                    usersummary.entryId = jsonobject.getInt("id");
                    usersummary.rank = jsonobject.getInt("seq");
                    usersummary.userId = jsonobject.getLong("user_id");
                    usersummary.userName = jsonobject.getString("user_name");
                    usersummary.userPhoto = jsonobject.getString("user_photo");
                    arraylist.add(usersummary);
                }

            }
            catch(JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
            // The list is delivered whether it is full, partial or empty; only the null branch
            // signals that no JSON came back.
            callback.onResult(18, arraylist);
        } else {
            callback.onResult(18, null);
            (new StringBuilder()).append("requestGetBadgeList() 's JSON data is NULL - error code : ").append(ajaxstatus.getCode());
        }
    }
}
