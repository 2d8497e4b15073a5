/*
 * Handles taps on the detail-info OK button. The button's selected state serves as the "all inputs
 * chosen" flag. When the button is selected, the activity's three spinner indexes and its language
 * code are copied into the stored UserInfo, which is posted through ApiClient, and
 * SaveResultCallback finishes the flow. When it is not selected, a toast asks for input.
 */
package com.galrolor.peepapp;

import android.view.View;
import android.widget.Toast;

import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class DetailInfoOkClickListener implements View.OnClickListener {

    final DetailInfoInputActivity activity;

    DetailInfoOkClickListener(DetailInfoInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.query.id(R.id.IB_DETAIL_INFO_OK).getView()
                .isSelected()) {

            final UserInfo userInfo = AppUtils
                    .getUserInfo();

            // These are raw spinner positions, as written by the three select listeners, so each
            // one keeps the adapter's row numbering.
            userInfo.heightType = activity.heightIndex;
            userInfo.purposeType = activity.purposeIndex;
            userInfo.bodyType = activity.bodyTypeIndex;
            userInfo.language = DetailInfoInputActivity
                    .getLanguageCode();
            ApiClient.getInstance()
                    .postExtraUserInfo(false,
                            userInfo, 1,
                    		new SaveResultCallback(this, userInfo));
        } else {
            // input all
            AppUtils.showToast(activity, activity.getString(R.string.toast_popup_txt_ask_input_value),
                    Toast.LENGTH_SHORT);
        }
    }
}
