/*
 * Sends action 104/215 with argument "0" through the adapter callback. While the drawer is
 * detached it shows the sign-in notice instead.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.MainActivity;
import com.withplay.comet.R;

final class ProfileLikeClickListener implements View.OnClickListener
{
	final ProfileFragment fragment;

	ProfileLikeClickListener(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		if (MainActivity.getInstance().detachedDrawer)
		{
			MainActivity.getInstance().showPreviewOutDialog(R.string.dialog_notice_txt_signin);
		}
		else
		{
			fragment.adapterCallback.notifyItemAction(104, 215, "0");
		}
	}
}
