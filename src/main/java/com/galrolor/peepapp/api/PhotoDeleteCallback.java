/*
 * Delivers the retVal of a photo-deletion reply to the listener with code 35; when the reply is
 * null or its retVal can't be read as an int, the listener gets null.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PhotoDelete 결과 처리를 하는 콜백 
 *
 */
public final class PhotoDeleteCallback extends AjaxCallback{
	
	final ApiClient api;
	final ApiClient.ResultCallback listener;
	
	public PhotoDeleteCallback( ApiClient api, ApiClient.ResultCallback listener ){
		this.api = api;
		this.listener = listener;
	}
	
	@Override
	public void callback(String url, Object ob, AjaxStatus status) {

		JSONObject json = (JSONObject) ob;
		if( json != null ){

			int ret;
			try {
				ret = json.getInt( "retVal" );
				listener.onResult( 35, ret);
				
			} catch (JSONException e) {
				// Printed, then still reported as null, so the listener hears back on this path
				// too.
				e.printStackTrace();
				listener.onResult( 35, null);
			}
			
		}else{
			listener.onResult( 35, null);
		}
	}
}
