/*
 * Turns a JSON array of entries into a list of CommentInfo2 objects and delivers it to the
 * listener under code 6. Some keys are always read and others are read only when present. When no
 * array came back, the listener gets null.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.CommentInfo2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedBackCallback extends AjaxCallback
{
    final ApiClient.ResultCallback listener;
    final ApiClient api;

    public FeedBackCallback(ApiClient apiClient, ApiClient.ResultCallback listener)
    {
    	this.api = apiClient;
        this.listener = listener;
    }

    @Override
    public final void callback(String url, Object result, AjaxStatus status)
    {
      JSONArray jsonArray = (JSONArray)result;
      // The list is created up front, so an empty array still yields an empty, non-null list.
      ArrayList infos = new ArrayList();
      
      if (jsonArray != null)
      {        
          // The try wraps the whole loop, so the first JSONException ends parsing. For example, if
          // the third of five entries lacks user_name, only the first two objects are in the list
          // that is sent.
          try {
    	  for (int i = 0; i < jsonArray.length(); i++) 
    	  {
		        JSONObject json = jsonArray.getJSONObject(i);
		        CommentInfo2 info = new CommentInfo2();
		        
		        // Keys map onto fields as written: "id" fills commentType and "type_id" fills
		        // likeCount. These seven keys (id, type_id, user_id, user_name, user_photo,
		        // feed_photoid, reg_date) are required, and any one missing throws.
		        info.commentType = json.getInt("id");
		        info.likeCount = json.getInt("type_id");
		        info.userId = json.getLong("user_id");
		        info.userName = json.getString("user_name");
		        
		        info.userPhoto = json.getString("user_photo");
		        // Each guarded key is assigned only when present and non-null. Otherwise its field
		        // keeps the value CommentInfo2 was built with.
		        if(!json.isNull("u_id"))
		    	  info.otherUserId = json.getLong("u_id");

		        if(!json.isNull("u_name"))
			      info.otherUserName = json.getString("u_name");

		        if(!json.isNull("u_photo"))
				      info.otherUserPhoto = json.getString("u_photo");
		        
		        info.photoId = json.getLong("feed_photoid");
		        if(!json.isNull("feed_photocate"))
		          info.status = json.getInt("feed_photocate");
		        	
		        if(!json.isNull("feed_photo"))
			      info.commentText = json.getString("feed_photo");

		        if(!json.isNull("isdelete"))
			      info.deleted = json.getBoolean("isdelete");		
		        
		        if(!json.isNull("chk_match"))
			      info.isMine = json.getBoolean("chk_match");
		        
		        if(!json.isNull("badge_id"))
			      info.badgeId = json.getInt("badge_id");
		        
		        info.registDate = json.getLong("reg_date");
		        infos.add(info);
          }
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	  
	      // This call happens after a full or a cut-short parse, so the size of the list is the
	      // only sign of how far parsing got.
	      listener.onResult(6, infos);
          return;
      }
        else
        {
        	StringBuilder sb = new StringBuilder();
        	sb.append("requestFeedBack() 's JSON data is NULL - error code : ");
              sb.append(status.getCode());
              this.listener.onResult(6, null);
        }
    }
}
