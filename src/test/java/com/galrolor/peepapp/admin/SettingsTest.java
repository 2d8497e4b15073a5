/*
 * Tests the Settings screen: notification toggles, password change, membership, licences, contact
 * and account deletion. openSettings signs a user in by storing its id before launch and opens
 * Settings from the drawer. Each check then reads either stored preferences, toasts and texts in
 * the app, or the StubServer user objects the server changes.
 */
package com.galrolor.peepapp.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.LoginActivity;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.Fragment.VipFragment;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	final AppHost host = new AppHost();

	/** Signs the user in, as a stored id is at the start, and opens Settings from the drawer. */
	static void openSettings(AppHost host, StubServer.User user) throws Exception {
		// The id must be stored before launch, because the app reads it at start to decide the
		// user is signed in.
		Preferences.putLong("PREFERENCE_USERINFO_ID", user.id, RuntimeEnvironment.getApplication());
		host.launch();
		assertTrue(host.runUntilShown(MainActivity.class, 15));
		((MainActivity) host.activity).onItemSelected(R.id.RL_SIDEBAR_LIST_SETTING);
		// Settings counts as open once its notifications row exists.
		assertTrue(host.runUntil(() -> host.activity.findViewById(R.id.RL_SETTING_NOTIFICATIONS) != null, 5));
	}

	/**
	 * Lets the app settle for 1 unit before and after the tap, so the screen the tap opens is in
	 * place for the next step.
	 */
	static void click(AppHost host, int id) throws Exception {
		host.runUntil(() -> false, 1);
		host.activity.findViewById(id).performClick();
		host.runUntil(() -> false, 1);
	}

	static StubServer.User user(String name) throws Exception {
		// The lowercased name becomes the email and every user gets the same password, which the
		// password tests compare against.
		return AppHost.server().addUser(name.toLowerCase() + "@example.com", "secret12", name, 1, 1990);
	}

	@Test
	public void notificationTogglesAreStored() throws Exception {
		openSettings(host, user("Gus"));
		click(host, R.id.RL_SETTING_NOTIFICATIONS);
		click(host, R.id.TB_NOTIFICATIONS_ALL);
		// Switching on all notifications also switches on the profile visitor notification.
		assertTrue(Preferences.getBoolean("PREFERENCE_NOTIFICATIONS_ALL", host.activity));
		assertTrue(Preferences.getBoolean("PREFERENCE_NOTIFICATIONS_PROFILE_VISITOR", host.activity));
		click(host, R.id.TB_NOTIFICATIONS_NEW_MESSAGE);
		// The new message toggle starts on, so one tap turns it off.
		assertFalse(Preferences.getBoolean("PREFERENCE_NOTIFICATIONS_NEW_MESSAGE", host.activity));
	}

	@Test
	public void passwordIsChanged() throws Exception {
		StubServer.User hal = user("Hal");
		openSettings(host, hal);
		click(host, R.id.RL_SETTING_CHANGE_PASSWORD);
		((EditText) host.activity.findViewById(R.id.ET_ACCOUNTEDIT_USER_PASSWD)).setText("newpass99");
		((EditText) host.activity.findViewById(R.id.ET_ACCOUNTEDIT_USER_PASSWD_CON)).setText("newpass99");
		click(host, R.id.IB_ACTIONBAR_POST_OK);
		String changed = host.activity.getString(R.string.main_password_change);
		assertTrue(host.runUntil(() -> changed.equals(ShadowToast.getTextOfLatestToast()), 5));
		// The server stores the new password on the user object, so it can be read here directly.
		assertEquals("newpass99", hal.password);
	}

	@Test
	public void shortOrUnmatchedPasswordIsRefused() throws Exception {
		StubServer.User ida = user("Ida");
		openSettings(host, ida);
		click(host, R.id.RL_SETTING_CHANGE_PASSWORD);
		EditText password = host.activity.findViewById(R.id.ET_ACCOUNTEDIT_USER_PASSWD);
		EditText confirm = host.activity.findViewById(R.id.ET_ACCOUNTEDIT_USER_PASSWD_CON);
		password.setText("short");
		confirm.setText("short");
		click(host, R.id.IB_ACTIONBAR_POST_OK);
		// Five characters are too short, and a mismatch gets its own message. Both refusals leave
		// the stored password as it was.
		assertEquals(host.activity.getString(R.string.common_pwd_char), ShadowToast.getTextOfLatestToast());
		password.setText("newpass99");
		confirm.setText("newpass98");
		click(host, R.id.IB_ACTIONBAR_POST_OK);
		assertEquals(host.activity.getString(R.string.common_no_match_pwd), ShadowToast.getTextOfLatestToast());
		assertEquals("secret12", ida.password);
	}

	@Test
	public void membershipShowsTheVipScreenOrTheDaysLeft() throws Exception {
		openSettings(host, user("Lea"));
		click(host, R.id.RL_SETTING_MEMBERSHIP);
		assertTrue(host.activity.getFragmentManager().findFragmentById(R.id.container) instanceof VipFragment);
		// Pops the VIP screen so the next tap on membership is made on Settings again.
		host.activity.getFragmentManager().popBackStackImmediate();
		AppUtils.getUserInfo().vip = 1;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.KOREA);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Sets the end 10 days and 1 hour ahead, in UTC. The test expects "11 days", so the part
		// day counts as a whole one.
		AppUtils.getUserInfo().vipDate = format.format(new Date(System.currentTimeMillis() + 10 * 86400000L + 3600000));
		click(host, R.id.RL_SETTING_MEMBERSHIP);
		assertTrue(host.texts().toString(), host.texts().contains("Your VIP membership ends in 11 days."));
	}

	@Test
	public void licencesAreShown() throws Exception {
		openSettings(host, user("Max"));
		click(host, R.id.RL_SETTING_OPENLICENSE);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void contactOpensAnEmail() throws Exception {
		openSettings(host, user("Jon"));
		host.activity.findViewById(R.id.RL_SETTING_CONTACTUS).performClick();
		// Robolectric records the started intent, so the test reads the mail request without any
		// mail app.
		Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@service.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void accountIsDeleted() throws Exception {
		StubServer.User kim = user("Kim");
		openSettings(host, kim);
		click(host, R.id.RL_SETTING_DELETE_ACCOUNT);
		host.texts().contains(host.activity.getString(R.string.index_delete_account_popup));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(host.runUntilShown(LoginActivity.class, 10));
		// Logs in over HTTP with the old credentials after deletion. The expected retVal is 3, the
		// code for a login that no longer succeeds.
		String login = new String(new java.net.URL(AppHost.server().url() + "/login/postInfo/?email=kim@example.com&passwd=secret12")
				.openStream().readAllBytes());
		assertTrue(login, login.contains("\"retVal\":3"));
	}
}
