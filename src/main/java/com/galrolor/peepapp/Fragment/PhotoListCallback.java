/*
 * For request code 18, replaces the fragment's badge list with the result and redraws it through
 * showBadges.
 */
package com.galrolor.peepapp.Fragment;

import java.util.ArrayList;

import com.galrolor.peepapp.api.ApiClient;

final class PhotoListCallback implements ApiClient.ResultCallback
{
	final ProfileFragment fragment;

	PhotoListCallback(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onResult(int request, Object result)
	{
		if (request == 18 && result != null)
		{
			if (fragment.badges != null)
			{
				// clear() empties the old list object itself, which may be the profile's summaries
				// list set by UserInfoCallback.
				fragment.badges.clear();
			}
			fragment.badges = (ArrayList) result;
			ProfileFragment.showBadges(fragment);
		}
	}
}
