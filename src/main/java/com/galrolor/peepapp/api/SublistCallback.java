/*
 * Turns a JSON array of photos into a list of PhotoInfo with id, category, owner, image path and
 * rank, then hands it to the listener with code 2; a null array hands over null.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.PhotoInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SublistCallback extends AjaxCallback{

	final ApiClient api;
	final ApiClient.ResultCallback listener;
	
	SublistCallback( ApiClient api, ApiClient.ResultCallback listener ){
		this.api = api;
		this.listener = listener;
	}
	
	@Override
	public void callback(String url, Object ob, AjaxStatus status) {
		
		JSONArray jsonArray = (JSONArray) ob;
		// Built before the null check so that a parse failure partway still delivers the photos
		// already added.
		ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();

		if( jsonArray != null ){
			try {
				for( int i=0, n=jsonArray.length(); i<n; i++ ){
					JSONObject json = jsonArray.getJSONObject(i);

					PhotoInfo p = new PhotoInfo();
					p.photoId = json.getLong( "id" );
					p.categoryId = json.getInt("cate_id");
					p.userId = json.getLong( "user_id" );
					p.userName = json.getString( "user_name" );
					p.imagePath = json.getString( "filepath" ) + json.getString( "filename" );
					// rank_id may be JSON null, which becomes 0 instead of throwing; otherwise its
					// long value is stored in lastUpdate.
					p.lastUpdate = json.isNull( "rank_id" ) ? 0 : json.getLong( "rank_id" );
					
					photos.add( p );
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			listener.onResult( 2, photos);
			
		}else{
			listener.onResult( 2, null);
		}
		
	}
}
