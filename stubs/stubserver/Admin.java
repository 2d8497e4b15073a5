package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The server stand-in's settings, admin tools, account deletion and push info: state and endpoints.
 */
public final class Admin {

	final StubServer server;
	/** The next this many push-info requests fail (status 500), as a server that is down would. */
	public int pushInfoFailures;
	/** Reviewed photos: id to 1 approved or 2 rejected. */
	final Map<Long, Integer> certFlags = new HashMap<Long, Integer>();

	Admin(StubServer server) {
		this.server = server;
		server.route("/profile/postInfo/", this::postInfo);
		server.route("/login/postDeleteAccount/", this::deleteAccount);
		server.route("/admin/postBanUser/", this::banUser);
		server.route("/admin/postUserGender", this::userGender);
		server.route("/admin/getPhotoCertList/", this::certList);
		server.route("/admin/postPhotoCertFlag/", this::certFlag);
		server.route("/admin/postChangeCate/", this::changeCategory);
		server.route("/admin/postResetBio/", this::resetBio);
		server.route("/admin/postProfilePhotoDelete/", this::deleteProfilePhoto);
		server.route("/admin/postPhotoDelete/", this::deletePhoto);
		server.route("/admin/postCmtDelete/", this::deleteComment);
		server.route("/promo/getPushInfo/", this::pushInfo);
		server.route("/profile/getNewList/", this::newList);
	}

	/** retVal 1 saved, 0 no such user; an empty name or password is left as it was. */
	private Object postInfo(Map<String, String> params) throws JSONException {
		StubServer.User user = server.users.get(StubServer.number(params, "userId"));
		if (user != null) {
			String name = params.get("userName");
			String password = params.get("userPasswd");
			user.name = name == null || name.isEmpty() ? user.name : name;
			user.password = password == null || password.isEmpty() ? user.password : password;
		}
		return new JSONObject().put("retVal", user == null ? 0 : 1);
	}

	/** retVal 1 removed (with the user's follows), 0 no such user. */
	private Object deleteAccount(Map<String, String> params) throws JSONException {
		long userId = StubServer.number(params, "userId");
		server.follows.removeIf(follow -> follow.from == userId || follow.to == userId);
		return new JSONObject().put("retVal", server.users.remove(userId) == null ? 0 : 1);
	}

	/** An admin's ban; retVal 1 banned, 0 no such user or the caller is no admin. */
	private Object banUser(Map<String, String> params) throws JSONException {
		StubServer.User user = isAdmin(params) ? server.users.get(StubServer.number(params, "userId")) : null;
		if (user != null) {
			user.banned = true;
		}
		return new JSONObject().put("retVal", user == null ? 0 : 1);
	}

	private Object userGender(Map<String, String> params) throws JSONException {
		StubServer.User user = isAdmin(params) ? server.users.get(StubServer.number(params, "userId")) : null;
		if (user != null) {
			user.gender = (int) StubServer.number(params, "gender");
		}
		return new JSONObject().put("retVal", user == null ? 0 : 1);
	}

	/** The levels the app treats as admin: 1 to 4. */
	private boolean isAdmin(Map<String, String> params) {
		StubServer.User admin = server.users.get(StubServer.number(params, "adminId"));
		return admin != null && admin.level >= 1 && admin.level <= 4;
	}

	/** Photos not yet reviewed of the gender's users (0 both); typeId 1 by Facebook accounts, 2 by the others. */
	private Object certList(Map<String, String> params) throws JSONException {
		long gender = StubServer.number(params, "gender");
		boolean facebook = StubServer.number(params, "typeId") == 1;
		JSONArray page = server.photos.page(p -> !certFlags.containsKey(p.id) && (gender == 0 || server.users.get(p.userId).gender == gender)
				&& facebook != "0".equals(server.users.get(p.userId).fbId), 0, StubServer.number(params, "firstSeq"));
		for (int i = 0; i < page.length(); i++) {
			page.getJSONObject(i).put("cnt_cmt", server.photos.photos.get(page.getJSONObject(i).getLong("id")).comments.size());
		}
		return page;
	}

	/** chkFlag 1 approves, 2 rejects (the photo is taken down); retVal is the flag, 0 no such photo. */
	private Object certFlag(Map<String, String> params) throws JSONException {
		long photoId = StubServer.number(params, "photoId");
		int flag = (int) StubServer.number(params, "chkFlag");
		if (!server.photos.photos.containsKey(photoId)) {
			return new JSONObject().put("retVal", 0);
		}
		certFlags.put(photoId, flag);
		if (flag == 2) {
			server.photos.removePhoto(photoId);
		}
		return new JSONObject().put("retVal", flag);
	}

	private Object changeCategory(Map<String, String> params) throws JSONException {
		Photos.Photo photo = isAdmin(params) ? server.photos.photos.get(StubServer.number(params, "photoId")) : null;
		if (photo != null) {
			photo.category = (int) StubServer.number(params, "cateId");
		}
		return new JSONObject().put("retVal", photo == null ? 0 : 1);
	}

	private Object resetBio(Map<String, String> params) throws JSONException {
		StubServer.User user = isAdmin(params) ? server.users.get(StubServer.number(params, "userId")) : null;
		if (user != null && server.profiles.about.containsKey(user.id)) {
			server.profiles.about.get(user.id).remove("bio");
		}
		return new JSONObject().put("retVal", user == null ? 0 : 1);
	}

	private Object deleteProfilePhoto(Map<String, String> params) throws JSONException {
		StubServer.User user = isAdmin(params) ? server.users.get(StubServer.number(params, "userId")) : null;
		if (user != null) {
			user.photo = "";
		}
		return new JSONObject().put("retVal", user == null ? 0 : 1);
	}

	/** retVal 1 deleted, 2 no such photo, 3 the caller is no admin. */
	private Object deletePhoto(Map<String, String> params) throws JSONException {
		long photoId = StubServer.number(params, "photoId");
		int retVal = !isAdmin(params) ? 3 : !server.photos.photos.containsKey(photoId) ? 2 : 1;
		if (retVal == 1) {
			server.photos.removePhoto(photoId);
		}
		return new JSONObject().put("retVal", retVal);
	}

	/** Who is newest behind a kind of news for userId: "follower", "visitor" or "chat"; null if none or another kind. */
	private StubServer.User newest(long userId, String kind) {
		long from = 0;
		if (kind.equals("follower")) {
			for (StubServer.Follow follow : server.follows) {
				from = follow.to == userId ? follow.from : from;
			}
		} else if (kind.equals("visitor")) {
			for (Profiles.Event visit : server.profiles.visits) {
				from = visit.to == userId ? visit.from : from;
			}
		} else if (kind.equals("chat")) {
			for (Chats.Message message : server.chats.messages) {
				Chats.Room room = server.chats.rooms.get(message.room);
				from = message.userId != userId && (room.a == userId || room.b == userId) ? message.userId : from;
			}
		}
		return server.users.get(from);
	}

	/** The alarm's push: msgType 5 a follower, 7 a visitor, 1 a chat; retVal 1 with who it is, 2 nothing to tell. */
	private Object pushInfo(Map<String, String> params) throws JSONException {
		if (pushInfoFailures > 0) {
			pushInfoFailures--;
			throw new JSONException("down");
		}
		int msgType = (int) StubServer.number(params, "msgType");
		StubServer.User from = newest(StubServer.number(params, "userId"), msgType == 5 ? "follower" : msgType == 7 ? "visitor" : msgType == 1 ? "chat" : "");
		return from == null ? new JSONObject().put("retVal", 2)
				: new JSONObject().put("retVal", 1).put("userId", from.id).put("userPhoto", from.photo);
	}

	/** The newest follower, visitor and chat partner, each while its new-item counter is up. */
	private Object newList(Map<String, String> params) throws JSONException {
		StubServer.User user = server.users.get(StubServer.number(params, "userId"));
		JSONArray list = new JSONArray();
		String[][] kinds = {{"follower", "follow"}, {"visitor", "visitor"}, {"chat", "chat"}};
		for (String[] kind : kinds) {
			StubServer.User from = user == null || user.newCounts.getOrDefault(kind[1], 0) == 0 ? null : newest(user.id, kind[0]);
			if (from != null) {
				list.put(new JSONObject().put("list_type", kind[0]).put("user_id", from.id).put("user_photo", from.photo)
						.put("user_photo_block", 0));
			}
		}
		return list;
	}

	/** retVal 1 deleted, 2 no such comment, 3 the caller is no admin. */
	private Object deleteComment(Map<String, String> params) throws JSONException {
		if (!isAdmin(params)) {
			return new JSONObject().put("retVal", 3);
		}
		for (Photos.Photo photo : server.photos.photos.values()) {
			for (JSONObject comment : photo.comments) {
				if (comment.getLong("id") == StubServer.number(params, "cmtId")) {
					photo.comments.remove(comment);
					return new JSONObject().put("retVal", 1);
				}
			}
		}
		return new JSONObject().put("retVal", 2);
	}
}
