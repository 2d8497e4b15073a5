/*
 * Tests prompts shown after sign-in. The details dialog appears for a user without stored details,
 * and its OK opens the profile editor. The content alert appears at most once per day, keyed by
 * the "AlertShowTime" preference.
 */
package com.galrolor.peepapp.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.Fragment.EditProfileFragment;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DailyPromptTest {

	final MainScreen screen = new MainScreen();

	boolean shows(int text) {
		return screen.host.texts().contains(screen.host.activity.getString(text));
	}

	void tapOk() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void anExistingUserIsAskedForDetailsOnceAndStartOpensTheEditor() throws Exception {
		StubServer.User pia = MainScreen.user("Pia", 2);
		// With details stored on the server for Pia, her sign-in must show no details prompt.
		AppHost.server().accounts.details.put(pia.id, new int[] {1, 1});
		screen.signIn(pia);
		assertFalse(shows(R.string.detail_info_dialog_title));

		StubServer.User ola = MainScreen.user("Ola", 1);
		screen.signIn(ola);
		assertTrue(screen.until(() -> shows(R.string.detail_info_dialog_title), 5));
		tapOk();
		assertTrue(screen.until(() -> screen.screen() instanceof EditProfileFragment, 5));
		// After the editor was opened, a relaunch must not ask again.
		screen.launch();
		assertFalse(shows(R.string.detail_info_dialog_title));
	}

	@Test
	public void theContentAlertShowsOnceADay() throws Exception {
		screen.signIn(MainScreen.user("Ola", 1));
		// The alert comes after a delay, so the wait allows up to 11. The check for its absence
		// later idles the looper for 11 seconds.
		assertTrue(screen.host.runUntil(() -> shows(R.string.dialog_alert_pornography), 11));
		tapOk();
		screen.launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertFalse(shows(R.string.dialog_alert_pornography));

		// Sets the last-shown time 25 hours back, past one day, so the next launch must show the
		// alert again.
		Preferences.putLong("AlertShowTime", System.currentTimeMillis() - 25 * 60 * 60 * 1000L, RuntimeEnvironment.getApplication());
		screen.launch();
		assertTrue(screen.host.runUntil(() -> shows(R.string.dialog_alert_pornography), 11));
	}
}
