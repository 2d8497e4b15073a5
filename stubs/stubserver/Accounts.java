package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server stand-in's sign-in and sign-up: join, lost password, Facebook accounts, profile details, tutorial, logout, terms pages: state and endpoints.
 */
public final class Accounts {

	final StubServer server;
	/** Addresses a new password was mailed to, in order. */
	public final List<String> mailsSent = new ArrayList<String>();
	/** Height and body type chosen by each user: {heightTypeId, bodyTypeId}. */
	public final Map<Long, int[]> details = new HashMap<Long, int[]>();
	/** The users who logged out, in order. */
	public final List<Long> logouts = new ArrayList<Long>();
	/** Devices (uuid) no one may join from. */
	public final Set<String> blockedDevices = new HashSet<String>();

	Accounts(StubServer server) {
		this.server = server;
		server.route("/login/postLostPasswd/", p -> retVal(server.userByEmail(p.get("email")) != null && mailsSent.add(p.get("email")) ? 1 : 2));
		server.route("/join/postInfo/", this::join);
		server.route("/login/getFBExistId/", p -> retVal(byFacebook(p.get("fbId")) != null ? 1 : 0));
		server.route("/login/postFBInfo/", this::loginFacebook);
		server.route("/profile/postExtraUserInfo/", this::extraInfo);
		server.route("/login/postLogout/", p -> {
			logouts.add(StubServer.number(p, "userId"));
			return retVal(1);
		});
		server.route("/tutorial/get02List/", p -> server.photos.page(photo -> photo.category == StubServer.number(p, "cateId"), 0, 0));
		server.route("/join/tos", p -> page("Terms of service"));
		server.route("/join/privacy", p -> page("Privacy policy"));
	}

	private static JSONObject retVal(int value) throws JSONException {
		return new JSONObject().put("retVal", value);
	}

	private static String page(String title) {
		return "<html><body><h1>" + title + "</h1></body></html>";
	}

	StubServer.User byFacebook(String fbId) {
		for (StubServer.User user : server.users.values()) {
			if (!"0".equals(fbId) && user.fbId.equals(fbId)) {
				return user;
			}
		}
		return null;
	}

	/** retVal 1 joined (with id), 3 email in use, 4 a Facebook account (fbId or email), 5 blocked device. */
	private Object join(Map<String, String> p) throws JSONException {
		String fbId = p.getOrDefault("fbId", "0");
		StubServer.User used = server.userByEmail(p.get("email"));
		if (blockedDevices.contains(p.get("uuid"))) {
			return retVal(5);
		} else if (byFacebook(fbId) != null || used != null && !"0".equals(used.fbId)) {
			return retVal(4);
		} else if (used != null) {
			return retVal(3);
		}
		// A Facebook account may give no birthday: then no year is kept (0).
		String birthday = p.getOrDefault("birthday", "");
		int year = birthday.isEmpty() ? 0 : Integer.parseInt(birthday.substring(birthday.lastIndexOf('/') + 1));
		StubServer.User user = server.addUser(p.get("email"), p.getOrDefault("passwd", ""), p.get("name"),
				(int) StubServer.number(p, "gender"), year);
		user.fbId = fbId;
		user.profileComplete = false;
		return retVal(1).put("id", user.id);
	}

	/** As the email login: 3 no such account, 7 banned, 6 under 18, else the profile. */
	private Object loginFacebook(Map<String, String> p) throws JSONException {
		StubServer.User user = byFacebook(p.get("fbId"));
		if (user == null || user.banned || StubServer.minor(user)) {
			return retVal(user == null ? 3 : user.banned ? 7 : 6);
		}
		return server.profile(user, 1);
	}

	private Object extraInfo(Map<String, String> p) throws JSONException {
		StubServer.User user = server.users.get(StubServer.number(p, "userId"));
		if (user == null) {
			return retVal(2);
		}
		user.name = p.getOrDefault("userName", user.name);
		user.purposeType = (int) StubServer.number(p, "purposeTypeId");
		user.profileComplete = true;
		details.put(user.id, new int[] {(int) StubServer.number(p, "heightTypeId"), (int) StubServer.number(p, "bodyTypeId")});
		// The bio comes only from the edit screen; the languages are the codes joined with ';'.
		JSONObject about = server.profiles.about.computeIfAbsent(user.id, id -> new JSONObject());
		if (p.containsKey("bio")) {
			about.put("bio", p.get("bio"));
		}
		about.put("sel_language", p.getOrDefault("selLanguage", ""));
		return retVal(1);
	}
}
