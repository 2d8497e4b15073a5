package com.galrolor.peepapp.api;

import com.androidquery.a.c;
import com.androidquery.a.d;

import org.json.JSONObject;

/**
 * Takes no listener, so the reply to the view post is never reported to a caller.
 */
final class PostViewCallback extends c
{
    final ApiClient api;

    PostViewCallback(ApiClient apiClient)
    {
      this.api = apiClient;
    }

    @Override
    public final void a(String url, Object result, d status)
    {
      JSONObject json = (JSONObject)result;

      if (json != null)
      {
        return;
      }
      else
      {    	  

          StringBuilder sb = new StringBuilder();
            sb.append("requestPostView() 's JSON data is NULL - error code : ");
            sb.append(status.a);
      }
    }
}
