/*
 * Saves a notification toggle change: the tapped view's id selects which preference key receives
 * the view's current checked state. The master toggle also forces all six per-type toggles and
 * their preferences to the same value, and slides the per-type section in or out. It relies on the
 * fragment's aq and context having been set by onCreateView before any click arrives.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

final class NotificationToggleClickListener implements View.OnClickListener {
	
	final NotificationFragment fragment;	
	NotificationToggleClickListener(final NotificationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		
		final int id = v.getId();
		// The view has already toggled itself when onClick fires, so this is the new value.
		final boolean isChecked = AppUtils.toBoolean(fragment.aq.id(id).isChecked() ? 1 : 0);
		
		// An id not listed here writes nothing.
		switch(id)
		{
		case R.id.TB_NOTIFICATIONS_NEW_MESSAGE:
			Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_NEW_MESSAGE", isChecked, fragment.context);
			break;
		case R.id.TB_NOTIFICATIONS_LIKE_PHOTO:
			Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_LIKE_ON_YOUR_PHOTO", isChecked, fragment.context);
			break;
		case R.id.TB_NOTIFICATIONS_COMMENT:
			Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_COMMENT_ON_MY_PHOTO", isChecked, fragment.context);
			break;
		case R.id.TB_NOTIFICATIONS_NEW_POST:
			Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_NEW_POST", isChecked, fragment.context);
			break;
		case R.id.TB_NOTIFICATIONS_LIKED_MATCH:
			Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_LIKED_YOU_IN_MATCH", isChecked, fragment.context);
			break;
		case R.id.TB_NOTIFICATIONS_VISITOR:
			Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_PROFILE_VISITOR", isChecked, fragment.context);
			break;
		case R.id.TB_NOTIFICATIONS_ALL:
			
			Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_ALL", isChecked, fragment.context);
			
			fragment.aq.id(R.id.TB_NOTIFICATIONS_ALL).checked(isChecked);
			// Setting checked state in code does not fire these views' click listener, so their
			// preferences are written explicitly below.
			fragment.aq.id(R.id.TB_NOTIFICATIONS_NEW_MESSAGE).checked(isChecked);
			fragment.aq.id(R.id.TB_NOTIFICATIONS_LIKE_PHOTO).checked(isChecked);
			fragment.aq.id(R.id.TB_NOTIFICATIONS_COMMENT).checked(isChecked);
			fragment.aq.id(R.id.TB_NOTIFICATIONS_NEW_POST).checked(isChecked);
			fragment.aq.id(R.id.TB_NOTIFICATIONS_LIKED_MATCH).checked(isChecked);
			fragment.aq.id(R.id.TB_NOTIFICATIONS_VISITOR).checked(isChecked);
			
			Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_NEW_MESSAGE", isChecked, fragment.context);
			Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_LIKE_ON_YOUR_PHOTO", isChecked, fragment.context);
			Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_COMMENT_ON_MY_PHOTO", isChecked, fragment.context);
			Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_NEW_POST", isChecked, fragment.context);
			Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_LIKED_YOU_IN_MATCH", isChecked, fragment.context);
			Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_PROFILE_VISITOR", isChecked, fragment.context);
			
			// Turning on makes the section visible before animating it in; turning off only plays
			// the slide-out and leaves visibility unchanged here.
			if(isChecked)
			{
				fragment.aq.id(R.id.LL_NOTIFICATIONS_OTHER).visibility(View.VISIBLE);
				fragment.aq.id(R.id.LL_NOTIFICATIONS_OTHER).animate(R.anim.slide_in_top);
			}
			else
			{
				fragment.aq.id(R.id.LL_NOTIFICATIONS_OTHER).animate(R.anim.slide_out_top);
			}
			
			break;
		}
	}
}
