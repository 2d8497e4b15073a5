package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's gems, VIP and purchase verification: state and endpoints. It holds no
 * store key, so no purchase verifies: each posted receipt is kept and refused, and nothing is granted.
 */
public final class Payments {

	final StubServer server;
	/** The purchase JSON of each receipt posted and refused, in order. */
	public final List<String> refused = new ArrayList<String>();

	Payments(StubServer server) {
		this.server = server;
		server.route("/pay/postPurchase/", this::refuse);
		server.route("/pay/postConsume/", this::refuse);
	}

	/** retVal 2: the receipt's signature cannot be verified. */
	private Object refuse(Map<String, String> params) throws JSONException {
		refused.add(params.get("googleCB"));
		return new JSONObject().put("retVal", 2);
	}
}
