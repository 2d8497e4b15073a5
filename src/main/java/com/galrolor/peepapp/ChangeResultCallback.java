/*
 * Handles an ApiClient result for MainActivity. Only category 39 with an Integer payload of 1 is
 * acted on: it clears the activity's pending photo id, shows a short toast and reloads the
 * timeline through the TimelineFragment singleton.
 */
package com.galrolor.peepapp;

import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.Fragment.TimelineFragment;
import com.galrolor.peepapp.util.AppUtils;

final class ChangeResultCallback implements ApiClient.ResultCallback {

    final MainActivity activity;
    
    ChangeResultCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onResult(int category,Object data) {
        switch (category) {

            case 39: {
                // A null payload is skipped here because the switch below unboxes the Integer, and
                // unboxing null would throw.
                if (data == null)
                    break;

                switch ((Integer) data) {
                    case 1 :

                        activity.pendingPhotoId = null;

                        AppUtils.showToast(activity.appContext,
                                "변경됨",
                                Toast.LENGTH_SHORT);

                        TimelineFragment fragment = TimelineFragment.getInstance();
                        fragment.reloadTimeline();
                        break;
                }
                break;
            }
        }
    }
}
