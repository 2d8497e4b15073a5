/*
 * Receives the answer of a request and delivers nothing. Since it holds no listener, a JSON
 * object, or the lack of one, only decides which branch runs.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

final class PostViewCallback extends AjaxCallback
{
    final ApiClient api;

    /**
     * The constructor takes only the ApiClient because no result is passed on.
     */
    PostViewCallback(ApiClient apiClient)
    {
      this.api = apiClient;
    }

    @Override
    public final void callback(String url, Object result, AjaxStatus status)
    {
      JSONObject json = (JSONObject)result;

      // A received object ends processing without being read.
      if (json != null)
      {
        return;
      }
      else
      {    	  

          StringBuilder sb = new StringBuilder();
            sb.append("requestPostView() 's JSON data is NULL - error code : ");
            sb.append(status.getCode());
      }
    }
}
