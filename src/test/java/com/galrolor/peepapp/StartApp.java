package com.galrolor.peepapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command runs this: the app from its LAUNCHER activity against the server
 * stand-in, printing the activity reached and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		host.launch();
		// The condition never holds, so this always runs the full start.seconds (default 10)
		// before printing.
		host.runUntil(() -> false, Integer.getInteger("start.seconds", 10));
		System.out.println("Activity: " + host.activity.getClass().getName());
		for (String text : host.texts()) {
			System.out.println("  " + text);
		}
	}
}
