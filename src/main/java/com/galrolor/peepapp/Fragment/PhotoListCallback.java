package com.galrolor.peepapp.Fragment;

import java.util.ArrayList;

import com.galrolor.peepapp.api.ApiClient;

final class PhotoListCallback implements ApiClient.ResultCallback
{
	final ProfileFragment fragement;

	PhotoListCallback(ProfileFragment fragement0)
	{
		fragement = fragement0;
	}

	@Override
	public final void onResult(int request, Object result)
	{
		if (request == 18 && result != null)
		{
			if (fragement.badges != null)
			{
				fragement.badges.clear();
			}
			fragement.badges = (ArrayList) result;
			ProfileFragment.showBadges(fragement);
		}
	}
}
