/*
 * Handles the profile photo list reply: the loading indicator is always hidden first; a non-null
 * result goes to ProfileFragment.onPhotosLoaded, while null shows the empty-state layout with a
 * random background and the empty-picture text and hides the photo layout.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.api.ApiClient;
import com.withplay.comet.R;

final class ProfilePhotoCallback implements ApiClient.ResultCallback {

	final ProfileFragment owner;

	ProfilePhotoCallback(ProfileFragment pf) {
		owner = pf;
	}

	@Override
	public final void onResult(int resultInt, Object resultObject) {
		ProfileFragment.hideLoading(owner);
		if (resultObject != null) {
			ProfileFragment.onPhotosLoaded(owner, resultObject);
		} else {
			owner.aq.id(R.id.RL_PROFILE_DEFAULT_LAYOUT).visibility(View.VISIBLE);

			owner.aq.id(R.id.IV_PROFILE_POST_PHOTO_BG)
					.image(owner.getRandomEmptyBackground());
			// The post-a-photo icon and second text line are hidden here, leaving only the empty
			// text over the background.
			owner.aq.id(R.id.IV_POST_A_PHOTO).visibility(View.GONE);
			owner.aq.id(R.id.TV_POST_A_PHOTO)
					.text(R.string.profile_picture_empty_txt);
			owner.aq.id(R.id.TV_POST_A_PHOTO_TXT2).visibility(View.GONE);
			owner.aq.id(R.id.RL_PROFILE_PHOTO_LAYOUT).visibility(View.GONE);
		}
	}
}
