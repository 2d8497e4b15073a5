/*
 * Routes taps on the action bar buttons, chosen by view id, to navigation calls on the
 * MainActivity it holds. A tap that comes less than 1000 ms after the last accepted tap is
 * dropped, and the activity's lastBackTime holds that timestamp. While detachedDrawer is set, the
 * drawer, user-list, category, feedback and timeline buttons open the sign-in notice dialog and do
 * not navigate. The match, back and camera buttons act whatever detachedDrawer holds.
 */
package com.galrolor.peepapp;

import android.os.SystemClock;
import android.view.View;

import com.galrolor.peepapp.dialogs.WritePopupDialogFragment;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

final class ActionBarClickListener implements View.OnClickListener {
	final MainActivity activity;

	ActionBarClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int viewID = view.getId();
	
		// Ignore clicks that follow the previous one within a second
		if(SystemClock.elapsedRealtime() - activity.lastBackTime < 1000L) {
			return;
		}
			
		// The timestamp moves only on accepted taps. With an accepted tap at 5000 ms, a tap at
		// 5600 is dropped (600 < 1000) and a tap at 6100 passes (1100).
		activity.lastBackTime = SystemClock.elapsedRealtime();
		
		switch(viewID)
		{
			case R.id.IB_ACTIONBAR_TOGGLESIDEBAR:
			case android.R.id.home:
				if(activity.detachedDrawer) {
					activity.showPreviewOutDialog(R.string.dialog_notice_txt_signin);
					break;
				}
				activity.drawerFragment.toggleDrawer();
			break;
		
			case R.id.IB_ACTIONBAR_NORMALBOX_USERLIST_MAIN:			
				if(activity.detachedDrawer) {
					activity.showPreviewOutDialog(R.string.dialog_notice_txt_signin);
					break;
				}
				
				activity.showFragment(100030, null);
			break;
			
			case R.id.IB_ACTIONBAR_MATCH:
				activity.showFragment(100025, null);
			break;
				
			case R.id.IB_ACTIONBAR_CATEGORYVIEW:
				if(activity.detachedDrawer) {
					activity.showPreviewOutDialog(R.string.dialog_notice_txt_signin);
					break;
				}
				
				activity.showFragment(100006, null);
			break;
			
			case R.id.IB_ACTIONBAR_FEEDBACK:
				if(activity.detachedDrawer) {
					activity.showPreviewOutDialog(R.string.dialog_notice_txt_signin);
					break;
				}
				
				activity.showFragment(100021, null);
				
			break;
				
			case R.id.IB_ACTIONBAR_TIMELINE:
				if(activity.detachedDrawer) {
					activity.showPreviewOutDialog(R.string.dialog_notice_txt_signin);
					break;
				}
				
				activity.showFragment(100005, null);
			break;
			
			case R.id.IB_ACTIONBAR_BACK:	
				activity.onBackPressed();
			break;
		
			case R.id.IB_ACTIONBAR_CAMERA:
	
			      // When this preference is false, the write popup is shown instead of the photo
			      // menu; otherwise cameraAllowed is reset to false before the menu opens.
			      boolean isShowWritePopup = Preferences.getBoolean("PREFERENCE_ISSHOW_WRITEPOPUP", activity.appContext);
			      
			      if (isShowWritePopup == false) {
			        WritePopupDialogFragment writePopupDialog = WritePopupDialogFragment.newInstance();
			        writePopupDialog.show(AppUtils.getFragmentManager(), "dialog");
			      } else {
			        activity.cameraAllowed = false;
			        activity.showPhotoMenu();
			      }
			break;
	
			default:
				break;
		}
	
	}
}
