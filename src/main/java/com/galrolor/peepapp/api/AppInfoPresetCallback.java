/*
 * Hands the JSON object from an AndroidQuery request straight to the listener under code 63. When
 * no object arrived, it passes null instead, so the listener sees one call either way.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

final class AppInfoPresetCallback extends AjaxCallback
{
    final ApiClient.ResultCallback listener;
    final ApiClient api;

    AppInfoPresetCallback(ApiClient apiClient, ApiClient.ResultCallback listener)
    {
      this.api = apiClient;
      this.listener = listener;
    }

    @Override
    public final void callback(String url, Object result, AjaxStatus status)
    {
      JSONObject json = (JSONObject)result;
      
      // Null here means AndroidQuery produced no JSONObject for the request. The status code is
      // read only on this path, and the listener gets null with the same code, 63.
      if (json != null)
      {
        listener.onResult(63, json);
        return;
      }
      else
      {    	  
    	  StringBuilder sb = new StringBuilder();
          sb.append("requestGetAppInfoPreset() 's JSON data is NULL - error code : ");
          sb.append(status.getCode());
          listener.onResult(63, null);
      }     
    }
}
