/*
 * Parses a JSON array of photos into PhotoInfo objects and reports the list to the listener with
 * code 65, or null when no array arrived; an empty array yields an empty list, not null.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.PhotoInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PhotoCertList 결과 처리 콜백
 *
 */
final class PhotoCertListCallback extends AjaxCallback{
	
	final ApiClient api;
	final ApiClient.ResultCallback listener;

	PhotoCertListCallback( ApiClient api, ApiClient.ResultCallback listener ){
		this.api = api;
		this.listener = listener;
	}

	@Override
	public void callback(String url, Object ob, AjaxStatus status) {
		JSONArray jsonArray = (JSONArray) ob;
		
		// Allocated up front so that a parse error midway still leaves the photos read so far for
		// the listener.
		ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();

		if( jsonArray != null ){

			try {
				
				for( int i=0, n=jsonArray.length(); i<n; i++ ){
					JSONObject json = jsonArray.getJSONObject( i );
					PhotoInfo p = new PhotoInfo();
					p.photoId = json.getLong( "id" );
					p.categoryId = json.getInt("cate_id");
					p.userId = json.getLong( "user_id" );
					p.userName = json.getString( "user_name" );
					p.userPhoto = json.getString( "user_photo" ); 
					// sortOrder and requested are not read from the reply; each photo gets 0 and
					// false.
					p.sortOrder = 0;
					p.requested = false;
					// The path joins filepath and filename with no separator, e.g. "/img/" and
					// "a.jpg" give "/img/a.jpg", so filepath has to end with its own slash.
					p.imagePath = json.getString( "filepath" ) + json.getString( "filename" );
					p.countLike = json.getInt( "cnt_like" );
					p.countComment = json.getInt( "cnt_cmt" );
					// An fb_on of 1 marks the photo public; 0 or any other number marks it not
					// public.
					p.isPublic = json.getInt( "fb_on" ) == 1;
					
					photos.add( p );
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			listener.onResult( 65, photos);
			
		}else{
			listener.onResult( 65, null);
		}
	}

}
