/*
 * Drives the login screen end to end through AppHost against the stub server. Each test seeds
 * accounts on the server first, then reaches LoginActivity with toLogin, and only then types into
 * it, because the helpers read whatever activity the host shows at that moment. The static helpers
 * toLogin, type, text and logIn are shared with SignUpTest. They leave the last reached
 * LoginActivity in the static login field.
 */
package com.galrolor.peepapp.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.LoginActivity;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	final AppHost host = new AppHost();
	/** The LoginActivity toLogin reached. */
	static LoginActivity login;

	/** A guest opens the side bar; the sign-in notice's OK leads to LoginActivity. */
	static void toLogin(AppHost host) throws Exception {
		// Launches without a stored user, so the app starts as a guest.
		host.launch();
		assertTrue(host.runUntilShown(MainActivity.class, 15));
		// The condition never holds, so this just lets the app run for the whole 2-unit timeout
		// before the drawer is tapped.
		host.runUntil(() -> false, 2);
		host.activity.findViewById(R.id.IB_ACTIONBAR_TOGGLESIDEBAR).performClick();
		host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5);
		// Only the positive button of the sign-in notice leads on to LoginActivity; the assertion
		// below fails if the dialog goes elsewhere.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(host.runUntilShown(LoginActivity.class, 10));
		login = (LoginActivity) host.activity;
	}

	/**
	 * Enters text into one form field after giving it focus. Focusing first moves focus off the
	 * previous field, as a user's tap would.
	 */
	static void type(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		field.requestFocus();
		field.setText(text);
	}

	/**
	 * Resolves a string resource through the test application, so the expected messages follow the
	 * app's own resources.
	 */
	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Fills both login fields and taps the login button without waiting; callers check the
	 * outcome.
	 */
	static void logIn(AppHost host, String email, String password) {
		type(host.activity, R.id.ED_LOGIN_EMAIL, email);
		type(host.activity, R.id.ED_LOGIN_PASSWD, password);
		host.activity.findViewById(R.id.BTN_LOGIN_LOGIN).performClick();
	}

	/**
	 * True once the text appears anywhere the host can read, within 10 units.
	 */
	private boolean shows(String text) throws Exception {
		return host.runUntil(() -> host.texts().contains(text), 10);
	}

	@Test
	public void rightPasswordOpensMain() throws Exception {
		AppHost.server().addUser("gil@example.com", "secret12", "Gil", 1, 1990);
		toLogin(host);
		logIn(host, "gil@example.com", "secret12");

		assertTrue(host.runUntilShown(MainActivity.class, 15));
		assertEquals("Gil", AppUtils.getUserInfo().userName);
	}

	@Test
	public void eachLoginErrorShowsItsMessage() throws Exception {
		AppHost.server().addUser("hal@example.com", "secret12", "Hal", 1, 1990);
		// The empty password stands for an account made through Facebook, which the app answers
		// with its Facebook alert.
		AppHost.server().addUser("fbonly@example.com", "", "Fb", 1, 1990);
		AppHost.server().addUser("ban@example.com", "secret12", "Ban", 1, 1990).banned = true;
		// Born 16 years before the current year, the user is 15 or 16 depending on the birthday,
		// under 18 in both cases.
		AppHost.server().addUser("kid@example.com", "secret12", "Kid", 1, Calendar.getInstance().get(Calendar.YEAR) - 16);
		toLogin(host);

		// Each attempt stays on the login screen, so the next logIn types over the same fields.
		logIn(host, "nobody@example.com", "secret12");
		assertTrue(shows(text(R.string.login_email_ok_join)));
		logIn(host, "hal@example.com", "wrong123");
		assertTrue(shows(text(R.string.login_no_match_pwd)));
		logIn(host, "fbonly@example.com", "secret12");
		assertTrue(shows(text(R.string.login_facebook_login_alert)));
		logIn(host, "ban@example.com", "secret12");
		assertTrue(shows("Sorry. Your account is banned."));
		logIn(host, "kid@example.com", "secret12");
		assertTrue(shows(text(R.string.dialog_alert_underage_18)));
		// None of the failures may leave the login screen.
		assertTrue(host.activity instanceof LoginActivity);
	}

	@Test
	public void lostPasswordMailsAKnownAddressOnly() throws Exception {
		AppHost.server().addUser("ivy@example.com", "secret12", "Ivy", 2, 1990);
		toLogin(host);
		StubServer server = AppHost.server();
		// Counts the mails already sent, so the checks below only look at mails this test
		// triggers.
		int sent = server.accounts.mailsSent.size();

		askNewPassword("nobody@example.com");
		// Nothing is awaited here, so the test runs the app for 3 units and then expects no new
		// mail.
		host.runUntil(() -> false, 3);
		assertEquals(sent, server.accounts.mailsSent.size());

		askNewPassword("ivy@example.com");
		assertTrue(shows(text(R.string.login_send_email)));
		// The new mail is the entry at index sent, right after those counted before.
		assertEquals("ivy@example.com", server.accounts.mailsSent.get(sent));
	}

	private void askNewPassword(String email) throws Exception {
		host.activity.findViewById(R.id.TV_LOGIN_LOSTPASSWD).performClick();
		// Also checks isShowing, because until the new dialog opens the latest one can still be
		// the earlier sign-in notice.
		host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.ET_LOSTPASSWD_EMAIL)).setText(email);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
