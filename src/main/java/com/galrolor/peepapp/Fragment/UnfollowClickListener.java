/*
 * Sends action 104/301 with the shown profile's user id as text through the adapter callback.
 * While the drawer is detached it shows the sign-in notice instead, and on the viewer's own
 * profile nothing is sent.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class UnfollowClickListener implements View.OnClickListener
{
	final ProfileFragment fragment;

	UnfollowClickListener(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		if (MainActivity.getInstance().detachedDrawer)
		{
			MainActivity.getInstance().showPreviewOutDialog(R.string.dialog_notice_txt_signin);
			return;
		}
		if (AppUtils.getUserInfo().userId != fragment.profileUserId)
		{
			fragment.adapterCallback.notifyItemAction(104, 301, String.valueOf(fragment.profileUserId));
		}
	}
}
