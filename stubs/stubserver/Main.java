package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's main screen: device registration (geocode, user data), event logs and
 * follows from the home list: state and endpoints.
 */
public final class Main {

	final StubServer server;
	/** Where the server places each client address: latitude, longitude. */
	final Map<String, double[]> places = new HashMap<String, double[]>();
	/** The device data each user posted last (regId, location, uuid, language, timeoffset). */
	public final Map<Long, Map<String, String>> devices = new HashMap<Long, Map<String, String>>();
	/** Posted events, oldest first. */
	public final List<Map<String, String>> events = new ArrayList<Map<String, String>>();

	Main(StubServer server) {
		this.server = server;
		server.route("/login/getGeocode/", this::geocode);
		server.route("/login/postUserData/", this::userData);
		server.route("/log/postEvent/", this::event);
		server.route("/profile/postFollow/", this::follow);
	}

	/** Places a client address (127.0.0.1 for the app here) at a latitude and longitude. */
	public synchronized void place(String address, double latitude, double longitude) {
		places.put(address, new double[] {latitude, longitude});
	}

	/** Adds n new items of a kind ("feedback", "chat", "visitor") to a user's counters. */
	public synchronized void addNew(long userId, String kind, int n) {
		server.users.get(userId).newCounts.merge(kind, n, Integer::sum);
	}

	/** An unknown address gets an empty array. */
	private Object geocode(Map<String, String> params) throws JSONException {
		double[] place = places.get(params.get("remoteAddr"));
		return place == null ? new JSONArray() : new JSONArray().put(place[0]).put(place[1]);
	}

	/** retVal 1 stored, 2 no such user. */
	private Object userData(Map<String, String> params) throws JSONException {
		StubServer.User user = server.users.get(StubServer.number(params, "userId"));
		if (user == null) {
			return new JSONObject().put("retVal", 2);
		}
		devices.put(user.id, new HashMap<String, String>(params));
		user.location = params.get("location");
		return new JSONObject().put("retVal", 1);
	}

	private Object event(Map<String, String> params) throws JSONException {
		events.add(new HashMap<String, String>(params));
		return new JSONObject().put("retVal", 1);
	}

	/**
	 * typeId 1 follows, 3 follows as a like of a match card, 2 unfollows. retVal 1 followed,
	 * 2 unfollowed (with the new follower count), 3 the user is gone, 4 the follower has no photo yet.
	 */
	private Object follow(Map<String, String> params) throws JSONException {
		long from = StubServer.number(params, "userId");
		StubServer.User to = server.users.get(StubServer.number(params, "uId"));
		if (to == null || to.banned) {
			return new JSONObject().put("retVal", 3);
		}
		if (server.users.get(from) == null || server.users.get(from).photo.isEmpty()) {
			return new JSONObject().put("retVal", 4);
		}
		long typeId = StubServer.number(params, "typeId");
		if (typeId == 1 || typeId == 3) {
			if (!server.follows(from, to.id)) {
				server.follow(from, to.id).type = (int) typeId;
			}
		} else {
			server.follows.removeIf(follow -> follow.from == from && follow.to == to.id);
		}
		return new JSONObject().put("retVal", server.follows(from, to.id) ? 1 : 2)
				.put("cntFollower", server.countFollows(to.id, true));
	}
}
