/*
 * Reads photo details from a JSON array into one PhotoInfo and passes it to the listener with code
 * 9, or null if no array arrived or any field fails to parse.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.PhotoInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PhotoInfoCallback extends AjaxCallback{
	
	final ApiClient api;
	final ApiClient.ResultCallback listener;
	
	PhotoInfoCallback( ApiClient api, ApiClient.ResultCallback listener ){
		this.api = api;
		this.listener = listener;
	}
	
	@Override
	public void callback(String url, Object ob, AjaxStatus status) {

		JSONArray jsonArray = (JSONArray) ob;
		
		if( jsonArray != null ){
			PhotoInfo p = new PhotoInfo();

			try {
				
				for(int i=0; i< jsonArray.length(); i++){
					JSONObject json = jsonArray.getJSONObject(i);
					
					p.photoId = json.getLong( "id" );
					p.categoryId = json.getInt("cate_id");
					p.userId = json.getLong( "user_id" );
					p.userName = json.getString( "user_name" );
					p.userPhoto = json.getString( "user_photo" );
					p.userGender = json.getInt( "user_gender" );
					// sortOrder is filled from user_age, and isBlocked from the boolean chk_match.
					p.sortOrder = json.getInt( "user_age" );
					p.imagePath = json.getString( "filepath" ) + json.getString( "filename" );
					p.registDate = json.getLong( "reg_date" );
					p.isBlocked = json.getBoolean( "chk_match" );
					// An fb_on of 1 makes the photo public, any other number makes it not public.
					p.isPublic = json.getInt( "fb_on" )==1;
						
				}
				
				// Reached only after every element parsed; an empty array gives the listener a
				// PhotoInfo holding its default field values.
				listener.onResult( 9, p);
				
			} catch (JSONException e) {
				// One failed field anywhere sends null rather than a partly filled object.
				listener.onResult( 9, null);
				e.printStackTrace();
			}
			
		}else{
			listener.onResult( 9, null);

		}
	}
}
