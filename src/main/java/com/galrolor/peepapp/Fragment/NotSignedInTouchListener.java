/*
 * Installed on the gender checkbox in preview mode; returning true consumes every touch so the box
 * never toggles, and the sign-in dialog appears unless the drawer is open.
 */
package com.galrolor.peepapp.Fragment;

import android.view.MotionEvent;
import android.view.View;

import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class NotSignedInTouchListener implements View.OnTouchListener {
	final UserListFragment2 fragment;

	NotSignedInTouchListener(UserListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (!AppUtils.isDrawerOpen()) {
			MainActivity.getInstance().showPreviewOutDialog(
					R.string.dialog_notice_txt_signin);
		}
		return true;
	}
}
