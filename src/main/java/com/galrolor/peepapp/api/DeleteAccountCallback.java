/*
 * Passes the integer retVal of a JSON object answer to the listener, boxed, under code 44. When no
 * object came back, it passes null under the same code.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteAccountCallback extends AjaxCallback
{
    final ApiClient.ResultCallback listener;
    final ApiClient api;

    public DeleteAccountCallback(ApiClient apiClient, ApiClient.ResultCallback listener)
    {
      this.api = apiClient;
      this.listener = listener;
    }

    @Override
    public final void callback(String url, Object result, AjaxStatus status)
    {
      JSONObject json = (JSONObject)result;
      
      if (json != null)
      {
        // If retVal is absent or not convertible, getInt throws. The exception is printed and the
        // method returns, so the listener hears nothing for that response.
        try
        {
          listener.onResult(44, Integer.valueOf(json.getInt("retVal")));
        }
        catch (JSONException e)
        {
        	e.printStackTrace();
        }
        return;
      }

      StringBuilder sb = new StringBuilder();
      sb.append("requestPostDeleteAccount() 's JSON data is NULL - error code : ");
      sb.append(status.getCode());

      // The listener gets null here only when the request produced no JSON object.
      this.listener.onResult(44, null);
    }
}
