/*
 * Reads the first two numbers of a JSON array answer into a list and gives it to the listener
 * under code 37. When no array arrived, the listener gets null.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class GeocodeCallback extends AjaxCallback
{
    final ApiClient.ResultCallback listener;
    final ApiClient api;

    public GeocodeCallback(ApiClient apiClient, ApiClient.ResultCallback listener)
    {
      this.api = apiClient;
      this.listener = listener;
    }

    @Override
    public final void callback(String url, Object result, AjaxStatus status)
    {
      JSONArray json = (JSONArray)result;
      ArrayList arr = new ArrayList();
      
      if (json != null)
      {
        // getDouble throws when an index is missing or not numeric. Because the add calls run in
        // order, [37.5] yields a one-element list, and an empty array yields an empty list.
        try
        {
          arr.add(json.getDouble(0));
          arr.add(json.getDouble(1));
        }
        catch (JSONException e)
        {
        	e.printStackTrace();
        }
        finally
        {
          // The call sits in finally, so the listener gets the list, possibly shorter than two,
          // whether or not a JSONException was thrown.
          this.listener.onResult(37, arr);
        }
        return;
      }

      StringBuilder sb = new StringBuilder();
      sb.append("requestGeocode() 's JSON data is NULL - error code : ");
      sb.append(status.getCode());

      this.listener.onResult(37, null);
    }
}
