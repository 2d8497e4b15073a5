/*
 * Parses a JSON array answer into PhotoInfo objects holding the photo id, cate_id, user_id and an
 * image path. It delivers the list to the listener under code 32, or null when no array came back.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.PhotoInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IdealListCallback extends AjaxCallback
{
    final ApiClient.ResultCallback listener;
    final ApiClient api;

    public IdealListCallback(ApiClient apiClient, ApiClient.ResultCallback listener)
    {
      this.api = apiClient;
      this.listener = listener;
    }

    @Override
    public final void callback(String url, Object result, AjaxStatus status)
    {
      JSONArray jsonArray = (JSONArray)result;
      // The list exists before parsing, so an empty array produces an empty list rather than null.
      ArrayList infos = new ArrayList();
      
      if (jsonArray != null)
      {
          // The try encloses the entire loop, so the first entry that lacks one of the five keys
          // stops parsing. Entries before it stay in the list, and that list is still delivered.
          try {
          for (int i = 0; i < jsonArray.length(); i++) 
    	  {
				JSONObject json = jsonArray.getJSONObject(i);
				
				PhotoInfo info = new PhotoInfo();
	            info.photoId = json.getLong("id");
	            info.categoryId = json.getInt("cate_id");
	            info.userId = json.getLong("user_id");
	            // The two strings are joined with no separator added. For example, "img/2/" +
	            // "a.jpg" gives "img/2/a.jpg", so the path value must already end with its own
	            // separator.
	            info.imagePath = (json.getString("filepath") + json.getString("filename"));	            
	            infos.add(info);
          }
			} catch (JSONException e) {
				e.printStackTrace();
			}          
    	  
	      listener.onResult(32, infos);
          return;
      }
      else
      {      	  
    	  StringBuilder sb = new StringBuilder();
          sb.append("requestGetIdealList() 's JSON data is NULL - error code : ");
          sb.append(status.getCode());
          this.listener.onResult(32, null);
      }
    }
}
