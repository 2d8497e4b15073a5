/*
 * Reports the retVal of a profile-photo deletion reply to the listener with code 70, and null when
 * the reply object is absent.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DeleteProfilePhoto 결과 처리를 하는 콜백 
 *
 */
public final class DeleteProfilePhotoCallback extends AjaxCallback{
	
	final ApiClient api;
	final ApiClient.ResultCallback listener;
	
	public DeleteProfilePhotoCallback( ApiClient api, ApiClient.ResultCallback listener ){
		this.api = api;
		this.listener = listener;
	}
	
	@Override
	public void callback(String url, Object ob, AjaxStatus status) {

		// A JSONObject result type is required for this cast to succeed.
		JSONObject json = (JSONObject) ob;
		if( json != null ){

			int ret;
			try {
				ret = json.getInt( "retVal" );
				listener.onResult( 70, ret);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else{
			listener.onResult( 70, null);
		}
	}
}
