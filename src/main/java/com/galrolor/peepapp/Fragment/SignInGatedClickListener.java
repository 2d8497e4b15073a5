/*
 * Sends action 104/207 with the shown profile's user id as text through the adapter callback.
 * While the drawer is detached it shows the sign-in notice and returns instead.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.MainActivity;
import com.withplay.comet.R;

final class SignInGatedClickListener implements View.OnClickListener
{
	final ProfileFragment fragment;

	SignInGatedClickListener(ProfileFragment fragment)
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
		fragment.adapterCallback.notifyItemAction(104, 207, String.valueOf(fragment.profileUserId));
	}
}
