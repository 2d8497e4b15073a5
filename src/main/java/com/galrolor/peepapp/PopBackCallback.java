/*
 * Handles an ApiClient reply for MainActivity. A result of 1 immediately pops the top back-stack
 * entry and then updates the fragment now in the container. A null result shows a generic error
 * toast, and any other non-null result does nothing.
 */
package com.galrolor.peepapp;

import android.app.Fragment;
import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.Fragment.BadgeFragment;
import com.galrolor.peepapp.Fragment.ProfileFragment;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class PopBackCallback implements ApiClient.ResultCallback {

    final MainActivity activity;
    
    PopBackCallback(MainActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final void onResult(int category,Object result) {
		if (result != null) {
			Integer ret = (Integer) result;

			if (ret == 1) {

				// The pop runs synchronously, so the findFragmentById call below already sees the
				// fragment that the pop revealed.
				activity.getFragmentManager().popBackStackImmediate();

				Fragment fm = activity.getFragmentManager().findFragmentById(
						R.id.container);

				// A revealed ProfileFragment gets addPraise directly. A revealed BadgeFragment is
				// reloaded from offset 0, and the ProfileFragment found by tag, if one exists,
				// also gets addPraise.
				if (fm instanceof ProfileFragment) {
					((ProfileFragment) fm).addPraise();
				} else if (fm instanceof BadgeFragment) {
					// reload the badge list from the start
					BadgeFragment badgeFragment = (BadgeFragment) fm;
					badgeFragment.offset = 0L;
					if (badgeFragment.scrollListener != null) {
						badgeFragment.scrollListener.reset();
					}
					// The list is cleared and reloaded only when both the list and the adapter
					// exist; otherwise only the offset and the scroll listener are reset.
					if (badgeFragment.badges != null && badgeFragment.badgeAdapter != null) {
						badgeFragment.badges.clear();
						badgeFragment.badgeAdapter.notifyDataSetChanged();
						badgeFragment.loadBadges(badgeFragment.userId, badgeFragment.offset);
					}

					Fragment profileFrag = activity.getFragmentManager()
							.findFragmentByTag("ProfileFragment");
					if (profileFrag != null
							&& profileFrag instanceof ProfileFragment) {

						((ProfileFragment) profileFrag).addPraise();
					}
				}

			}
		} else {
			// error case_network
			AppUtils.showToast(activity.appContext,
                    activity.appContext.getString(R.string.common_unknown),
					Toast.LENGTH_SHORT);
		}
	}
}
