/*
 * Splits a JSON object holding four user lists into a map from index to a list of UserInfo briefs.
 * The map goes to the listener under code 72, or null under 72 when no object arrived.
 */
package com.galrolor.peepapp.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galrolor.peepapp.Data.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserAllListCallback extends AjaxCallback {

	final ApiClient service;
	final ApiClient.ResultCallback listener;

	public UserAllListCallback(ApiClient service, ApiClient.ResultCallback listener) {
		super();
		this.service = service;
		this.listener = listener;
	}
	
	@Override
	public final void callback(String urlstring, Object data, AjaxStatus status) {
        JSONObject json_data = (JSONObject) data;
        UserInfo item;
        HashMap<Integer, ArrayList<UserInfo>> hash_data = new HashMap<>();
        if(json_data != null) {
            try {
                String endPointName = "list_0";
                // Key names are list_0 plus the index, so index 2 reads list_02 and is stored
                // under map key 1. A missing key gives an empty list, which is still stored.
                for (int key_index = 1; key_index <= 4; key_index++) {
					String keyName = endPointName + key_index;
					JSONArray json_array_list = json_data.optJSONArray(String.valueOf(keyName));  // ex. [ "list_01", "list_02", ... ]
					ArrayList<UserInfo> array_data = new ArrayList<>();
                    if(json_array_list != null) {
						for(int i_array_index = 0; i_array_index < json_array_list.length(); i_array_index++) {
							JSONObject json_content = json_array_list.getJSONObject(i_array_index);
                            item = new UserInfo();
							item.loadBrief(json_content);
							array_data.add(item);
						}
					}

                    hash_data.put(key_index - 1, array_data);
				}
            } catch (JSONException e) {
                // If an element fails, the loop stops there. Lists already stored stay in the map,
                // while the list being built and any later ones are left out.
                e.printStackTrace();
            }
			listener.onResult(72, hash_data);
		} else {
			listener.onResult(72, null);
		}
    }
}
