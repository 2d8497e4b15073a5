package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.androidquery.AQuery;
import com.galrolor.peepapp.api.ApiClient;
import com.withplay.comet.R;

/**
 * Fills the profile photos, or shows the empty-photo layout when the result is null.
 */
final class ProfilePhotoCallback implements ApiClient.ResultCallback {

	final ProfileFragment owner;

	ProfilePhotoCallback(ProfileFragment pf) {
		owner = pf;
	}

	@Override
	public final void onResult(int resultInt, Object resultObject) {
		// The tabs are shown whether or not photos loaded.
		owner.showMainTabs();
		if (resultObject != null) {
			owner.processProfilePhotos(resultObject);
		} else {
			((AQuery) owner.aq.a(R.id.RL_PROFILE_DEFAULT_LAYOUT)).g(View.VISIBLE);

			((AQuery) owner.aq.a(R.id.IV_PROFILE_POST_PHOTO_BG))
					.a(owner.getRandomEmptyBackground());
			((AQuery) owner.aq.a(R.id.IV_POST_A_PHOTO)).g(View.GONE);
			((AQuery) owner.aq.a(R.id.TV_POST_A_PHOTO))
					.c(R.string.profile_picture_empty_txt);
			((AQuery) owner.aq.a(R.id.TV_POST_A_PHOTO_TXT2)).g(View.GONE);
			((AQuery) owner.aq.a(R.id.RL_PROFILE_PHOTO_LAYOUT)).g(View.GONE);
		}
	}
}
