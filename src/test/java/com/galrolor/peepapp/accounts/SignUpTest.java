/*
 * Runs the sign-up form (RegistUserActivity) end to end. It reaches the form from the login screen
 * through LoginTest's helpers and seeds accounts on the stub server before each case. A successful
 * join is expected to open DetailInfoInputActivity with the new user stored in AppUtils. Every
 * field, server and device error has to keep the form open with its own message.
 */
package com.galrolor.peepapp.accounts;

import static com.galrolor.peepapp.accounts.LoginTest.text;
import static com.galrolor.peepapp.accounts.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Spinner;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.DetailInfoInputActivity;
import com.galrolor.peepapp.RegistUserActivity;
import com.galrolor.peepapp.WebViewActivity;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	final AppHost host = new AppHost();

	/**
	 * Depends on LoginTest.toLogin leaving the login screen showing, where the sign-up link sits.
	 */
	private void toSignUp() throws Exception {
		LoginTest.toLogin(host);
		host.activity.findViewById(R.id.TV_LOGIN_SIGNUP).performClick();
		assertTrue(host.runUntilShown(RegistUserActivity.class, 10));
	}

	/** Types each field, leaving it for the next as the user would, and picks the gender. */
	private void fill(String name, String email, String password, String again, int gender) throws Exception {
		type(host.activity, R.id.ET_REGISTE_USER_NAME, name);
		type(host.activity, R.id.ET_REGISTE_USER_EMAIL, email);
		type(host.activity, R.id.ET_REGISTE_USER_PASSWD, password);
		type(host.activity, R.id.ET_REGISTE_USER_PASSWD_CORRECT, again);
		// Putting focus back on the name field makes the last field lose focus too, so its check
		// runs just like the ones before it.
		host.activity.findViewById(R.id.ET_REGISTE_USER_NAME).requestFocus();
		((Spinner) host.activity.findViewById(R.id.SPIN_REGISTE_USER_GENDER)).setSelection(gender);
		host.runUntil(() -> false, 1);
	}

	/**
	 * Taps the action bar OK and waits up to 10 units for the message.
	 */
	private boolean okShows(String message) throws Exception {
		host.activity.findViewById(R.id.IB_ACTIONBAR_POST_OK).performClick();
		return host.runUntil(() -> host.texts().contains(message), 10);
	}

	@Test
	public void newAccountIsJoinedAndSignedIn() throws Exception {
		toSignUp();
		fill("Jo Ann", "joann@example.com", "password1", "password1", 2);
		host.activity.findViewById(R.id.IB_ACTIONBAR_POST_OK).performClick();

		assertTrue(host.runUntilShown(DetailInfoInputActivity.class, 15));
		assertEquals("Jo Ann", AppUtils.getUserInfo().userName);
		assertEquals("joann@example.com", AppUtils.getUserInfo().email);
		// Gender 2 is the spinner position passed to fill, and the server is expected to store it
		// unchanged.
		assertEquals(2, AppUtils.getUserInfo().gender);
	}

	@Test
	public void eachFormErrorShowsItsMessage() throws Exception {
		StubServer server = AppHost.server();
		server.addUser("taken@example.com", "password1", "Taken", 1, 1990);
		server.addUser("fbmail@example.com", "", "Fb", 1, 1990).fbId = "fb77";
		toSignUp();

		// OK on the untouched form asks for the missing values.
		assertTrue(okShows(text(R.string.toast_popup_txt_ask_input_value)));
		fill("J", "not-an-email", "short", "", 0);
		// No OK tap precedes these three checks, so their messages come from fill leaving the
		// fields.
		assertTrue(host.texts().contains(text(R.string.common_pwd_char)));
		fill("J", "not-an-email", "password1", "password2", 0);
		assertTrue(host.texts().contains(text(R.string.login_no_match_pwd)));
		fill("J", "not-an-email", "password1", "password1", 0);
		assertTrue(host.texts().contains(text(R.string.main_put_email_check)));
		fill("J", "new@example.com", "password1", "password1", 0);
		// With every field valid but gender position 0, OK still asks for input, so position 0
		// counts as no choice.
		assertTrue(okShows(text(R.string.toast_popup_txt_ask_input_value)));
		fill("J", "new@example.com", "password1", "password1", 1);
		// Once a gender is picked, the one-letter name is the only thing left that is refused.
		assertTrue(okShows(text(R.string.main_put_name)));

		fill("Jay", "taken@example.com", "password1", "password1", 1);
		assertTrue(okShows(text(R.string.login_use_email_again)));
		fill("Jay", "fbmail@example.com", "password1", "password1", 1);
		// The address belongs to an account with a Facebook id, which the form refuses with the
		// Facebook message.
		assertTrue(okShows(text(R.string.login_use_facebook)));
		String device = AppUtils.getDeviceId(RuntimeEnvironment.getApplication());
		server.accounts.blockedDevices.add(device);
		try {
			fill("Jay", "jay@example.com", "password1", "password1", 1);
			assertTrue(okShows("This device is banned Device."));
		} finally {
			// Removed in finally, so a failing assertion does not leave the device blocked on the
			// shared server for later tests.
			server.accounts.blockedDevices.remove(device);
		}
		assertTrue(host.activity instanceof RegistUserActivity);
	}

	@Test
	public void termsOpenTheServersPage() throws Exception {
		toSignUp();
		// The link is tapped where it shows, so it needs its words.
		assertTrue(host.activity.findViewById(R.id.TV_TERMS_2).getWidth() > 0);
		host.activity.findViewById(R.id.TV_TERMS_2).performClick();

		assertTrue(host.runUntilShown(WebViewActivity.class, 10));
		String url = AppHost.server().url() + "/join/tos";
		assertEquals(url, shadowOf((WebView) host.activity.findViewById(R.id.WEBVIEW)).getLastLoadedUrl());
		// The "\\A" delimiter makes next() return the whole response body, which is then fetched
		// straight from the stub server.
		assertTrue(new Scanner(new URL(url).openStream()).useDelimiter("\\A").next().contains("Terms of service"));
	}
}
