/*
 * When the Facebook share checkbox on the post screen becomes checked and no Facebook session is
 * open, this starts opening one; unchecking does nothing.
 */
package com.galrolor.peepapp.Fragment;

import android.widget.CompoundButton;

import com.facebook.Session;
import com.galrolor.peepapp.MainActivity;

import java.util.ArrayList;
import java.util.List;

final class FacebookCheckListener implements CompoundButton.OnCheckedChangeListener {

	final PostPhotoFragment owner;

	FacebookCheckListener(PostPhotoFragment ppf) {
		owner = ppf;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			MainActivity.getInstance();
			if (!MainActivity.isFacebookSessionOpen()) {
				List<String> permissions = new ArrayList<String>();
				permissions.add("email");
				permissions.add("user_birthday");
				permissions.add("user_about_me");
				// Passing true lets the login UI appear, and the three read permissions are
				// requested in one go; the null callback means no session state change is reported
				// back here.
				Session.openActiveSession(MainActivity.getInstance(), true,
						permissions, null);
			}
		}
	}
}
