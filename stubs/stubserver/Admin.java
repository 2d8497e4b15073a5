package stubserver;

/**
 * The server stand-in's settings, admin tools, account deletion and push info: state and endpoints.
 */
public final class Admin {

	final StubServer server;

	Admin(StubServer server) {
		this.server = server;
	}
}
