/*
 * Applies the server's follow reply to the profile screen. retVal 1 or 2 sets follow on or off and
 * shows the new follower count. retVal 3 shows a toast, and retVal 4 shows a dialog and flips the
 * flag. A null reply flips the flag and the icon. The final profile.follow is then copied into the
 * static selected entries of UserListFragment2 and LikedYouFragment.
 */
package com.galrolor.peepapp.Fragment;

import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import org.json.JSONObject;

final class FollowerStateCallback implements ApiClient.ResultCallback
{
	final ProfileFragment fragment;

	FollowerStateCallback(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onResult(int retCode, Object result)
	{
		if (result != null)
		{
			JSONObject json = (JSONObject) result;
			// A missing key reads as 0. A reply without retVal therefore changes no view, but it
			// still reaches the copy step at the end.
			int retVal = json.optInt("retVal", 0);
			int likeCount = json.optInt("cntFollower", 0);
			if (retVal == 1)
			{
				fragment.aq.id(R.id.TV_PROFILE_FOLLOWER_COUNT).text(String.valueOf(likeCount));
				fragment.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON).image(R.drawable.profile_like_select);
				fragment.profile.follow = true;
			}
			else if (retVal == 2)
			{
				fragment.aq.id(R.id.TV_PROFILE_FOLLOWER_COUNT).text(String.valueOf(likeCount));
				fragment.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON).image(R.drawable.profile_like);
				fragment.profile.follow = false;
			}
			else if (retVal == 3)
			{
				AppUtils.showToast(fragment.context, fragment.getString(R.string.toast_txt_unsubscribe_user), Toast.LENGTH_SHORT);
			}
			else if (retVal == 4)
			{
				fragment.showNeedUploadDialog();
				// The icon is chosen from the value before the flip: follow true shows
				// profile_like, and then follow becomes false.
				if (fragment.profile.follow)
				{
					fragment.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON).image(R.drawable.profile_like);
				}
				else
				{
					fragment.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON).image(R.drawable.profile_like_select);
				}
				fragment.profile.follow = !fragment.profile.follow;
			}
		}
		else
		{
			if (fragment.profile.follow)
			{
				fragment.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON).image(R.drawable.profile_like);
			}
			else
			{
				fragment.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON).image(R.drawable.profile_like_select);
			}
			fragment.profile.follow = !fragment.profile.follow;
		}
		// This runs for every reply, including null and unknown retVal values, so the selected
		// entries always end up matching profile.follow.
		if (UserListFragment2.selectedUser != null)
		{
			UserListFragment2.selectedUser.follow = fragment.profile.follow;
		}
		if (LikedYouFragment.selectedItem != null)
		{
			LikedYouFragment.selectedItem.isHot = fragment.profile.follow;
		}
	}
}
