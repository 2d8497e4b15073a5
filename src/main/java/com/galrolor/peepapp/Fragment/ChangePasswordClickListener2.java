/*
 * Forwards a tap on the change-password row to the host activity's adapter callback as item action
 * 150/153 with argument "0".
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

final class ChangePasswordClickListener2 implements View.OnClickListener {
	
	final SettingFragment fragment;
	ChangePasswordClickListener2(final SettingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		fragment.adapterCallback.notifyItemAction(150, 153, "0");
	}
}
