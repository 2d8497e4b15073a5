/*
 * Passes a JSON array answer to the listener untouched under code 61. When no array was produced,
 * it passes null with that same code.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONArray;

final class NewCountListCallback extends AjaxCallback
{
    final ApiClient.ResultCallback listener;
    final ApiClient api;

    NewCountListCallback(ApiClient apiClient, ApiClient.ResultCallback listener)
    {
      this.api = apiClient;
      this.listener = listener;
    }

    @Override
    public final void callback(String url, Object result, AjaxStatus status)
    {
      JSONArray json = (JSONArray)result;

      // No element is read here, so an empty array is forwarded as is and the listener handles its
      // structure.
      if (json != null)
      {
        listener.onResult(61, json);
        return;
      }
      else
      {    	  
    	  StringBuilder sb = new StringBuilder();
          sb.append("requestGetNewCount() 's JSON data is NULL - error code : ");
          sb.append(status.getCode());
          listener.onResult(61, null);
      }
    }
}
