package stubserver;

/**
 * The server stand-in's photos: timeline, categories, photo info, uploads and the image files, comments, likes, match, today, ideal type: state and endpoints.
 */
public final class Photos {

	final StubServer server;

	Photos(StubServer server) {
		this.server = server;
	}
}
