package com.galrolor.peepapp.profiles;


import com.galrolor.peepapp.AppHost;
import com.galrolor.peepapp.MainActivity;
import com.withplay.comet.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;


import stubserver.StubServer;

/** A signed-in start and a look at the server stand-in's answers, for the profile tests. */
final class Social {

	static MainActivity signIn(AppHost host, StubServer.User user) throws Exception {
		MainActivity main = host.signIn(user);
		// The condition is never met, so this only lets the host run for its full span of 1 before
		// the caller looks at the screen; the false result is ignored.
		host.runUntil(() -> false, 1);
		return main;
	}

	/** True when some text on screen contains each of parts. */
	static boolean shows(AppHost host, String... parts) {
		for (String part : parts) {
			// Each part may match a different text on screen, and an empty parts list gives true.
			if (host.texts().stream().noneMatch(text -> text.contains(part))) {
				return false;
			}
		}
		return true;
	}

	/** True when the main screen's container holds a screen of that class. */
	static boolean showing(AppHost host, Class<?> screen) {
		// An empty container gives null from findFragmentById, which isInstance turns into false.
		return screen.isInstance(host.activity.getFragmentManager().findFragmentById(R.id.container));
	}

	/** The server's answer to a form POST, as the app would send it. */
	static String call(String path, String form) {
		try {
			// Any failure, including an error status that makes getInputStream throw, comes out as
			// IllegalStateException.
			HttpURLConnection http = (HttpURLConnection) new URL(AppHost.server().url() + path).openConnection();
			// Turning output on makes HttpURLConnection send a POST.
			http.setDoOutput(true);
			http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
			try (InputStream in = http.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
