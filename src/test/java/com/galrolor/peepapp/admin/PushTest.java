/*
 * Robolectric tests of the app's push handling, run from the outside. Each test signs a
 * stub-server user in through AppHost, sets the running-process list so the app sees itself in the
 * foreground or background, and sends a JSON push as the GCM receive broadcast. It then runs the
 * service that the receiver asked Android to start, by hand, and checks the Preferences counters,
 * the posted notifications, the recorded activity starts and the in-app alert. The promotion tests
 * go one step further: the push schedules an alarm, and the test fires that alarm and runs its
 * service too.
 */
package com.galrolor.peepapp.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;

import com.galrolor.peepapp.AlertActivity;
import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.Fragment.VisitorFragment;
import com.galrolor.peepapp.GCM.GCMIntentService;
import com.galrolor.peepapp.GCM.NAlarmIntentService;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.PeepService;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Each test instance builds its own AppHost, which stops the stub server and starts it again
	 * on the port it held before.
	 */
	final AppHost host = new AppHost();
	final Context app = RuntimeEnvironment.getApplication();
	StubServer.User user;

	void signIn() throws Exception {
		// System.nanoTime in the address gives every call a different e-mail.
		signIn(AppHost.server().addUser("push" + System.nanoTime() + "@example.com", "secret12", "Pat", 1, 1990));
	}

	void signIn(StubServer.User signedIn) throws Exception {
		user = signedIn;
		// Storing the id before launch makes the app start as already signed in, the same way
		// AppHost.signIn does it.
		Preferences.putLong("PREFERENCE_USERINFO_ID", user.id, app);
		host.launch();
		assertTrue(host.runUntilShown(MainActivity.class, 15));
		// One more second of looper time, with the clock moving, lets the main screen's start-up
		// work run before the test goes on.
		host.runUntil(() -> false, 1);
	}

	/** GCM's broadcast as Android delivers it; the receiver starts the service, which Android then runs. */
	void push(int type, long uid, String text) throws Exception {
		push(type, uid, text, "");
	}

	void push(int type, long uid, String text, String more) throws Exception {
		// The JSON is joined by hand, so text and more must not break it, and more must begin with
		// a comma and hold whole fields. For example, push(7, 5, "") for user 5 gives
		// {"type":7,"uid":5,"userid":5,"text":"","userPhoto":""}.
		String msg = "{\"type\":" + type + ",\"uid\":" + uid + ",\"userid\":" + user.id + ",\"text\":\"" + text + "\",\"userPhoto\":\"\"" + more + "}";
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", msg));
		// Idling delivers the broadcast to the receiver. Robolectric only records the service
		// start that the receiver asks for, so the next line builds GCMIntentService with that
		// recorded intent and runs handleIntent on the test thread.
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildIntentService(GCMIntentService.class, started(GCMIntentService.class)).create().handleIntent();
	}

	/**
	 * Takes recorded service starts in order and throws away those for other classes until one
	 * names the wanted service. That service must have been started: once the records run out,
	 * getNextStartedService gives null and the loop condition throws.
	 */
	Intent started(Class<?> service) {
		Intent intent;
		do {
			intent = shadowOf((android.app.Application) app).getNextStartedService();
		} while (intent.getComponent() == null || !service.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}

	void running(int importance) {
		// The ActivityManager's process list is replaced by this single entry, so any
		// running-process check sees this package at exactly this importance.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = app.getPackageName();
		process.importance = importance;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
	}

	void background() {
		// Cached importance stands for the app being off screen. Both notification switches are
		// turned on so that the visitor push is allowed to notify; the drop test below turns the
		// second one off again.
		running(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_ALL", true, app);
		Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_PROFILE_VISITOR", true, app);
	}

	List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void visitorPushInTheBackgroundCountsNotifiesAndShowsTheLockScreenAlert() throws Exception {
		signIn();
		background();
		push(7, user.id, "");
		assertEquals(1, Preferences.getInt("PREFERENCE_COUNTER_VISITOR", app));
		assertEquals(app.getString(com.withplay.comet.R.string.pushmsg_visitor),
				notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
		// Taking the alert's intent here removes it from the recorded starts, so the runUntil
		// below does not open it; the activity is then built by hand from the same intent.
		Intent alert = shadowOf((android.app.Application) app).getNextStartedActivity();
		assertEquals(AlertActivity.class.getName(), alert.getComponent().getClassName());
		host.runUntil(() -> false, 1);
		AlertActivity shown = Robolectric.buildActivity(AlertActivity.class, alert).setup().get();
		assertEquals(app.getString(com.withplay.comet.R.string.pushmsg_visitor),
				((android.widget.TextView) shown.findViewById(com.withplay.comet.R.id.TV_ALERT_MESSAGE)).getText().toString());
	}

	/**
	 * Runs the main looper with its clock standing still until done holds (or ten seconds pass):
	 * network answers come in, and nothing timed (such as an alert hiding itself) runs meanwhile.
	 */
	static boolean settle(BooleanSupplier done) throws Exception {
		// Each round of up to 500 runs idle(), which runs only what is already due and, unlike
		// runUntil's idleFor, leaves delayed tasks waiting. A 20 ms sleep per round gives about
		// ten seconds in all.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return done.getAsBoolean();
	}

	/** The in-app alert, the image snackbar along the bottom of the screen, once it shows the text. */
	View alert(int text) throws Exception {
		String shown = app.getString(text);
		assertTrue(shown + " not in " + host.texts(), settle(() -> host.texts().contains(shown)));
		// The alert is taken to be the content frame's last child, that is, the view added most
		// recently.
		ViewGroup content = host.activity.findViewById(android.R.id.content);
		return content.getChildAt(content.getChildCount() - 1);
	}

	@Test
	public void visitorPushInTheForegroundShowsAnInAppAlertThatOpensTheVisitors() throws Exception {
		signIn();
		running(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		push(7, user.id, "");
		assertEquals(1, Preferences.getInt("PREFERENCE_COUNTER_VISITOR", app));
		alert(R.string.pushmsg_visitor).performClick();
		// Clicking the alert must bring VisitorFragment into the container. The empty notification
		// list shows that the foreground path posts no system notification.
		assertTrue(host.runUntil(() -> host.activity.getFragmentManager().findFragmentById(R.id.container) instanceof VisitorFragment, 5));
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void banPushSignsTheUserOut() throws Exception {
		signIn();
		push(11, user.id, "SYSTEM_BAN");
		assertEquals(0, AppUtils.getUserInfo().userId);
		assertTrue(host.activity.isFinishing());
		assertEquals("Sorry. your account is banned.", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void pushForAnotherUserOrASwitchedOffKindIsDropped() throws Exception {
		signIn();
		background();
		// The first push carries a uid 1000 past the signed-in user's, so it is meant for someone
		// else. The second push matches the user, but its kind is switched off. The counter ends
		// at 1: the wrong-user push leaves it untouched, while the switched-off push is still
		// counted and only its notification is held back.
		push(7, user.id + 1000, "");
		Preferences.putBoolean("PREFERENCE_NOTIFICATIONS_PROFILE_VISITOR", false, app);
		push(7, user.id, "");
		assertEquals(1, Preferences.getInt("PREFERENCE_COUNTER_VISITOR", app));
		assertTrue(notifications().isEmpty());
	}

	/** The system push that sets the promotion alarm; the alarm goes off and Android runs its service. */
	void promotionAlarm(int msgType) throws Exception {
		// The times are Unix seconds, giving a one-minute window that starts now. For example, now
		// = 1000 gives startTime 1000 and endTime 1060.
		long now = System.currentTimeMillis() / 1000;
		push(11, user.id, "SYS_ALARM_NOTI", ",\"msgType\":" + msgType + ",\"notiFlag\":1,\"startTime\":" + now + ",\"endTime\":" + (now + 60));
		// Sending the next scheduled alarm's PendingIntent stands in for the alarm going off.
		// Idling delivers it, and the recorded NAlarmIntentService start is then run with
		// startCommand.
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildService(NAlarmIntentService.class, started(NAlarmIntentService.class)).create().startCommand(0, 1);
	}

	@Test
	public void promotionAlarmFetchesWhoVisitedAndNotifies() throws Exception {
		signIn();
		StubServer.User vic = AppHost.server().addUser("vic" + user.id + "@example.com", "secret12", "Vic", 2, 1991);
		// Vic asks for the user's profile, which leaves a visit on the server for the alarm's
		// fetch to find.
		AdminTest.get("/profile/getInfo/?uId=" + user.id + "&userId=" + vic.id);
		background();
		// With two failures set, the third attempt succeeds, which is within the retry allowance
		// the next test measures.
		AppHost.server().admin.pushInfoFailures = 2;
		promotionAlarm(7);
		assertTrue(host.runUntil(() -> !notifications().isEmpty(), 10));
		assertEquals(app.getString(com.withplay.comet.R.string.pushmsg_visitor), notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void promotionAlarmGivesUpAfterThreeRetries() throws Exception {
		signIn();
		StubServer.User vic = AppHost.server().addUser("vic" + user.id + "@example.com", "secret12", "Vic", 2, 1991);
		AdminTest.get("/profile/getInfo/?uId=" + user.id + "&userId=" + vic.id);
		background();
		StubServer server = AppHost.server();
		server.admin.pushInfoFailures = 5;
		promotionAlarm(7);
		// Starting from 5, a count of 1 means four requests were made: the first attempt and three
		// retries. The two further seconds with the count still at 1 show that no fifth request
		// follows.
		assertTrue(host.runUntil(() -> server.admin.pushInfoFailures == 1, 10));
		host.runUntil(() -> false, 2);
		assertEquals(1, server.admin.pushInfoFailures);
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void promotionAlarmInTheForegroundLetsTheWakeLockGo() throws Exception {
		signIn();
		StubServer.User vic = AppHost.server().addUser("vic" + user.id + "@example.com", "secret12", "Vic", 2, 1991);
		AdminTest.get("/profile/getInfo/?uId=" + user.id + "&userId=" + vic.id);
		running(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		promotionAlarm(7);
		// The lock is held right after startCommand. settle keeps the clock still, so a timed
		// release cannot be what frees it.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		assertTrue(settle(() -> !lock.isHeld()));
	}

	@Test
	public void peepServiceTurnsTheNewFollowerVisitorAndChatIntoInAppAlerts() throws Exception {
		StubServer.User fan = AppHost.server().addUser("fan" + System.nanoTime() + "@example.com", "secret12", "Fan", 2, 1991);
		signIn(AppHost.server().addUser("pat" + fan.id + "@example.com", "secret12", "Pat", 1, 1990));
		// The follow, the profile view and the chat line give the server a new follower, a visit
		// and a message, all from the fan.
		AppHost.server().follow(fan.id, user.id);
		AdminTest.get("/profile/getInfo/?uId=" + user.id + "&userId=" + fan.id);
		AppHost.server().chats.say(AppHost.server().chats.room(fan.id, user.id), fan.id, "Hi", 1);
		// The service's start was recorded during sign-in and is run by hand here. Its private
		// matchData is read by reflection so the test waits until the service has stored a result.
		PeepService service = Robolectric.buildService(PeepService.class, started(PeepService.class)).create().startCommand(0, 1).get();
		Field chat = PeepService.class.getDeclaredField("matchData");
		chat.setAccessible(true);
		assertTrue(settle(() -> {
			try {
				return chat.get(service) != null;
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}));
		// Alerts appear one at a time: the match alert after five seconds, then each later alert
		// after the clock moves on by sixty seconds. alert() keeps the clock still, so each alert
		// stays up until the next idleFor.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		alert(R.string.pushmsg_match);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		alert(R.string.pushmsg_visitor);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		alert(R.string.pushmsg_message);
	}
}
