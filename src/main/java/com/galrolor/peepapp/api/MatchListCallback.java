/*
 * Converts a JSON array answer into PhotoInfo objects carrying photo, category, user, age, image,
 * visibility and gender data. It delivers them to the listener under code 58, and null when no
 * array arrived.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.PhotoInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MatchListCallback extends AjaxCallback
{
    final ApiClient.ResultCallback listener;
    final ApiClient api;

    public MatchListCallback(ApiClient apiClient, ApiClient.ResultCallback listener)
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
          // A single try surrounds the loop, so any missing or mistyped key ends parsing there.
          // The entries already added are still reported.
          try {
          for (int i = 0; i < json.length(); i++) 
    	  {
				JSONObject json2 = json.getJSONObject(i);
				
				PhotoInfo info = new PhotoInfo();	            
	            info.photoId = json2.getLong("id");
	            info.categoryId = json2.getInt("cate_id");
	            info.userId = json2.getLong("user_id");
	            info.userName = json2.getString("user_name");
	            info.userPhoto = json2.getString("user_photo");
	            // The "age" key is stored in the sortOrder field.
	            info.sortOrder = json2.getInt("age");
	            // Both parts are required, and they are concatenated as is, e.g. "p/" + "x.png"
	            // gives "p/x.png".
	            info.imagePath = json2.getString("filepath") + json2.getString("filename");
	            // Only the value 1 sets isPublic. Values 0 or 2 give false, and a missing fb_on
	            // throws, which ends the loop.
	            info.isPublic = json2.getInt("fb_on")==1;
	            info.userGender = json2.getInt("user_gender");
	            
	            arr.add(info);
          }
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	  
	      // Reached after either a full or a cut-off parse, so callers cannot tell the two apart
	      // except by the list size.
	      listener.onResult(58, arr);
          return;
      }
      
      StringBuilder sb = new StringBuilder();
      sb.append("requestGetMatchList() 's JSON data is NULL - error code : ");
      sb.append(status.getCode());

      this.listener.onResult(58, null);
    }
}
