/*
 * Builds a UserInfo from the login reply through loadProfile and delivers it to the listener with
 * code 3, or delivers null when no reply object exists.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginCallback extends AjaxCallback{

	final ApiClient api;
	final ApiClient.ResultCallback listener;
	
	LoginCallback( ApiClient api, ApiClient.ResultCallback listener ){
		this.api = api;
		this.listener = listener;
		
	}
	
	@Override
	public void callback(String url, Object ob, AjaxStatus status) {

		JSONObject json = (JSONObject) ob;
		// Made before the null check; a JSONException from loadProfile is only printed, and this
		// same profile object is still delivered.
		UserInfo profile = new UserInfo();
		if( json != null ){
			try {
				profile.loadProfile(json );
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			listener.onResult( 3, profile);
		}else{
			listener.onResult( 3, null);
		}
		
	}

}
