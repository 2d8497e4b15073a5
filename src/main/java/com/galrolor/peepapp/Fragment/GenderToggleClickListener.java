/*
 * Swaps the shown profile's gender between 1 and 2 in memory and then posts the new value to the
 * admin gender endpoint. The viewer's id is sent as adminId, and fragment.followCallback is
 * wrapped in UserChangeGenderCallback.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.api.UserChangeGenderCallback;
import com.galrolor.peepapp.util.AppUtils;

import org.json.JSONObject;

final class GenderToggleClickListener implements View.OnClickListener
{
	final ProfileFragment fragment;

	GenderToggleClickListener(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		// Only 1 and 2 swap. Any other value stays as it is and is still sent.
		if (fragment.profile.gender == 1)
		{
			fragment.profile.gender = 2;
		}
		else if (fragment.profile.gender == 2)
		{
			fragment.profile.gender = 1;
		}
		// Admin request: stores the switched gender of the shown profile
		ApiClient api = ApiClient.getInstance();
		long userId = fragment.profileUserId;
		long adminId = AppUtils.getUserInfo().userId;
		// This is read after the swap, so the request carries the new value: a profile at 1 posts
		// 2.
		int gender = fragment.profile.gender;
		ApiClient.ResultCallback callback = fragment.followCallback;
		Map<String, Object> params = new HashMap<>();
		params.put("userId", userId);
		params.put("adminId", adminId);
		params.put("gender", gender);
		params.put("appVer", AppUtils.getAppVersion());
		api.queryClient.ajax(ApiClient.SERVER_ADDR + "/admin/postUserGender", params,
 JSONObject.class,
				new UserChangeGenderCallback(api, callback));
	}
}
