package com.galrolor.peepapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingServiceStub;
import com.androidquery.callback.AjaxCallback;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The part Android plays for the app under Robolectric: the server stand-in, the launcher, the
 * main looper, and the activities the app starts itself.
 */
public final class AppHost {

	private static StubServer server;
	public Activity activity;
	/** The Google Play billing stand-in the app binds to; it answers unpaid. */
	public final InAppBillingServiceStub store = new InAppBillingServiceStub();

	/** Each test's host starts the server stand-in afresh, on the port the settings name. */
	public AppHost() {
		try {
			int port = 0;
			if (server != null) {
				port = server.port();
				server.stop();
			}
			server = null;
			server = server(port);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static StubServer server() throws Exception {
		return server != null ? server : server(0);
	}

	private static StubServer server(int port) throws Exception {
		server = StubServer.start(port);
		System.setProperty("api.server", server.url());
		System.setProperty("image.server", server.url() + "/images/");
		AppUtils.IMAGE_SERVER = System.getProperty("image.server");
		return server;
	}

	/** Starts the manifest's MAIN/LAUNCHER activity, as an installed (signed) package. */
	public Activity launch() throws Exception {
		// A fresh process: no signed-in user in memory, and the app's click and back guards start
		// from zero (the looper clock restarts with each test).
		AppUtils.setUserInfo(null);
		for (String name : new String[] {"lastClickTime", "lastBackTime"}) {
			Field field = AppUtils.class.getDeclaredField(name);
			field.setAccessible(true);
			field.setLong(null, 0);
		}
		// Nor are the local-broadcast receivers of an earlier run's activities still registered.
		Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
		broadcasts.setAccessible(true);
		broadcasts.set(null, null);
		// Nor does an image fetch left open by an earlier run hold its address, which would keep
		// the same image asked for now from ever coming back.
		AjaxCallback.cancel();
		server();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "InAppBillingService"), store);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
				RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] {new Signature("00")};
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		return open(main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
	}

	/** Starts the app with the user's login stored, as after an earlier sign-in, and waits for MainActivity. */
	public MainActivity signIn(StubServer.User user) throws Exception {
		Preferences.putLong("PREFERENCE_USERINFO_ID", user.id, RuntimeEnvironment.getApplication());
		launch();
		assertTrue(runUntilShown(MainActivity.class, 15));
		return (MainActivity) activity;
	}

	@SuppressWarnings("unchecked")
	private Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		activity = Robolectric.buildActivity(type, intent).setup().get();
		return activity;
	}

	/**
	 * Runs the main looper, its clock moving on, until done holds or seconds pass; each activity
	 * the app starts is opened as Android would.
	 */
	public boolean runUntil(BooleanSupplier done, int seconds) throws Exception {
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				open(next);
			}
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	public boolean runUntilShown(Class<? extends Activity> type, int seconds) throws Exception {
		return runUntil(() -> type.isInstance(activity), seconds);
	}

	/** The texts the screen shows: its visible views, the latest dialog and the latest toast. */
	public List<String> texts() {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			collect(dialog.getWindow().getDecorView(), texts);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			texts.add(ShadowToast.getTextOfLatestToast());
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
