package stubserver;

/**
 * The server stand-in's chat rooms, messages, translation system messages, blocks: state and endpoints.
 */
public final class Chats {

	final StubServer server;

	Chats(StubServer server) {
		this.server = server;
	}
}
