/*
 * Maps a JSON array answer to PhotoInfo objects with photo id, category, user id, user name and a
 * joined image path. It passes the list to the listener under code 41, and null when no array
 * arrived.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.PhotoInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TodayPeepListCallback extends AjaxCallback
{
    final ApiClient.ResultCallback listener;
    final ApiClient api;

    public TodayPeepListCallback(ApiClient apiClient, ApiClient.ResultCallback listener)
    {
    	this.api = apiClient;
        this.listener = listener;
    }

    @Override
    public final void callback(String url, Object result, AjaxStatus status)
    {
      JSONArray jsonArray = (JSONArray)result;
      // Created before the null check, so an empty array gives an empty list and not null.
      ArrayList infos = new ArrayList();
      
      if (jsonArray != null)
      {        
          // The try encloses the loop, so the first entry that lacks any of the six keys it reads
          // stops parsing. The earlier entries are kept and delivered.
          try {
    	  for (int i = 0; i < jsonArray.length(); i++) 
    	  {
				JSONObject json = jsonArray.getJSONObject(i);
				PhotoInfo info = new PhotoInfo();
				info.photoId = json.getLong("id");
				info.categoryId = json.getInt("cate_id");
				info.userId = json.getLong("user_id");
				info.userName = json.getString("user_name");
				// filepath and filename are concatenated directly, e.g. "u/9/" + "p.jpg" gives
				// "u/9/p.jpg".
				info.imagePath = json.getString("filepath")+json.getString("filename");
				
				infos.add(info);
          }
			} catch (JSONException e) {
				e.printStackTrace();
			}         
    	  
	      listener.onResult(41, infos);
          return;
      }
        else
        {
        	StringBuilder sb = new StringBuilder();
        	sb.append("requestGetTodayPeepList() 's JSON data is NULL - error code : ");
              sb.append(status.getCode());
              this.listener.onResult(41, null);
        }
    }
}
