package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's profiles and social: profile info and editing, follow lists, visitors, badges and gifts, activity feed: state and endpoints.
 */
public final class Profiles {

	private static final int PAGE_SIZE = 20;

	/** One visit, given badge or like: id (the paging cursor), from, to, badge (0 for a visit), date; a like's photo; its feed type. */
	static final class Event {
		long id, from, to, date, photo;
		int badge, type;
	}

	final StubServer server;
	/** Profile fields by user under the keys the profile reads (bio, sel_language). */
	final Map<Long, JSONObject> about = new HashMap<Long, JSONObject>();
	final List<Event> visits = new ArrayList<Event>();
	final List<Event> badges = new ArrayList<Event>();
	final List<Event> likes = new ArrayList<Event>();
	/** The gift shop: badge id to its price in gems. */
	public final Map<Integer, Integer> gifts = new java.util.LinkedHashMap<Integer, Integer>();

	Profiles(StubServer server) {
		this.server = server;
		for (int i = 1; i <= 6; i++) {
			gifts.put(i, i * 10);
		}
		server.route("/profile/getInfo/", this::info);
		server.route("/profile/getBadgeList/", this::badgeList);
		server.route("/profile/getVisitorList/", this::visitorList);
		server.route("/profile/postNewCount/", this::resetCount);
		server.route("/pay/getGiftshopList/", this::giftShop);
		server.route("/profile/postBadge/", this::giveBadge);
		server.route("/feedback/getList/", this::feed);
	}

	private Event add(List<Event> events, long from, long to, int badge) {
		Event event = new Event();
		event.id = server.nextId++;
		event.from = from;
		event.to = to;
		event.badge = badge;
		event.date = System.currentTimeMillis() / 1000;
		events.add(event);
		return event;
	}

	private int count(List<Event> events, long to) {
		int count = 0;
		for (Event event : events) {
			count += event.to == to ? 1 : 0;
		}
		return count;
	}

	/** uId's profile as userId sees it; another user's look is recorded as a visit. */
	private Object info(Map<String, String> params) throws JSONException {
		StubServer.User user = server.users.get(StubServer.number(params, "uId"));
		long viewer = StubServer.number(params, "userId");
		if (user == null) {
			return new JSONArray();
		}
		if (viewer != user.id && server.users.containsKey(viewer)) {
			add(visits, viewer, user.id, 0);
			server.count(user.id, "visitor");
		}
		JSONObject profile = server.profile(user, 1).put("chk_follow", server.follows(viewer, user.id))
				.put("cnt_badge", count(badges, user.id)).put("badge_list", badges(user.id, 0, 20));
		int[] details = server.accounts.details.getOrDefault(user.id, new int[2]);
		profile.put("height_type", details[0]).put("body_type", details[1]).put("purpose_type", user.purposeType);
		JSONObject fields = about.getOrDefault(user.id, new JSONObject());
		for (java.util.Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
			String key = keys.next();
			profile.put(key, fields.get(key));
		}
		return new JSONArray().put(profile);
	}

	/** The badges given to userId, newest first, below the cursor firstSeq. */
	private JSONArray badges(long userId, long firstSeq, int size) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = badges.size() - 1; i >= 0 && list.length() < size; i--) {
			Event badge = badges.get(i);
			StubServer.User from = server.users.get(badge.from);
			if (badge.to == userId && (firstSeq <= 0 || badge.id < firstSeq)) {
				list.put(new JSONObject().put("id", badge.badge).put("seq", badge.id).put("user_id", from.id)
						.put("user_name", from.name).put("user_photo", from.photo));
			}
		}
		return list;
	}

	private Object badgeList(Map<String, String> params) throws JSONException {
		return badges(StubServer.number(params, "userId"), StubServer.number(params, "firstSeq"), PAGE_SIZE);
	}

	private Object visitorList(Map<String, String> params) throws JSONException {
		long userId = StubServer.number(params, "userId");
		long firstSeq = StubServer.number(params, "firstSeq");
		JSONArray list = new JSONArray();
		for (int i = visits.size() - 1; i >= 0 && list.length() < PAGE_SIZE; i--) {
			Event visit = visits.get(i);
			StubServer.User from = server.users.get(visit.from);
			if (visit.to == userId && (firstSeq <= 0 || visit.id < firstSeq)) {
				list.put(new JSONObject().put("id", visit.id).put("reg_date", visit.date).put("user_id", from.id)
						.put("user_name", from.name).put("user_age", StubServer.age(from)).put("user_photo", from.photo)
						.put("chk_follow", server.follows(userId, from.id)));
			}
		}
		return list;
	}

	private Object resetCount(Map<String, String> params) throws JSONException {
		StubServer.User user = server.users.get(StubServer.number(params, "userId"));
		if (user == null) {
			return new JSONObject().put("retVal", 0);
		}
		user.newCounts.remove(params.get("typeName"));
		return new JSONObject().put("retVal", 1);
	}

	/** The gifts, then the result code as the last element. */
	private Object giftShop(Map<String, String> params) throws JSONException {
		JSONArray list = new JSONArray();
		for (Map.Entry<Integer, Integer> gift : gifts.entrySet()) {
			list.put(new JSONObject().put("id", gift.getKey()).put("gem", gift.getValue()));
		}
		return list.put(new JSONObject().put("retVal", 1));
	}

	/** retVal 1 given (with the giver's gems left), 3 no such receiver, 4 too few gems, 0 no such gift or giver. */
	private Object giveBadge(Map<String, String> params) throws JSONException {
		StubServer.User from = server.users.get(StubServer.number(params, "userId"));
		StubServer.User to = server.users.get(StubServer.number(params, "uId"));
		Integer price = gifts.get((int) StubServer.number(params, "badgeId"));
		if (from == null || price == null) {
			return new JSONObject().put("retVal", 0);
		} else if (to == null || to.banned) {
			return new JSONObject().put("retVal", 3);
		} else if (from.gem < price) {
			return new JSONObject().put("retVal", 4);
		}
		from.gem -= price;
		add(badges, from.id, to.id, (int) StubServer.number(params, "badgeId")).type = 4;
		server.count(to.id, "feedback");
		return new JSONObject().put("retVal", 1).put("cntGem", from.gem);
	}

	/** userId's like of photo, for the owner's feed; a like taken back and given again counts once. */
	void liked(Photos.Photo photo, long userId) {
		likes.removeIf(like -> like.photo == photo.id && like.from == userId);
		Event like = add(likes, userId, photo.userId, 0);
		like.photo = photo.id;
		like.type = 2;
		if (userId != photo.userId) {
			server.count(photo.userId, "feedback");
		}
	}

	private static Event event(long id, long from, long to, long date, long photo, int type) {
		Event event = new Event();
		event.id = id;
		event.from = from;
		event.to = to;
		event.date = date;
		event.photo = photo;
		event.type = type;
		return event;
	}

	/**
	 * What happened to userId, newest first below the cursor firstSeq: comments (type 1) and likes
	 * still standing (type 2) on userId's photos, follows that userId returned (type 3, a match)
	 * and badges (type 4).
	 */
	private Object feed(Map<String, String> params) throws JSONException {
		long userId = StubServer.number(params, "userId");
		long firstSeq = StubServer.number(params, "firstSeq");
		List<Event> events = new ArrayList<Event>(badges);
		for (Event like : likes) {
			Photos.Photo photo = server.photos.photos.get(like.photo);
			if (photo != null && photo.likes.contains(like.from)) {
				events.add(like);
			}
		}
		for (Photos.Photo photo : server.photos.photos.values()) {
			for (JSONObject comment : photo.comments) {
				events.add(event(comment.getLong("id"), comment.getLong("user_id"), photo.userId, comment.getLong("reg_date"), photo.id, 1));
			}
		}
		for (StubServer.Follow follow : server.follows) {
			if (server.follows(follow.to, follow.from)) {
				events.add(event(follow.id, follow.from, follow.to, follow.date, 0, 3));
			}
		}
		events.sort((a, b) -> Long.compare(b.id, a.id));
		JSONArray list = new JSONArray();
		for (Event event : events) {
			StubServer.User from = server.users.get(event.from);
			Photos.Photo photo = server.photos.photos.get(event.photo);
			if (event.to == userId && from.id != userId && (firstSeq <= 0 || event.id < firstSeq) && list.length() < PAGE_SIZE) {
				JSONObject item = new JSONObject().put("id", event.id).put("type_id", event.type)
						.put("user_id", from.id).put("user_name", from.name).put("user_photo", from.photo)
						.put("feed_photoid", event.photo).put("badge_id", event.badge)
						.put("chk_match", server.follows(userId, from.id)).put("reg_date", event.date);
				list.put(photo == null ? item : item.put("feed_photocate", photo.category).put("feed_photo", photo.path + photo.name));
			}
		}
		return list;
	}
}
