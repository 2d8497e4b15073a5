/*
 * Builds a map from each entry's list_type string to a RequestInfo holding user id, photo and a
 * flag. It delivers the map to the listener under code 75, and null when no array arrived.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.RequestInfo;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UserListMapCallback extends AjaxCallback
{
    final ApiClient.ResultCallback listener;
    final ApiClient api;

    UserListMapCallback(ApiClient apiClient, ApiClient.ResultCallback listener)
    {
      this.api = apiClient;
      this.listener = listener;
    }

    @Override
    public final void callback(String url, Object result, AjaxStatus status)
    {
      JSONArray json = (JSONArray)result;

      if (json != null)
      {
          HashMap infos = new HashMap();
          // getJSONObject throws for an element that is not an object. That ends the loop, and the
          // map built so far is still sent.
          try {
    	  for (int i = 0; i < json.length(); i++) 
		{
				JSONObject jobject = json.getJSONObject(i);
				
				if(jobject == null)
			          continue;
					
					if(jobject.optString("list_type") == null)
					  continue;
					
					RequestInfo rinfo = new RequestInfo();
					// optString, optLong and optString fall back to defaults when a key is
					// missing, so absent keys produce no exception.
					rinfo.listType = jobject.optString("list_type");
					rinfo.userId = jobject.optLong("user_id");
					rinfo.userPhoto = jobject.optString("user_photo");
					// isFollowing is true only when user_photo_block equals 1.
					rinfo.isFollowing = jobject.optLong("user_photo_block")==1;

					// Entries with the same list_type overwrite each other. For example, two "A"
					// entries leave only the later one in the map.
					infos.put(rinfo.listType, rinfo);					
          }
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	  
	      listener.onResult(75, infos);
          return;
      }
      else
      {         	  
    	  StringBuilder sb = new StringBuilder();
          sb.append("requestGetNewCount() 's JSON data is NULL - error code : ");
          sb.append(status.getCode());

          this.listener.onResult(75, null);
      }     
    }
}
