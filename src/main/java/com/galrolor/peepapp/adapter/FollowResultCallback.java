/*
 * Handles the server reply to a follow request sent from a feedback row. It shows a toast chosen
 * by the result code, and for codes 1 and 2 it switches the row's follow button background. The
 * context, item and row views all come through the owning MatchItemClickListener2.
 */
package com.galrolor.peepapp.adapter;

import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import org.json.JSONException;
import org.json.JSONObject;

final class FollowResultCallback implements ApiClient.ResultCallback {
    final MatchItemClickListener2 owner;

    FollowResultCallback(MatchItemClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int requestCode, Object result) {
        // A null result skips everything, including any toast.
        if (result != null) {
            JSONObject resultJson = (JSONObject) result;
            int retVal = 0;
            try {
                // If retVal is missing, the exception is printed and retVal stays 0. That falls
                // through to the last branch and shows "Error : 0".
                retVal = resultJson.getInt("retVal");
            } catch (JSONException localJSONException) {
                localJSONException.printStackTrace();
            }

            if (retVal == 1) {
                // replace swaps the #1 marker in the resource string for the followed user's name.
                String str = this.owner.adapter.context.getResources().getString(R.string.main_msg_following_1).replace("#1", this.owner.item.userName);
                AppUtils.showToast(this.owner.adapter.context, str, Toast.LENGTH_SHORT);

                this.owner.holder.targetFollow.setBackgroundResource(R.drawable.likedyou_m_select);
            } else if (retVal == 2) {
                AppUtils.showToast(this.owner.adapter.context, this.owner.adapter.context.getString(R.string.main_stop_follow_ok), Toast.LENGTH_SHORT);

                this.owner.holder.targetFollow.setBackgroundResource(R.drawable.likedyou_m_nomal);
            }
            else if (retVal == 3) {
                AppUtils.showToast(this.owner.adapter.context, this.owner.adapter.context.getString(R.string.toast_txt_unsubscribe_user), Toast.LENGTH_SHORT);
            } else {
                AppUtils.showToast(this.owner.adapter.context, "Error : " + retVal, Toast.LENGTH_SHORT);
            }
        }
    }
}
