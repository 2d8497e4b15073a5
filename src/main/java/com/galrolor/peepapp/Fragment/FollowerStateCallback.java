package com.galrolor.peepapp.Fragment;

import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import org.json.JSONObject;

final class FollowerStateCallback implements ApiClient.ResultCallback
{
	final ProfileFragment fragement;

	FollowerStateCallback(ProfileFragment fragement0)
	{
		this.fragement = fragement0;
	}

	@Override
	public final void onResult(int retCode, Object result)
	{
		if (result != null)
		{
			JSONObject json = (JSONObject) result;
			int retVal = json.optInt("retVal", 0);
			int likeCount = json.optInt("cntFollower", 0);
			if (retVal == 1)
			{
				fragement.aq.id(R.id.TV_PROFILE_FOLLOWER_COUNT).text(String.valueOf(likeCount));
				fragement.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON).image(R.drawable.profile_like_select);
				fragement.profile.follow = true;
			}
			else if (retVal == 2)
			{
				fragement.aq.id(R.id.TV_PROFILE_FOLLOWER_COUNT).text(String.valueOf(likeCount));
				fragement.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON).image(R.drawable.profile_like);
				fragement.profile.follow = false;
			}
			else if (retVal == 3)
			{
				AppUtils.showToast(fragement.context, fragement.getString(R.string.toast_txt_unsubscribe_user), Toast.LENGTH_SHORT);
			}
			else if (retVal == 4)
			{
				fragement.showNeedUploadDialog();
				if (fragement.profile.follow)
				{
					fragement.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON).image(R.drawable.profile_like);
				}
				else
				{
					fragement.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON).image(R.drawable.profile_like_select);
				}
				fragement.profile.follow = !fragement.profile.follow;
			}
		}
		else
		{
			if (fragement.profile.follow)
			{
				fragement.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON).image(R.drawable.profile_like);
			}
			else
			{
				fragement.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON).image(R.drawable.profile_like_select);
			}
			fragement.profile.follow = !fragement.profile.follow;
		}
		if (UserListFragment2.selectedUser != null)
		{
			UserListFragment2.selectedUser.follow = fragement.profile.follow;
		}
		if (LikedYouFragment.selectedItem != null)
		{
			LikedYouFragment.selectedItem.isHot = fragement.profile.follow;
		}
	}
}
