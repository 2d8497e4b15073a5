package com.galrolor.peepapp.api;

import com.androidquery.a.c;
import com.androidquery.a.d;

import org.json.JSONObject;

/**
 * UploadIdeal 결과 처리를 하는 콜백 
 *
 */
public final class UploadIdealCallback extends c{
	
	final ApiClient api;
	final ApiClient.ResultCallback listener;
	
	public UploadIdealCallback( ApiClient api, ApiClient.ResultCallback listener ){
		this.api = api;
		this.listener = listener;
	}
	
	@Override
	public void a(String url, Object ob, d status) {

		// The cast assumes the request asked for a JSON object; code 40 carries either that object
		// or null.
		JSONObject json = (JSONObject) ob;
		if( json != null ){
			
			listener.onResult( 40, (Object)json);
			
		}else{
			new StringBuilder("requestUploadIdeal() 's JSON data is NULL - error code : ").append(status.a);
			listener.onResult( 40, (Object)null);
		}
	}
}
