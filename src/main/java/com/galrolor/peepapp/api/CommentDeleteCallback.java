/*
 * Handles the reply to a comment deletion: reads retVal, shows a short toast for the values 1, 2
 * and 3, then reports retVal to the listener under code 38; a missing reply reports null instead.
 */
package com.galrolor.peepapp.api;

import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CommentDelete 결과 처리를 하는 콜백 
 *
 */
public final class CommentDeleteCallback extends AjaxCallback{
	
	final ApiClient api;
	final ApiClient.ResultCallback listener;
	
	public CommentDeleteCallback( ApiClient api, ApiClient.ResultCallback listener ){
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
				// Value 1 shows the comment-check string, 2 and 3 both fall back to the common
				// unknown message, and any other value shows no toast.
				if( ret==1){	// Comment Check
					AppUtils.showToast (api.context, api.context.getString( R.string.main_comment_check ), Toast.LENGTH_SHORT );
					
				}else if( ret==2){ // Unknown
					AppUtils.showToast (api.context, api.context.getString( R.string.common_unknown ), Toast.LENGTH_SHORT);
					
				}else if( ret==3){
					AppUtils.showToast (api.context, api.context.getString( R.string.common_unknown ), Toast.LENGTH_SHORT);
				}
				
				// Runs after any toast, so the listener sees retVal for every readable value,
				// including those that raised no toast.
				listener.onResult( 38, ret);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else{
			listener.onResult( 38, null);
		}
	}
}
