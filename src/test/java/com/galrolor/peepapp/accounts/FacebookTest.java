/*
 * Facebook sign-in from LoginActivity. The account is set through the facebook.account system
 * property as id, name, email, gender and, optionally, a birthday. The tests cover a known account
 * without a birthday, a banned account that is signed out again, and a new account that first
 * makes the tutorial's photo picks. In that last case the tutorial's result is handed back to
 * LoginActivity by hand before the details step. The @After step clears the property and the
 * active session, so no login carries into the next test.
 */
package com.galrolor.peepapp.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.facebook.Session;
import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.DetailInfoInputActivity;
import com.galrolor.peepapp.LoginActivity;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.TutorialActivity;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	final AppHost host = new AppHost();

	@After
	public void signOutOfFacebook() {
		System.clearProperty("facebook.account");
		Session.setActiveSession(null);
	}

	/**
	 * tutorialDone false sends a new account through TutorialActivity first. The flag is written
	 * after the login screen is reached, just before the button press.
	 */
	private void pressFacebook(String account, boolean tutorialDone) throws Exception {
		System.setProperty("facebook.account", account);
		LoginTest.toLogin(host);
		Preferences.putBoolean("PREFERENCE_ISFIRST", tutorialDone, RuntimeEnvironment.getApplication());
		host.activity.findViewById(R.id.BTN_LOGIN_FACEBOOK).performClick();
	}

	/**
	 * Clicks the box inside the grid's child at index cell, so that child must exist as a view,
	 * then runs the looper for one second.
	 */
	private void tap(int cell) throws Exception {
		GridView grid = (GridView) host.activity.findViewById(R.id.GV_TUTORIAL_GRIDVIEW);
		grid.getChildAt(cell).findViewById(R.id.RL_GRIDVIEW_BOX).performClick();
		host.runUntil(() -> false, 1);
	}

	@Test
	public void knownAccountWithoutABirthdayLogsInWithoutAnAge() throws Exception {
		// Birth year 0 and an account string with no birthday field.
		AppHost.server().addUser("lee@example.com", "", "Lee", 2, 0).fbId = "fb1001";
		pressFacebook("fb1001,Lee,lee@example.com,female", true);

		assertTrue(host.runUntilShown(MainActivity.class, 15));
		assertEquals("Lee", AppUtils.getUserInfo().userName);
		// With no birthday, the stored age is the empty string rather than a number.
		assertEquals("", AppUtils.getUserInfo().age);
	}

	@Test
	public void bannedAccountIsToldAndSignedOut() throws Exception {
		StubServer.User max = AppHost.server().addUser("max@example.com", "", "Max", 1, 1990);
		max.fbId = "fb1002";
		max.banned = true;
		pressFacebook("fb1002,Max,max@example.com,male,01/02/1990", true);

		assertTrue(host.runUntil(() -> host.texts().contains("Sorry. Your account is banned."), 10));
		// A banned account also closes the Facebook session.
		assertTrue(Session.getActiveSession().isClosed());
		assertTrue(host.activity instanceof LoginActivity);
	}

	@Test
	public void tutorialPicksThenANewAccountJoins() throws Exception {
		StubServer server = AppHost.server();
		StubServer.User owner = server.addUser("pics@example.com", "secret12", "Pics", 2, 1990);
		long[] ids = new long[4];
		for (int i = 0; i < 4; i++) {
			// The ids are kept in creation order so the test can later check which photo was
			// stored first.
			ids[i] = server.photos.addPhoto(owner.id, 3, new byte[] {1}).id;
		}
		// An account that gives no birthday.
		pressFacebook("fb2001,Ned Park,ned@example.com,male", false);
		assertTrue(host.runUntilShown(TutorialActivity.class, 10));
		Activity tutorial = host.activity;
		host.runUntil(() -> false, 1);
		assertTrue(host.texts().containsAll(Arrays.asList("STEP 1", tutorial.getString(R.string.tutorial_select_body))));

		// Step 1's pick (cell 2) makes the grid reload with the four photos.
		tap(2);
		assertTrue(host.runUntil(() -> ((GridView) tutorial.findViewById(R.id.GV_TUTORIAL_GRIDVIEW)).getCount() == 4, 10));
		host.runUntil(() -> false, 1);
		// Three photo picks bring up the check button.
		tap(0);
		tap(1);
		tap(3);
		assertEquals(View.VISIBLE, tutorial.findViewById(R.id.IV_TUTORIAL_CHECK).getVisibility());
		tutorial.findViewById(R.id.IV_TUTORIAL_CHECK).performClick();

		// Three likes are stored, and slot 0 holds ids[3], the photo tapped last.
		assertEquals(3, Preferences.getInt("PREFERENCE_LIKED_PHOTO_COUNT", tutorial));
		assertEquals(ids[3], Preferences.getLong("PREFERENCE_LIKED_PHOTO0", tutorial));
		assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
		// Android hands the tutorial's result back to the waiting LoginActivity.
		host.activity = LoginTest.login;
		// runUntil only opens started activities and does not deliver results, so the result is
		// passed by hand to the saved login activity, which host.activity points at again.
		LoginTest.login.onActivityResult(999, Activity.RESULT_OK, shadowOf(tutorial).getResultIntent());
		assertTrue(host.runUntilShown(DetailInfoInputActivity.class, 15));
		// The new account takes its name and Facebook id from the property set above.
		assertEquals("Ned Park", AppUtils.getUserInfo().userName);
		assertEquals("fb2001", AppUtils.getUserInfo().facebookId);
	}
}
