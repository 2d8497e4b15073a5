/*
 * Calls ApiClient directly, with no screen, and checks how it parses stub server replies into
 * UserInfo and RequestInfo objects. The users and follow links are made once for the whole class.
 * Each call hands ApiClient a callback from collect, and waitForResult runs the main looper until
 * that callback reports a code.
 */
package com.galrolor.peepapp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrolor.peepapp.Data.RequestInfo;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.util.AppUtils;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.galrolor.peepapp.AppHost;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	/**
	 * Set once in startServer and shared by all tests in the class.
	 */
	static StubServer server;
	static StubServer.User ann;

	/**
	 * Written by the callback from collect. Zero means no answer has come yet.
	 */
	int resultCode;
	Object result;

	@BeforeClass
	public static void startServer() throws Exception {
		server = AppHost.server();
		ann = server.addUser("ann@example.com", "secret1", "Ann", 2, 1990);
		StubServer.User bob = server.addUser("bob@example.com", "secret2", "Bob", 1, 1991);
		StubServer.User cid = server.addUser("cid@example.com", "secret3", "Cid", 1, 1992);
		// The other two users both follow the first user, who follows only the third back.
		server.follow(bob.id, ann.id);
		server.follow(cid.id, ann.id);
		server.follow(ann.id, cid.id);
	}

	@Before
	public void setUp() {
		// AppUtils needs the application before ApiClient can be used.
		AppUtils.init(RuntimeEnvironment.getApplication());
	}

	/**
	 * Polls up to 500 times, 10 ms apart, so it waits about 5 seconds. Idling the main looper lets
	 * callbacks posted to the main thread run. The loop only stops early once the callback sets a
	 * nonzero code.
	 */
	private Object waitForResult() throws InterruptedException {
		for (int i = 0; i < 500 && resultCode == 0; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		return result;
	}

	private ApiClient.ResultCallback collect() {
		// Clearing both fields first stops a second request in the same test from reading the
		// previous answer.
		resultCode = 0;
		result = null;
		return (code, data) -> {
			resultCode = code;
			result = data;
		};
	}

	@Test
	public void loginWithTheRightPasswordLoadsTheProfile() throws Exception {
		new ApiClient().requestLogin("ann@example.com", "secret1", collect());
		UserInfo user = (UserInfo) waitForResult();

		assertEquals(3, resultCode);
		assertEquals(1, user.resultCode);
		assertEquals(ann.id, user.userId);
		assertEquals("Ann", user.userName);
		// Two users were made to follow this one in startServer.
		assertEquals(2, user.followerCount);
	}

	@Test
	public void loginErrorsComeBackAsResultCodes() throws Exception {
		new ApiClient().requestLogin("ann@example.com", "wrong", collect());
		assertEquals(4, ((UserInfo) waitForResult()).resultCode);

		new ApiClient().requestLogin("nobody@example.com", "secret1", collect());
		// A wrong password and an unknown email come back as codes 4 and 3 inside UserInfo, not as
		// failed calls.
		assertEquals(3, ((UserInfo) waitForResult()).resultCode);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void followListIsParsedNewestFirst() throws Exception {
		new ApiClient().getFollowList(ann.id, 1, 0, collect());
		ArrayList<RequestInfo> followers = (ArrayList<RequestInfo>) waitForResult();

		assertEquals(2, followers.size());
		// The follower added last comes first. It is also the one the user follows back, and the
		// test expects it marked isHot.
		assertEquals("Cid", followers.get(0).userName);
		assertTrue(followers.get(0).isHot);
		assertEquals("Bob", followers.get(1).userName);

		// Passing the first entry's id as the cursor asks for the entries after it, which leaves
		// only one.
		new ApiClient().getFollowList(ann.id, 1, followers.get(0).id, collect());
		assertEquals(1, ((ArrayList<RequestInfo>) waitForResult()).size());
	}
}
