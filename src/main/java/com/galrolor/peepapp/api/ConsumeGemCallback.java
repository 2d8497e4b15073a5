/*
 * Reads the integer retVal from a JSON object answer and passes it to the listener as an Integer
 * under code 60. When no object arrived, the listener gets null.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

final class ConsumeGemCallback extends AjaxCallback
{
    final ApiClient.ResultCallback listener;
    final ApiClient api;

    ConsumeGemCallback(ApiClient apiClient, ApiClient.ResultCallback listener)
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
        try
        {
          // getInt throws when retVal is absent or not numeric. The catch only prints that
          // exception, so on that path the listener is not called at all.
          listener.onResult(60, Integer.valueOf(json.getInt("retVal")));
        }
        catch (JSONException e)
        {
        	e.printStackTrace();
        }
        return;
      }

      StringBuilder sb = new StringBuilder();
      sb.append("requestConsumeGem() 's JSON data is NULL - error code : ");
      sb.append(status.getCode());

      // This is reached only when result was null, so null is the listener's failure value for
      // code 60.
      listener.onResult(60, null);
    }
}
