/*
 * Fades in the profile photo count button, photo button and photo shadow, and shows the report
 * button when the profile belongs to someone other than the signed-in user.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class ProfileButtonsRunnable implements Runnable {

	final ProfileFragment owner;

	ProfileButtonsRunnable(ProfileFragment pf) {
		owner = pf;
	}

	@Override
	public final void run() {
		owner.aq.id(R.id.IBTN_PROFILE_PHOTO_COUNT).visibility(View.VISIBLE);
		owner.aq.id(R.id.IBTN_PROFILE_PHOTO_COUNT).animate(R.anim.fadein);
		owner.aq.id(R.id.IBTN_PROFILE_PHOTO).visibility(View.VISIBLE);
		owner.aq.id(R.id.IBTN_PROFILE_PHOTO).animate(R.anim.fadein);
		owner.aq.id(R.id.IV_PROFILE_PHOTO_SHADOW).visibility(View.VISIBLE);
		owner.aq.id(R.id.IV_PROFILE_PHOTO_SHADOW).animate(R.anim.fadein);

		// On the user's own profile the ids match and the report button keeps whatever visibility
		// it had.
		if (AppUtils.getUserInfo().userId != owner.profileUserId) {
			owner.aq.id(R.id.IBTN_PROFILE_PHOTO_REPORT).visibility(View.VISIBLE);
		}
	}
}
