/*
 * Reads the gift-shop category list, a JSON array whose final element is a status object rather
 * than a category. When that element's retVal is 1, every earlier element becomes a CategoryInfo;
 * otherwise the list stays empty. The listener gets the list under code 24, or null when no array
 * arrived.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.CategoryInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GiftShopListCallback extends AjaxCallback {

    final ApiClient service;
    final ApiClient.ResultCallback listener;

    public GiftShopListCallback(ApiClient service, ApiClient.ResultCallback listener) {
        super();
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void callback(String urlstring, Object data, AjaxStatus status) {
        JSONArray json_data = (JSONArray) data;
        CategoryInfo info;
        ArrayList<CategoryInfo> array_data = new ArrayList<CategoryInfo>();
        if(json_data != null) {
            try {
                // the last element carries the result code
            	JSONObject json_result = json_data.getJSONObject(json_data.length()-1);
                if(json_result.getInt("retVal") == 1) {
                	// The bound length()-1 skips the status element, so a four-element array
                	// yields three categories. sortOrder is filled from the gem key.
                	for(int i = 0; i < json_data.length()-1; i++) {
                		JSONObject json_content = json_data.getJSONObject(i);
                    	info = new CategoryInfo();
                    	info.categoryId = json_content.getInt("id");
                    	info.sortOrder = json_content.getInt("gem");
                    	array_data.add(info);
                    }
                }
            } catch (JSONException e) {
                // An empty array makes the index above -1, so getJSONObject throws; a missing
                // retVal throws the same way. In both cases this catch leaves an empty list to be
                // reported.
                e.printStackTrace();
            }
			listener.onResult(24, array_data);
        } else {
			listener.onResult(24, null);
		}
    }
}
