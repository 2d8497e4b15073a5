/*
 * Checks the details step after a login whose server record is marked incomplete. The OK button
 * stays unselected, and a click only brings a toast asking for input, until height, body type and
 * purpose are all chosen. Then the chosen positions reach the server and MainActivity opens.
 */
package com.galrolor.peepapp.accounts;

import static com.galrolor.peepapp.accounts.LoginTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.DetailInfoInputActivity;
import com.galrolor.peepapp.MainActivity;
import com.withplay.comet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	final AppHost host = new AppHost();

	/**
	 * Sets a spinner's position and runs the looper for one second so the app can react before the
	 * next step.
	 */
	private void choose(int spinner, int position) throws Exception {
		((Spinner) host.activity.findViewById(spinner)).setSelection(position);
		host.runUntil(() -> false, 1);
	}

	@Test
	public void incompleteProfileIsFilledInThenMain() throws Exception {
		StubServer.User kim = AppHost.server().addUser("kim@example.com", "secret12", "Kim", 2, 1991);
		kim.profileComplete = false;
		LoginTest.toLogin(host);
		LoginTest.logIn(host, "kim@example.com", "secret12");
		assertTrue(host.runUntilShown(DetailInfoInputActivity.class, 15));

		choose(R.id.SPIN_DETAIL_INFO_HEIGHT, 3);
		choose(R.id.SPIN_DETAIL_INFO_BODY_TYPE, 2);
		// Two of the three choices are made, so OK is not yet selected and clicking it only shows
		// the toast.
		assertFalse(host.activity.findViewById(R.id.IB_DETAIL_INFO_OK).isSelected());
		host.activity.findViewById(R.id.IB_DETAIL_INFO_OK).performClick();
		assertTrue(host.runUntil(() -> host.texts().contains(text(R.string.toast_popup_txt_ask_input_value)), 5));
		choose(R.id.SPIN_DETAIL_INFO_PURPOSE, 1);
		// Choosing a purpose completes the set and turns OK to selected.
		assertTrue(host.activity.findViewById(R.id.IB_DETAIL_INFO_OK).isSelected());
		host.activity.findViewById(R.id.IB_DETAIL_INFO_OK).performClick();

		assertTrue(host.runUntilShown(MainActivity.class, 15));
		assertTrue(kim.profileComplete);
		assertEquals(1, kim.purposeType);
		// Height and body type are stored as spinner positions 3 and 2. Purpose 1 is stored on the
		// user itself.
		assertArrayEquals(new int[] {3, 2}, AppHost.server().accounts.details.get(kim.id));
	}
}
