/*
 * Parses a JSON array of photos into PhotoInfo items carrying photo, category and user ids, the
 * user name and an image path. The list is reported under code 20, or null under 20 when no array
 * arrived.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.PhotoInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PhotoListCallback extends AjaxCallback {
    final ApiClient service;
    final ApiClient.ResultCallback listener;

    public PhotoListCallback(ApiClient service, ApiClient.ResultCallback listener) {
        super();
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void callback(String urlstring, Object data, AjaxStatus status) {
        JSONArray json_data = (JSONArray) data;
        PhotoInfo item;
        ArrayList<PhotoInfo> array_data = new ArrayList<>();
        if(json_data != null) {
            try {
                for(int i = 0; i < json_data.length(); i++) {
                    JSONObject json_content = json_data.getJSONObject(i);
                    item = new PhotoInfo();
                    item.photoId = json_content.getLong("id");
                    item.categoryId = json_content.getInt("cate_id");
                    item.userId = json_content.getLong("user_id");
                    item.userName = json_content.getString("user_name");
                    // The path is a plain concatenation of filepath and filename, so filepath must
                    // end with its own separator. For example, "img/" and "a.jpg" give
                    // "img/a.jpg".
                    item.imagePath = json_content.getString("filepath") + json_content.getString("filename");

                    array_data.add(item);
                }
            } catch (JSONException e) {
                // A strict getter failure stops parsing at that element, and the earlier photos
                // are still delivered.
                e.printStackTrace();
            }
			listener.onResult(20, array_data);
        } else {
			listener.onResult(20, null);
        }
    }
}
