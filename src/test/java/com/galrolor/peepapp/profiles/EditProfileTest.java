package com.galrolor.peepapp.profiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.MainActivity;
import com.withplay.comet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

	final AppHost host = new AppHost();

	@Test
	public void savedNameHeightBodyTypeAndPurposeReachTheServer() throws Exception {
		StubServer.User me = AppHost.server().addUser("ed1@example.com", "secret1", "Alva", 2, 1990);
		MainActivity main = Social.signIn(host, me);
		main.notifyItemAction(104, 215, String.valueOf(me.id));
		assertTrue(host.runUntil(() -> host.activity.findViewById(R.id.ET_EDIT_PROFILE_NAME) != null, 10));

		((EditText) host.activity.findViewById(R.id.ET_EDIT_PROFILE_NAME)).setText("Alva Berg");
		((Spinner) host.activity.findViewById(R.id.SPIN_EDIT_PROFILE_HEIGHT)).setSelection(3);
		((Spinner) host.activity.findViewById(R.id.SPIN_EDIT_PROFILE_BODY_TYPE)).setSelection(2);
		((Spinner) host.activity.findViewById(R.id.SPIN_EDIT_PROFILE_PURPOSE)).setSelection(1);
		((Spinner) host.activity.findViewById(R.id.SPIN_EDIT_PROFILE_LANGUAGE_1)).setSelection(1);
		host.activity.findViewById(R.id.IB_ACTIONBAR_POST_OK).performClick();

		assertTrue(host.runUntil(() -> "Alva Berg".equals(me.name), 10));
		assertArrayEquals(new int[] {3, 2}, AppHost.server().accounts.details.get(me.id));
	}
}
