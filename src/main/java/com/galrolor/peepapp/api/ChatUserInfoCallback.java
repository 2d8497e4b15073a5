/*
 * Turns a JSON object answer into a UserInfo and hands it to the listener under code 27. It reads
 * the id, name, photo and transFlag keys. When no object came back, the listener gets null.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class ChatUserInfoCallback extends AjaxCallback
{
    final ApiClient.ResultCallback listener;
    final ApiClient api;

    ChatUserInfoCallback(ApiClient apiClient, ApiClient.ResultCallback listener)
    {
      this.api = apiClient;
      this.listener = listener;
    }

    @Override
    public final void callback(String url, Object result, AjaxStatus status)
    {
      JSONObject json = (JSONObject)result;
      // The object is created before the null check, but it is only delivered on the non-null
      // path.
      UserInfo cUserInfo = new UserInfo();

      if (json != null)
      {
      try
      {
          // The isNull checks also return true for absent keys, so each field gets a default
          // instead: 0, "Unkown", an empty string, or 0.
          cUserInfo.userId = json.isNull("id") ? 0L: json.getLong("id");
          cUserInfo.userName = json.isNull("name") ? "Unkown": json.getString("name");
          cUserInfo.photoPath = json.isNull("photo") ? "": json.getString("photo");
          cUserInfo.transFlag = json.isNull("transFlag") ? 0: json.getInt("transFlag");
      }
      catch (JSONException e)
      {
          // A value that is present but has the wrong type, such as "id":"abc", makes the getter
          // throw. The fields after it keep whatever UserInfo started with, and the partly filled
          // object is still sent below.
          e.printStackTrace();
      }

      listener.onResult(27, cUserInfo);
      return;
      }

      StringBuilder sb = new StringBuilder();
      sb.append("requestGetChatUserInfo() 's JSON data is NULL - error code : ");
      sb.append(status.getCode());

      this.listener.onResult(27, null);
    }
}
