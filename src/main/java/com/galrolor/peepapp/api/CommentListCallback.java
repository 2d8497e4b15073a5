/*
 * Converts a JSON array of comments into CommentInfo objects and hands the list to the listener
 * with code 10, or null when no array arrived.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.CommentInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CommentList 결과 처리를 하는 콜백 
 *
 */
public final class CommentListCallback extends AjaxCallback{
	
	final ApiClient api;
	final ApiClient.ResultCallback listener;
	/**
	 * Created once per callback instance and only appended to, so a second call on the same
	 * instance would add to the comments already held.
	 */
	ArrayList<CommentInfo> comments;
	
	public CommentListCallback( ApiClient api, ApiClient.ResultCallback listener ){
		comments = new ArrayList<CommentInfo>();
		this.api = api;
		this.listener = listener;
	}

	@Override
	public void callback(String url, Object ob, AjaxStatus status) {

		JSONArray jsonArray = (JSONArray) ob;
		
		if( jsonArray != null ){
			
			try {
				
				// Each element must carry all seven keys; the first missing or mistyped one throws
				// and ends the loop, so the listener gets only the comments parsed before it, and
				// an empty array gives an empty list.
				for( int i=0; i<jsonArray.length(); i++ ){
					JSONObject temp = jsonArray.getJSONObject( i );
					CommentInfo comment = new CommentInfo();
					comment.id = temp.getLong("id");
					comment.photoId = temp.getLong("photo_id");
					comment.text = temp.getString("cmt_txt");
					comment.registDate = temp.getLong("reg_date");
					comment.userId = temp.getLong("user_id");
					comment.userName = temp.getString("user_name");
					comment.userPhoto = temp.getString("user_photo");
					
					comments.add( comment );
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			listener.onResult( 10, comments );
			
		}else{
			listener.onResult( 10, null );
		}
		
	}
}
