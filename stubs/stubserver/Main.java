package stubserver;

/**
 * The server stand-in's main screen: device registration (geocode, user data) and event logs: state and endpoints.
 */
public final class Main {

	final StubServer server;

	Main(StubServer server) {
		this.server = server;
	}
}
