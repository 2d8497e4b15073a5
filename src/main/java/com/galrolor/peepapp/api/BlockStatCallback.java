/*
 * Forwards the JSON object answer of an AndroidQuery request to the listener under code 56. When
 * no object came back, the listener receives null with that same code.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

final class BlockStatCallback extends AjaxCallback
{
    final ApiClient.ResultCallback listener;
    final ApiClient api;

    BlockStatCallback(ApiClient apiClient, ApiClient.ResultCallback listener)
    {
      this.api = apiClient;
      this.listener = listener;
    }

    @Override
    public final void callback(String url, Object result, AjaxStatus status)
    {
      JSONObject json = (JSONObject)result;

      // The object is passed on unparsed, so the listener reads any fields itself. Both branches
      // make exactly one onResult call, and only this branch carries a non-null value.
      if (json != null)
      {
        this.listener.onResult(56, json);
        return;
      }
      else
      {    	  

          StringBuilder sb = new StringBuilder();
            sb.append("requestPostBlockStat() 's JSON data is NULL - error code : ");
            sb.append(status.getCode());

            this.listener.onResult(56, null);
      }
    }
}
