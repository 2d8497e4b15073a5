package stubserver;

/**
 * The server stand-in's gems, VIP and purchase verification: state and endpoints.
 */
public final class Payments {

	final StubServer server;

	Payments(StubServer server) {
		this.server = server;
	}
}
