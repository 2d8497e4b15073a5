/*
 * Forwards the JSON object answer of a request to the listener under code 48. When nothing came
 * back, it forwards null under the same code.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

final class OutChatroomCallback extends AjaxCallback
{
    final ApiClient.ResultCallback listener;
    final ApiClient api;

    OutChatroomCallback(ApiClient apiClient, ApiClient.ResultCallback listener)
    {
      this.api = apiClient;
      this.listener = listener;
    }

    @Override
    public final void callback(String url, Object result, AjaxStatus status)
    {
      JSONObject json = (JSONObject)result;

      // The object is not inspected, so checks such as retVal are left to the listener. Exactly
      // one onResult call happens per response.
      if (json != null)
      {
        this.listener.onResult(48, json);
        return;
      }
      else
      {    	  

      	  StringBuilder sb = new StringBuilder();
           sb.append("requestPostOutChatroom() 's JSON data is NULL - error code : ");
           sb.append(status.getCode());

           this.listener.onResult(48, null);
      }
    }
}
