/*
 * Handles taps on the profile avatar: while the drawer is detached it shows the sign-in notice
 * dialog, and otherwise it posts an AvatarDelayedRunnable on the tapped image view to run 100 ms
 * later.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.widget.ImageView;

import com.galrolor.peepapp.MainActivity;
import com.withplay.comet.R;

final class AvatarClickListener implements View.OnClickListener
{
	final ProfileFragment fragment;
	final ImageView imageView;

	AvatarClickListener(ProfileFragment fragment, ImageView imageview)
	{
		this.fragment = fragment;
		imageView = imageview;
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
			imageView.postDelayed(new AvatarDelayedRunnable(this), 100);
		}
	}
}
