/*
 * Shows a fixed short toast on every tap. The fragment is used only for its context, and no other
 * state is read or changed.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.widget.Toast;

import com.galrolor.peepapp.util.AppUtils;

final class MenuNotImplementedClickListener implements View.OnClickListener
{
	final ProfileFragment fragment;

	MenuNotImplementedClickListener(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		AppUtils.showToast(fragment.context, "메뉴 출력 미구현", Toast.LENGTH_SHORT);
	}
}
