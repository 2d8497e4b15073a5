/*
 * Checks navigation on the main screen. The toolbar toggle opens the drawer, and a drawer row
 * replaces the container's fragment. A toolbar box opens the liked screen. Back presses step from
 * settings to the user list, then to a shown message, then to finishing. A guest who taps the
 * toggle gets a sign-in dialog whose OK leads to LoginActivity.
 */
package com.galrolor.peepapp.main;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galrolor.peepapp.LoginActivity;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.Fragment.LikedMainFragment;
import com.galrolor.peepapp.Fragment.SettingFragment;
import com.galrolor.peepapp.Fragment.UserListFragment;
import com.withplay.comet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	final MainScreen screen = new MainScreen();

	@Test
	public void drawerRowOpensItsScreenAndBackReturns() throws Exception {
		MainActivity main = screen.signIn(MainScreen.user("Gus", 1));
		// A second of looper with no stop condition lets the first screen settle before any click;
		// the false result is ignored.
		screen.until(() -> false, 1);
		main.findViewById(R.id.IB_ACTIONBAR_TOGGLESIDEBAR).performClick();
		assertTrue(screen.until(() -> main.drawerFragment.isDrawerOpen(), 5));
		main.findViewById(R.id.RL_SIDEBAR_LIST_SETTING).performClick();
		// Both must hold: the settings fragment is shown and the drawer has slid closed, which
		// needs drawn frames.
		assertTrue(screen.until(() -> screen.screen() instanceof SettingFragment && !main.drawerFragment.isDrawerOpen(), 5));
		main.onBackPressed();
		assertTrue(screen.until(() -> screen.screen() instanceof UserListFragment, 5));
		main.onBackPressed();
		// The second back on the user list shows this text instead of leaving; only the third back
		// finishes the activity.
		assertTrue(screen.host.texts().contains(main.getString(R.string.phonegap_back_end_app)));
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void toolbarButtonOpensItsScreen() throws Exception {
		MainActivity main = screen.signIn(MainScreen.user("Hank", 1));
		screen.until(() -> false, 1);
		main.findViewById(R.id.RL_ACTIONBAR_NORMALBOX_LIKEDYOU).performClick();
		assertTrue(screen.until(() -> screen.screen() instanceof LikedMainFragment, 5));
	}

	@Test
	public void guestIsAskedToSignIn() throws Exception {
		// No user id is stored, so the app starts as a guest.
		screen.launch();
		screen.until(() -> false, 1);
		screen.host.activity.findViewById(R.id.IB_ACTIONBAR_TOGGLESIDEBAR).performClick();
		assertTrue(screen.until(() -> screen.host.texts().contains(screen.host.activity.getString(R.string.dialog_notice_txt_signin)), 5));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(screen.host.runUntilShown(LoginActivity.class, 5));
	}
}
