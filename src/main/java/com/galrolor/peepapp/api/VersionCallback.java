/*
 * Hands the JSON object answer to the listener under code 45, or null under that code when no
 * object was produced.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

public final class VersionCallback extends AjaxCallback
{
    final ApiClient.ResultCallback listener;
    final ApiClient api;

    public VersionCallback(ApiClient apiClient, ApiClient.ResultCallback listener)
    {
      this.api = apiClient;
      this.listener = listener;
    }

    @Override
    public final void callback(String url, Object result, AjaxStatus status)
    {
      JSONObject json = (JSONObject)result;
      
      // No fields are read here, so comparing any version data in the object is up to the
      // listener.
      if (json != null)
      {
    	  listener.onResult(45, json);
          return;
      }
      
      StringBuilder sb = new StringBuilder();
      sb.append("requestGetVersion() 's JSON data is NULL - error code : ");
      sb.append(status.getCode());

      this.listener.onResult(45, null);
    }
}
