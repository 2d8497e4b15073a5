/*
 * Turns a JSON array of photo-like entries into PhotoPreview items holding the entry id, user id,
 * user name and the user_photo path. The list goes to the listener under code 7; no array means
 * null under code 7.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.PhotoPreview;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PhotoLikeListCallback extends AjaxCallback {
    final ApiClient service;
    final ApiClient.ResultCallback listener;

    public PhotoLikeListCallback(ApiClient service, ApiClient.ResultCallback listener) {
        super();
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void callback(String urlstring, Object data, AjaxStatus status) {
        JSONArray json_data = (JSONArray) data;
        PhotoPreview item;
        ArrayList<PhotoPreview> array_data = new ArrayList<>();
        if(json_data != null) {
            try {

                for(int i = 0; i < json_data.length(); i++) {
                    JSONObject json_content = json_data.getJSONObject(i);
                    item = new PhotoPreview();
                    // These getters throw on a missing or wrongly typed key, which ends the loop.
                    // The catch then lets the partial list, holding only earlier entries, reach
                    // the listener.
                    item.photoId = json_content.getLong("id");
                    item.userId = json_content.getLong("user_id");
                    item.userName = json_content.getString("user_name");
                    item.imagePath = json_content.getString("user_photo");

                    array_data.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listener.onResult(7, array_data);
        } else {
            listener.onResult(7, null);
        }
    }
}
