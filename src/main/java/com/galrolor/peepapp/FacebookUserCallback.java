/*
 * Completes a Facebook Graph user request for LoginActivity. It copies the user's email, birthday,
 * name, id and gender into the activity's UserInfo, creating one first if none exists. It then
 * asks the server whether this Facebook id already has an account, and FacebookCheckCallback
 * handles the JSON reply. A null user does nothing.
 */
package com.galrolor.peepapp;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.api.FacebookCheckCallback;
import com.galrolor.peepapp.util.AppUtils;

import org.json.JSONObject;

final class FacebookUserCallback implements Request.GraphUserCallback
{
    final LoginActivity activity;

    FacebookUserCallback(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCompleted(GraphUser user, Response response)
    {
        if (user != null)
        {
            user.getFirstName();
            user.getLastName();
            user.getId();
            // The email falls back to an empty string when the Graph user has no email property.
            String email = "";
            if (user.getProperty("email") != null) {
                email = user.getProperty("email").toString();
            }

            // The gender defaults to "male" when absent. Only a case-insensitive "male" maps to 1;
            // any other value, such as "female", maps to 2.
            String sex = "male";
            if (user.getProperty("gender") != null) {
                sex = user.getProperty("gender").toString();
            }

            if (activity.userInfo == null)
            {
                activity.userInfo = new UserInfo();
            }
            activity.userInfo.email = email;
            activity.userInfo.birthDay = user.getBirthday();
            activity.userInfo.userName = user.getName();
            activity.userInfo.facebookId = user.getId();

            if (sex.equalsIgnoreCase("male"))
                activity.userInfo.gender = 1;
            else
                activity.userInfo.gender = 2;

            // ask the server whether this Facebook account already exists
            ApiClient apiClient = ApiClient.getInstance();
            // Builds a query such as "?fbId=123&appVer=" followed by the app version, which is
            // appended to the getFBExistId path.
            StringBuilder params = new StringBuilder("");
            params.append("?fbId=");
            params.append(user.getId());
            params.append("&appVer=").append(AppUtils.getAppVersion());
            apiClient.queryClient.ajax(ApiClient.SERVER_ADDR + "/login/getFBExistId/" + params, JSONObject.class,
                    new FacebookCheckCallback(apiClient, activity));
        }
    }
}
