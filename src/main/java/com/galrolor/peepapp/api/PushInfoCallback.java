/*
 * Passes the JSON object answer of a push info request to the listener under code 78. When no
 * object arrived, it passes null with the same code.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

final class PushInfoCallback extends AjaxCallback
{
    final ApiClient.ResultCallback listener;
    final ApiClient api;

    PushInfoCallback(ApiClient apiClient, ApiClient.ResultCallback listener)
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
         // The text built here is not passed anywhere, so only the onResult call below affects
         // callers.
         StringBuilder sb = new StringBuilder();
         sb.append("requestGetPushInfo() onNetworkFinish json = ");
         sb.append(json.toString());

        // The object goes out unparsed, and the listener reads its keys.
        listener.onResult(78, json);
        return;
      }
      else
      {

      	  StringBuilder sb = new StringBuilder();
           sb.append("requestGetPushInfo() 's JSON data is NULL - error code : ");
           sb.append(status.getCode());
           // The listener is called on both branches, with null marking the branch where no object
           // was produced.
           listener.onResult(78, null);
      }
    }
}
