/*
 * Routes action-bar taps to MainActivity or to the owning ActionBarFragment, dropping any tap that
 * AppUtils.isFastClick flags as a rapid repeat. While the activity's detachedDrawer flag is set,
 * the sidebar, user list, liked-you and message buttons show the sign-in notice instead of acting.
 * Otherwise they toggle the drawer or report an item action through the fragment's
 * adapterCallback.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.dialogs.WritePopupDialogFragment;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

final class ActionBarClickListener implements View.OnClickListener {
	final ActionBarFragment owner;

	ActionBarClickListener(ActionBarFragment main) {
		owner = main;
	}

	@Override
	public final void onClick(View view) {
		int btnId = view.getId();
		// Checked before the switch, so a repeated tap is ignored for every button, back included.
		if (AppUtils.isFastClick())
			return;
		switch (btnId) {
		case R.id.IB_ACTIONBAR_TOGGLESIDEBAR:
			if (MainActivity.getInstance().detachedDrawer) {
				MainActivity.getInstance().showPreviewOutDialog(
						R.string.dialog_notice_txt_signin);
			} else {
				MainActivity.getInstance().drawerFragment.toggleDrawer();
			}
			break;
		case R.id.IB_ACTIONBAR_NORMALBOX_USERLIST_MAIN:
			if (MainActivity.getInstance().detachedDrawer) {
				MainActivity.getInstance().showPreviewOutDialog(
						R.string.dialog_notice_txt_signin);
			} else {
				// Sends codes 111 and 111; the liked-you and message buttons send 111 with 211 and
				// 300.
				owner.adapterCallback.notifyItemAction(
						111,
						111, "0");
			}
			break;
		case R.id.RL_ACTIONBAR_NORMALBOX_LIKEDYOU:
			if (MainActivity.getInstance().detachedDrawer) {
				MainActivity.getInstance().showPreviewOutDialog(
						R.string.dialog_notice_txt_signin);
			} else {
				owner.adapterCallback.notifyItemAction(
						111,
						211, "0");
			}
			break;
		case R.id.RL_ACTIONBAR_NORMALBOX_MESSAGE:
			if (MainActivity.getInstance().detachedDrawer) {
				MainActivity.getInstance().showPreviewOutDialog(
						R.string.dialog_notice_txt_signin);
			} else {
				owner.adapterCallback.notifyItemAction(
						111,
						300, "0");
			}
			break;
		case R.id.IB_ACTIONBAR_CAMERA:
			// False shows the write popup; true turns cameraAllowed off on the activity and opens
			// the photo menu.
			if (!Preferences.getBoolean("PREFERENCE_ISSHOW_WRITEPOPUP", owner.context)) {
				WritePopupDialogFragment
						.newInstance().show(AppUtils.getFragmentManager(), "dialog");
			} else {
				MainActivity.getInstance().cameraAllowed = false;
				MainActivity.getInstance().showPhotoMenu();
			}
			break;
		case R.id.IB_ACTIONBAR_BACK:
			// When a ChatFragment is in the container, back goes to owner.handleBackPress instead of
			// the activity.
			if (MainActivity.getInstance().getFragmentManager()
					.findFragmentById(R.id.container) instanceof ChatFragment) {
				owner.handleBackPress();
			} else {
				MainActivity.getInstance().onBackPressed();
			}
			break;
		default:
			break;
		}
	}
}
