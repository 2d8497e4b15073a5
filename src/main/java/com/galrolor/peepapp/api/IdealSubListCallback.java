/*
 * Builds a list of PhotoInfo from a JSON array answer, keeping the id, user_id and joined file
 * path of each entry. It reports the list to the listener under code 33, and null when no array
 * was received.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.PhotoInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class IdealSubListCallback extends AjaxCallback
{
    final ApiClient.ResultCallback listener;
    final ApiClient api;

    IdealSubListCallback(ApiClient apiClient, ApiClient.ResultCallback listener)
    {
      this.api = apiClient;
      this.listener = listener;
    }

    @Override
    public final void callback(String url, Object result, AjaxStatus status)
    {
      JSONArray jsonArray = (JSONArray)result;
      ArrayList infos = new ArrayList();
      
      if (jsonArray != null)
      {
          // One try covers every iteration, so a missing key in entry k drops entry k and all
          // entries after it. The entries before k are kept and sent.
          try {
          for (int i = 0; i < jsonArray.length(); i++) 
    	  {
				JSONObject json = jsonArray.getJSONObject(i);
				
				PhotoInfo info = new PhotoInfo();
	            info.photoId = json.getLong("id");
	            info.userId = json.getLong("user_id");
	            // The filename is appended directly after filepath without a separator, so the
	            // joined value is only as well-formed as the two server strings.
	            info.imagePath = json.getString("filepath") + json.getString("filename");	  	        
	            infos.add(info);
          }
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	  
	      // An empty array reaches here with an empty list, which is distinct from the null sent
	      // on failure.
	      listener.onResult(33, infos);
          return;
      }
      else
      {
    	  StringBuilder sb = new StringBuilder();
          sb.append("requestGetIdealSubList() 's JSON data is NULL - error code : ");
          sb.append(status.getCode());

          this.listener.onResult(33, null);
      }
    }
}
