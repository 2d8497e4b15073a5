/*
 * Handles the reply to a like request started by a LikeClickListener. It shows a toast chosen by
 * the result code and records the row position on codes 1 and 2. It then asks the server again for
 * the photo's info so the row can refresh. Only request type 7 with a non-null result is handled.
 */
package com.galrolor.peepapp.adapter;

import android.widget.Toast;

import com.galrolor.peepapp.Fragment.TimelineFragment;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import org.json.JSONException;
import org.json.JSONObject;

final class LikeResultCallback2 implements ApiClient.ResultCallback {
    final LikeClickListener owner;

    LikeResultCallback2 (LikeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult (int type, Object result) {
        try {
            if ((type == 7) && (result != null)) {
                JSONObject json = (JSONObject) result;
                // A missing retVal throws JSONException, which skips both the toasts and the
                // getPhotoInfo request below.
                int retVal = json.getInt("retVal");
                if (retVal == 1) {
                    this.owner.fragment.selectedPosition = this.owner.position;
                    AppUtils.showToast(this.owner.fragment.context, this.owner.fragment.context.getString(R.string.main_you_like_photo), Toast.LENGTH_SHORT);
                } else if (retVal == 2) {
                    AppUtils.showToast(this.owner.fragment.context, this.owner.fragment.context.getString(R.string.main_cancel_like), Toast.LENGTH_SHORT);
                    this.owner.fragment.selectedPosition = this.owner.position;
                } else if (retVal == 3) {
                    AppUtils.showToast(this.owner.fragment.context, this.owner.fragment.context.getString(R.string.main_photo_no_found_again), Toast.LENGTH_SHORT);
                } else if (retVal == 4) {
                    AppUtils.showToast(this.owner.fragment.context, this.owner.fragment.context.getString(R.string.common_no_user), Toast.LENGTH_SHORT);
                } else if (retVal == 5) {
                    // Code 5 reloads the whole timeline through the TimelineFragment singleton
                    // instead of showing a toast.
                    TimelineFragment.getInstance().reloadTimeline();
                }
                // Runs for every retVal, unknown codes included, and sends the reply to the owner
                // fragment's callback.
                ApiClient.getInstance().getPhotoInfo(this.owner.photo.photoId, this.owner.fragment.loginUser.userId, this.owner.fragment.callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
