/*
 * Puts the app in a signed-in state by storing a user id preference before launch, finds the
 * fragment in the main container, and opens drawer items. png gives a small valid image for
 * uploads.
 */
package com.galrolor.peepapp.photos;

import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.graphics.Bitmap;

import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.io.ByteArrayOutputStream;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Signs a user in and reaches the photo screens as the drawer's items do. */
final class Screens {

	static void signIn(AppHost host, StubServer.User user) throws Exception {
		// Stored before launch so the app starts already signed in as this user.
		Preferences.putLong("PREFERENCE_USERINFO_ID", user.id, RuntimeEnvironment.getApplication());
		host.launch();
		// Waits up to 15 for MainActivity to be shown with a fragment in its container.
		assertTrue(host.runUntil(() -> host.activity instanceof MainActivity && shown(host) != null, 15));
	}

	static Fragment shown(AppHost host) {
		return host.activity.getFragmentManager().findFragmentById(R.id.container);
	}

	@SuppressWarnings("unchecked")
	static <T extends Fragment> T open(AppHost host, StubServer.User user, int drawerItem, Class<T> type) throws Exception {
		signIn(host, user);
		((MainActivity) host.activity).onItemSelected(drawerItem);
		assertTrue(host.runUntil(() -> type.isInstance(shown(host)), 5));
		// The wait above proved the fragment is an instance of type, so the unchecked cast holds.
		return (T) shown(host);
	}

	static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank 4 by 4 bitmap; PNG is lossless, so the quality of 100 has no effect.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
