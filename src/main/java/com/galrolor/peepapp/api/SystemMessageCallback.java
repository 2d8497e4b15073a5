/*
 * Reads retVal from a JSON object answer and gives it to the listener under code 69. Whenever no
 * value can be obtained, it gives null instead.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

final class SystemMessageCallback extends AjaxCallback
{
    final ApiClient.ResultCallback listener;
    final ApiClient api;

    SystemMessageCallback(ApiClient apiClient, ApiClient.ResultCallback listener)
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
				// The int is autoboxed to an Integer by the onResult call on the next line.
				int i = json.getInt("retVal");
				listener.onResult(69, i);
		} catch (JSONException e) {
			e.printStackTrace();
			// Here a missing or unreadable retVal still produces a call, with null. So both
			// failure kinds, no object and no usable retVal, look the same to the listener.
			listener.onResult(69, null);
		}
          return;
      }
      else
      {    	  

          StringBuilder sb = new StringBuilder();
            sb.append("requestSystemMessage() 's JSON data is NULL - error code : ");
            sb.append(status.getCode());

            this.listener.onResult(69, null);
      }
    }
}
