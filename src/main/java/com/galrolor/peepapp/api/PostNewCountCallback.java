/*
 * Forwards a JSON object answer to the listener under code 62, but only when its retVal equals 1.
 * When no object arrived, it sends null under that code.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

final class PostNewCountCallback extends AjaxCallback
{
    final ApiClient.ResultCallback listener;
    final ApiClient api;

    PostNewCountCallback(ApiClient apiClient, ApiClient.ResultCallback listener)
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
        try {
        	   int retVal = json.getInt("retVal");
               
               // For any other retVal, and for a missing one, which throws into the catch, the
               // listener is not called at all. Only the null-object path reports a failure.
               if(retVal == 1)
                 listener.onResult(62, json);
        } catch (JSONException e) {
			e.printStackTrace();
		}

        return;
      }
      else
      {    	  
    	  StringBuilder sb = new StringBuilder();
          sb.append("requestPostNewCount() 's JSON data is NULL - error code : ");
          sb.append(status.getCode());
          listener.onResult(62, null);
      }     
    }
}
