/*
 * Delivers a JSON object answer to the listener under code 42 only when its retVal is 1. When no
 * object came back, it delivers null.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

public final class SelectedTodayPhotoListCallback extends AjaxCallback
{
    final ApiClient.ResultCallback listener;
    final ApiClient api;

    public SelectedTodayPhotoListCallback(ApiClient apiClient, ApiClient.ResultCallback listener)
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
        // A retVal other than 1 gives no call. A missing or non-numeric retVal throws, and the
        // exception is only printed. In both cases the listener waits without a reply.
        try {
        	   int retVal = json.getInt("retVal");
               
               if(retVal == 1)
                 listener.onResult(42, json);
        } catch (JSONException e) {
			e.printStackTrace();
		}

        return;
      }
      else
      {    	  
    	  StringBuilder sb = new StringBuilder();
          sb.append("requestSelectedTodayPhotoList() 's JSON data is NULL - error code : ");
          sb.append(status.getCode());
          // Null is reported only for the case where no JSON object was produced.
          listener.onResult(42, null);
      }     
    }
}
