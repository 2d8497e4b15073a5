/*
 * Drives the profile editor through MainActivity on a signed-in StubServer account and checks
 * three things: saved fields reach the server and show on the profile, the bio field keeps to its
 * line and length limits, and backing out with unsaved edits asks first. Each test signs in with
 * its own email address. It then waits with host.runUntil for the editor's views to exist before
 * touching them.
 */
package com.galrolor.peepapp.profiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.Fragment.EditProfileFragment;
import com.galrolor.peepapp.MainActivity;
import com.withplay.comet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

	final AppHost host = new AppHost();

	/**
	 * Signs in a new user and opens the editor straight from an item action with the user's own
	 * id. It returns the bio field once it exists. The wait is asserted, so a screen that never
	 * appears fails within the limit of 10 instead of returning null.
	 */
	private EditText edit(String email) throws Exception {
		StubServer.User me = AppHost.server().addUser(email, "secret1", "Alva", 2, 1990);
		MainActivity main = Social.signIn(host, me);
		main.notifyItemAction(104, 215, String.valueOf(me.id));
		assertTrue(host.runUntil(() -> host.activity.findViewById(R.id.ET_EDIT_PROFILE_BIO) != null, 10));
		return host.activity.findViewById(R.id.ET_EDIT_PROFILE_BIO);
	}

	@Test
	public void savedFieldsReachTheServerAndShowOnTheProfile() throws Exception {
		StubServer.User me = AppHost.server().addUser("ed1@example.com", "secret1", "Alva", 2, 1990);
		MainActivity main = Social.signIn(host, me);
		// This test reaches the editor from the profile screen by tapping its edit entry, so the
		// path through the profile is covered as well.
		main.notifyItemAction(102, 104, String.valueOf(me.id));
		assertTrue(host.runUntil(() -> host.activity.findViewById(R.id.LL_PROFILE_EDIT_PROFILE) != null, 10));
		host.activity.findViewById(R.id.LL_PROFILE_EDIT_PROFILE).performClick();
		assertTrue(host.runUntil(() -> host.activity.findViewById(R.id.ET_EDIT_PROFILE_NAME) != null, 10));

		((EditText) host.activity.findViewById(R.id.ET_EDIT_PROFILE_NAME)).setText("Alva Berg");
		((EditText) host.activity.findViewById(R.id.ET_EDIT_PROFILE_BIO)).setText("Hiking and tea");
		((Spinner) host.activity.findViewById(R.id.SPIN_EDIT_PROFILE_HEIGHT)).setSelection(3);
		((Spinner) host.activity.findViewById(R.id.SPIN_EDIT_PROFILE_BODY_TYPE)).setSelection(2);
		((Spinner) host.activity.findViewById(R.id.SPIN_EDIT_PROFILE_PURPOSE)).setSelection(1);
		((Spinner) host.activity.findViewById(R.id.SPIN_EDIT_PROFILE_LANGUAGE_1)).setSelection(1);
		// Adds a second language row before its entry is chosen. With index 1 on the first row and
		// 7 on the second, the test expects the languages saved as en;fr and shown as English,
		// French.
		host.activity.findViewById(R.id.TV_EDIT_PROFILE_ADD).performClick();
		((Spinner) host.activity.findViewById(R.id.SPIN_EDIT_PROFILE_LANGUAGE_2)).setSelection(7);
		host.activity.findViewById(R.id.IB_ACTIONBAR_POST_OK).performClick();

		// Success means the editor has closed and the profile shows the new bio and both language
		// names, matched as substrings by Social.shows.
		assertTrue(host.runUntil(() -> !Social.showing(host, EditProfileFragment.class)
				&& Social.shows(host, "Hiking and tea", "English, French"), 10));
		// The server must hold the languages as a semicolon-joined code list, the new name on the
		// user record, and the height and body-type spinner indexes 3 and 2 as the detail array
		// under the user's id.
		assertTrue(Social.call("/profile/getInfo/", "uId=" + me.id + "&userId=" + me.id).contains("\"sel_language\":\"en;fr\""));
		assertEquals("Alva Berg", me.name);
		assertArrayEquals(new int[] {3, 2}, AppHost.server().accounts.details.get(me.id));
	}

	@Test
	public void theBioKeepsToItsLengthAndLineLimits() throws Exception {
		EditText bio = edit("ed2@example.com");
		TextView alert = host.activity.findViewById(R.id.TV_PROFILE_BIO_LIMIT_ALERT);

		// The 10-line text is accepted. The 11th line is then refused, so the field keeps the
		// 10-line text, and the limit alert stays hidden for a line overflow.
		bio.setText("1\n2\n3\n4\n5\n6\n7\n8\n9\n10");
		bio.setText("1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11");
		assertEquals("1\n2\n3\n4\n5\n6\n7\n8\n9\n10", bio.getText().toString());
		assertEquals(View.GONE, alert.getVisibility());
		// 150 characters fill the field. Adding a 151st is refused, and this time the alert shows
		// along with the counter 150/150.
		String full = "a".repeat(150);
		bio.setText(full);
		bio.setText(full + "b");
		assertEquals(full, bio.getText().toString());
		assertEquals(View.VISIBLE, alert.getVisibility());
		assertTrue(Social.shows(host, "150/150"));
	}

	@Test
	public void leavingWithUnsavedChangesAsksFirst() throws Exception {
		edit("ed3@example.com").setText("Changed");

		// Back with a changed bio opens a confirmation dialog instead of leaving.
		host.activity.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		// The negative button keeps the editor open. The unchecked wait lets queued work run
		// before the test checks that the editor is still shown.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.runUntil(() -> false, 1);
		assertTrue(Social.showing(host, EditProfileFragment.class));
		host.activity.onBackPressed();
		// A second back followed by the positive button discards the edit and closes the editor.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(host.runUntil(() -> !Social.showing(host, EditProfileFragment.class), 5));
	}
}
