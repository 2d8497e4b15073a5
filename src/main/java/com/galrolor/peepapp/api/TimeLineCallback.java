/*
 * Parses a JSON array answer into PhotoInfo entries with photo, user, age, image, date and match
 * data. It delivers them to the listener under code 1, or null when no array came back.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.PhotoInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TimeLineCallback extends AjaxCallback
{
    final ApiClient.ResultCallback listener;
    final ApiClient api;

    TimeLineCallback(ApiClient apiClient, ApiClient.ResultCallback listener)
    {
      this.api = apiClient;
      this.listener = listener;
    }

    @Override
    public final void callback(String url, Object result, AjaxStatus status)
    {
      JSONArray jsonArray = (JSONArray)result;

      if (jsonArray != null)
      {
          // The list is allocated only once an array is known to exist. An empty array still
          // yields an empty list.
          ArrayList<PhotoInfo> infos = new ArrayList();
          // The try wraps the loop, so a missing required key stops parsing with the earlier
          // entries kept. For example, [ok, ok, {"id":null}, ok] also stops at index 2 and sends
          // two items.
          try {
    	  for (int i = 0; i < jsonArray.length(); i++) 
		{
				JSONObject json = jsonArray.getJSONObject(i);
				PhotoInfo info = new PhotoInfo();
				// an entry without an id ends the list
				if (json.isNull("id")) break;
				info.photoId = json.getLong("id");
				info.categoryId = json.getInt("cate_id");
				info.userId = json.getLong("user_id");
				info.userName = json.getString("user_name");
				// user_age is stored in sortOrder, and chk_match is stored in isBlocked below.
				info.sortOrder = json.getInt("user_age");
				info.userPhoto = json.getString("user_photo");
				info.imagePath = json.getString("filepath")+json.getString("filename");
				info.registDate = json.getLong("reg_date");
				info.isBlocked = json.getBoolean("chk_match");
				// fb_on is optional here. When it is absent or null, isPublic keeps its initial
				// value, and when present, only 1 makes it true.
				if(!json.isNull("fb_on"))
			    	  info.isPublic = json.getInt("fb_on")==1;
			      infos.add(info);
          }
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	  
	      listener.onResult(1, infos);
          return;
      }
      else
      {         	  
    	  StringBuilder sb = new StringBuilder();
          sb.append("getTimeLine() 's JSON data is NULL - error code : ");
          sb.append(status.getCode());

          this.listener.onResult(1, null);
      }     
    }
}
