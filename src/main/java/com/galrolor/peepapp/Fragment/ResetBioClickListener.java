/*
 * Sends the admin bio reset for the shown profile, but only when the viewer is not a guest. The
 * viewer's id is sent as adminId, and the reply goes to ResetBioCallback.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;

import org.json.JSONObject;

final class ResetBioClickListener implements View.OnClickListener
{
	final ProfileFragment fragment;

	ResetBioClickListener(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		if (!AppUtils.isGuest())
		{
			// Admin request: clears the bio of the shown profile
			ApiClient api = ApiClient.getInstance();
			long adminId = AppUtils.getUserInfo().userId;
			long userId = fragment.profileUserId;
			ResetBioCallback callback = new ResetBioCallback(this);
			Map<String, Object> params = new HashMap<>();
			params.put("adminId", adminId);
			params.put("userId", userId);
			params.put("appVer", AppUtils.getAppVersion());
			// The Fragment-package ResetBioCallback is wrapped in the api package class of the
			// same simple name, so the full name is needed here.
			api.queryClient.ajax(ApiClient.SERVER_ADDR + "/admin/postResetBio/", params, JSONObject.class,
					new com.galrolor.peepapp.api.ResetBioCallback(api, callback));
		}
	}
}
