/*
 * Handles the counter response that LikedYouFragment asks for during setup. It stores the
 * liked-you badge count and the VIP flag in preferences. It then sends the follow-list request,
 * using the fragment's user id, list type and lastSeq cursor. Nothing is stored or requested when
 * the result is null or an empty array, so the list stays unloaded and the progress overlay stays
 * up.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.Preferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CounterResponseCallback
        implements ApiClient.ResultCallback {
   final LikedYouFragment owner;

   CounterResponseCallback(LikedYouFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onResult(int requestCode, Object result) {
      JSONArray localJSONArray = (JSONArray) result;
      if ((localJSONArray != null) && (localJSONArray.length() > 0)) {
         try {
            JSONObject localJSONObject = localJSONArray.getJSONObject(0);
            // All counters are read so that a missing key aborts the update.
            localJSONObject.getInt("cnt_new_feedback");
            localJSONObject.getInt("cnt_new_chat");
            int followCount = localJSONObject.getInt("cnt_follow");
            localJSONObject.getInt("cnt_visitor");
            int newFollowCount = localJSONObject.getInt("cnt_new_follow");
            localJSONObject.getInt("cnt_new_visitor");
            int vip = localJSONObject.getInt("vip");
            // The stored badge is the count of new follows when the fragment saw VIP status at
            // setup, and the total follow count otherwise. wasVip is the flag read in setupView,
            // not the vip value parsed just above.
            Preferences.putInt("PREFERENCE_COUNTER_LIKEDYOU", this.owner.wasVip ? newFollowCount : followCount, this.owner.context);
            Preferences.putBoolean("PREFERENCE_USERINFO_VIP", vip == 1, this.owner.context);
         } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
         }
         // This runs even when parsing threw, so the list still loads. With lastSeq at 0,
         // LikedResponseCallback replaces the old items instead of appending to them.
         ApiClient.getInstance().getFollowList(this.owner.userId, this.owner.listType, this.owner.lastSeq, this.owner.responseCallback);
      }
   }
}
