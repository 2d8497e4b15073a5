package stubserver;

/**
 * The server stand-in's sign-in and sign-up: join, lost password, Facebook accounts, profile details, tutorial, logout, terms pages: state and endpoints.
 */
public final class Accounts {

	final StubServer server;

	Accounts(StubServer server) {
		this.server = server;
	}
}
