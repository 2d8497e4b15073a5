/*
 * Applies the server's reply to a like request to the given UserInfo and then schedules a redraw
 * of that user's row, which rebinds from the updated flag.
 */
package com.galrolor.peepapp.Fragment;

import android.widget.Toast;

import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import org.json.JSONObject;

final class LikeResultCallback implements ApiClient.UserCallback {
	final UserListFragment2 fragment;

	LikeResultCallback(UserListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onUserResult(Object likeResult, UserInfo user) {
		if (likeResult != null) {
			JSONObject json = (JSONObject) likeResult;
			int state = json.optInt("retVal", 0);

			// retVal 1 and 2 set the follow flag, 3 only shows a toast, and 4 shows the upload
			// dialog and flips follow; a missing retVal reads as 0 and changes nothing.
			switch (state) {
			case 1:
				user.follow = true;
				break;
			case 2:
				user.follow = false;
				break;
			case 3:
				AppUtils.showToast(
						fragment.context,
						fragment.getString(R.string.toast_txt_unsubscribe_user),
						Toast.LENGTH_SHORT);
				break;
			case 4:
				fragment.showNeedUploadDialog();
				user.follow = !user.follow;
				break;
			default:
				break;
			}

			if (fragment.rootView != null && fragment.adapter != null) {
				final UserInfo changedUser = user;
				fragment.rootView.post(new LikeChangedRunnable(this, changedUser));
			}
		}
	}
}
