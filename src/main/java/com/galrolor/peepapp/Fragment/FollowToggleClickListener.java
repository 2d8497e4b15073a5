/*
 * Handles the follow button on a profile. While the drawer is detached it shows the sign-in
 * notice. On the viewer's own profile it sends action 104/211 to the adapter callback. Otherwise
 * it posts a follow request through ApiClient and updates the fragment's following state at once.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class FollowToggleClickListener implements View.OnClickListener
{
	final ProfileFragment fragment;

	FollowToggleClickListener(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		boolean z = true;
		if (MainActivity.getInstance().detachedDrawer)
		{
			MainActivity.getInstance().showPreviewOutDialog(R.string.dialog_notice_txt_signin);
		}
		else if (AppUtils.getUserInfo().userId == fragment.profileUserId)
		{
			fragment.adapterCallback.notifyItemAction(104, 211, "0");
		}
		else if (!fragment.resumed)
		{
			// fragment.resumed is checked before this point, so while it stays true later taps
			// send no second request.
			fragment.resumed = true;
			ApiClient instance = ApiClient.getInstance();
			long userId = AppUtils.getUserInfo().userId;
			long j = fragment.profileUserId;
			// 2 is sent when the profile is already followed and 1 when it is not.
			int i = fragment.profile.follow ? 2 : 1;
			ApiClient.ResultCallback resultCallback = fragment.praiseCallback;
			instance.postFollow(userId, j, i, resultCallback);
			ProfileFragment profileFragment = fragment;
			if (fragment.profile.follow)
			{
				z = false;
			}
			// Passes the opposite of the current flag: follow true gives setFollowing(fragment,
			// false).
			ProfileFragment.setFollowing(profileFragment, z);
		}
	}
}
