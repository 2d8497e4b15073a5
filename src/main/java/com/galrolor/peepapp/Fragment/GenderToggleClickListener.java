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
	final ProfileFragment fragement;

	GenderToggleClickListener(ProfileFragment fragement0)
	{
		fragement = fragement0;
	}

	@Override
	public final void onClick(View v)
	{
		if (fragement.profile.gender == 1)
		{
			fragement.profile.gender = 2;
		}
		else if (fragement.profile.gender == 2)
		{
			fragement.profile.gender = 1;
		}
		// Admin request: stores the switched gender of the shown profile
		ApiClient api = ApiClient.getInstance();
		long userId = fragement.profileUserId;
		long adminId = AppUtils.getUserInfo().userId;
		int gender = fragement.profile.gender;
		ApiClient.ResultCallback callback = fragement.followCallback;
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
