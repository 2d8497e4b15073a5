/*
 * Completes the detail-info save started by DetailInfoOkClickListener. Any non-null result sets
 * the stored user's profileUpdateFlag to 2, saves the captured UserInfo, and replaces the detail
 * screen with MainActivity. A null result shows a network-error toast and keeps the screen open.
 */
package com.galrolor.peepapp;

import android.content.Intent;
import android.widget.Toast;

import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class SaveResultCallback implements ApiClient.ResultCallback {

	final DetailInfoOkClickListener parent;
	final UserInfo userInfo;

	SaveResultCallback(DetailInfoOkClickListener parent, UserInfo userInfo) {
        this.parent = parent;
        this.userInfo = userInfo;
    }

	@Override
	public final void onResult(int category,Object result) {
		if (result != null) {

			AppUtils.getUserInfo().profileUpdateFlag = 2;

            AppUtils.saveUserInfo(userInfo);

			Intent intent = new Intent(parent.activity, MainActivity.class);
			parent.activity.startActivity(intent);
			parent.activity.finish();
		} else {
			// error case_network
			AppUtils.showToast(parent.activity,
					parent.activity.getString(R.string.common_net_error_check),
					Toast.LENGTH_SHORT);
		}
	}
}
