/*
 * Receives the reply to the follow request sent on a left swipe. For type 12 with data, it reads
 * retVal from the JSON object. A missing or non-integer retVal throws JSONException, which is only
 * printed.
 */
package com.galrolor.peepapp.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrolor.peepapp.api.ApiClient;

final class ReplyResultHandler implements ApiClient.ResultCallback {
    final MatchFragment host;

    ReplyResultHandler(MatchFragment fragment) {
        this.host = fragment;
    }

    public final void onResult(int responseType, Object data) {

        if(responseType == 12 && data != null) {

            JSONObject mLog = (JSONObject) data;
            try {
                mLog.getInt("retVal");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
