package com.galrolor.peepapp.api;

import com.androidquery.a.c;
import com.androidquery.a.d;

import org.json.JSONObject;

/**
 * Passes the version object to the listener unparsed under code 45, or null when there is no JSON.
 */
public final class VersionCallback extends c
{
    final ApiClient.ResultCallback listener;
    final ApiClient api;

    public VersionCallback(ApiClient apiClient, ApiClient.ResultCallback listener)
    {
      this.api = apiClient;
      this.listener = listener;
    }

    @Override
    public final void a(String url, Object result, d status)
    {
      JSONObject json = (JSONObject)result;
      
      if (json != null)
      {
    	  listener.onResult(45, json);
          return;
      }
      
      StringBuilder sb = new StringBuilder();
      sb.append("requestGetVersion() 's JSON data is NULL - error code : ");
      sb.append(status.a);

      this.listener.onResult(45, null);
    }
}
