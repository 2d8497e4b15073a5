package stubserver;

/**
 * The server stand-in's profiles and social: profile info and editing, follow lists, visitors, badges and gifts, activity feed: state and endpoints.
 */
public final class Profiles {

	final StubServer server;

	Profiles(StubServer server) {
		this.server = server;
	}
}
