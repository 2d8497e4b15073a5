/*
 * Sends the retVal from the report reply to the listener under code 34, and null when no JSON
 * object came back.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PostReport 결과 처리를 하는 콜백 
 *
 */
public final class PostReportCallback extends AjaxCallback{
	
	final ApiClient api;
	final ApiClient.ResultCallback listener;
	
	public PostReportCallback( ApiClient api, ApiClient.ResultCallback listener ){
		this.api = api;
		this.listener = listener;
	}
	
	@Override
	public void callback(String url, Object ob, AjaxStatus status) {

		// The AQuery request must ask for a JSONObject, since any other result type fails this
		// cast with a ClassCastException.
		JSONObject json = (JSONObject) ob;
		if( json != null ){

			int ret;
			try {
				ret = json.getInt( "retVal" );
				listener.onResult( 34, ret);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else{
			listener.onResult( 34, null);
		}
	}

}
