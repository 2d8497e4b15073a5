/*
 * Maps a JSON array of visitor records onto RequestInfo objects and gives the list to the listener
 * with code 53, or null when no array arrived.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.RequestInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class VisitorListCallback extends AjaxCallback{
	
	final ApiClient api;
	final ApiClient.ResultCallback listener;
	
	VisitorListCallback( ApiClient api, ApiClient.ResultCallback listener ){
		this.api = api;
		this.listener = listener;
	}
	
	@Override
	public void callback(String url, Object ob, AjaxStatus status) {

		JSONArray jsonArray = (JSONArray) ob;
		
		if( jsonArray != null ){
			ArrayList<RequestInfo> lists = new ArrayList<RequestInfo>();

			try {
				
				for(int i=0,n= jsonArray.length(); i <n; i++){
					RequestInfo p = new RequestInfo();
				
					JSONObject json = jsonArray.getJSONObject(i);
					p.id = json.getLong( "id" );
					p.registDate = json.getLong( "reg_date" );
					p.userId = json.getLong( "user_id" );
					p.userName = json.getString( "user_name" );
					// status is filled from user_age, and isHot from the boolean chk_follow.
					p.status = json.getInt( "user_age" );
					// A JSON null user_photo becomes an empty string instead of throwing, so a
					// present photo string or "" is stored.
					p.userPhoto = json.isNull( "user_photo" ) ? "" : json.getString( "user_photo" );
					p.isHot = json.getBoolean("chk_follow");
					
					lists.add( p );
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs after the catch, so a bad record still delivers the records read before it; an
			// empty array delivers an empty list.
			listener.onResult( 53, lists);
			
		}else{
			listener.onResult( 53, null);
		}
	}
}
