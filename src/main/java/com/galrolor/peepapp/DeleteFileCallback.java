/*
 * Handles a delete response: for code 8 with a non-null response, it deletes the local file if it
 * exists and then finishes PhotoActivity with result code 99.
 */
package com.galrolor.peepapp;

import java.io.File;

import com.galrolor.peepapp.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteFileCallback implements ApiClient.ResultCallback {
	final PhotoActivity activity;
	final File file;

	DeleteFileCallback(PhotoActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public final void onResult(int responseCode, Object response) {
		if(responseCode == 8 && response != null) {
			try {
				JSONObject delInfo = (JSONObject)response;
				// A missing filepath or filename key throws JSONException here, which skips both
				// the deletion and the finish.
				String filePath = delInfo.getString("filepath");
				String fileName = delInfo.getString("filename");
				
				if(file.exists()) {
					file.delete();
				}
			
				activity.setResult(99);
				activity.finish();
			} catch(JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
