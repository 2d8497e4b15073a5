package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.androidquery.AQuery;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

/**
 * Fades in the photo buttons and shadow.
 */
final class ProfileButtonsRunnable implements Runnable {

	final ProfileFragment owner;

	ProfileButtonsRunnable(ProfileFragment pf) {
		owner = pf;
	}

	@Override
	public final void run() {
		((AQuery) owner.aq.a(R.id.IBTN_PROFILE_PHOTO_COUNT)).g(View.VISIBLE);
		((AQuery) owner.aq.a(R.id.IBTN_PROFILE_PHOTO_COUNT)).k(R.anim.fadein);
		((AQuery) owner.aq.a(R.id.IBTN_PROFILE_PHOTO)).g(View.VISIBLE);
		((AQuery) owner.aq.a(R.id.IBTN_PROFILE_PHOTO)).k(R.anim.fadein);
		((AQuery) owner.aq.a(R.id.IV_PROFILE_PHOTO_SHADOW)).g(View.VISIBLE);
		((AQuery) owner.aq.a(R.id.IV_PROFILE_PHOTO_SHADOW)).k(R.anim.fadein);

		// The report button is shown only on other users' profiles.
		if (AppUtils.getUserInfo().userId != owner.profileUserId) {
			((AQuery) owner.aq.a(R.id.IBTN_PROFILE_PHOTO_REPORT)).g(View.VISIBLE);
		}
	}
}
