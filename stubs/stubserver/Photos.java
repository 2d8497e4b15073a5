package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The server stand-in's photos: timeline, categories, photo info, uploads and the image files, comments, likes, match, today, ideal type: state and endpoints.
 */
public final class Photos {

	private static final int PAGE_SIZE = 10;

	/** One posted photo; its image is files[path + name]. */
	public static final class Photo {
		public long id;
		public long userId;
		public int category;
		public String path = "photo/";
		public String name;
		public long date;
		public int views;
		/** The caption sent with the upload. */
		public String caption;
		public final Set<Long> likes = new LinkedHashSet<Long>();
		final List<JSONObject> comments = new ArrayList<JSONObject>();
	}

	final StubServer server;
	public final Map<Long, Photo> photos = new LinkedHashMap<Long, Photo>();
	/** Stored image files by their path under /images/. */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Today's picks: user id to the day (yyyy-MM-dd) to the photo ids picked that day. */
	public final Map<Long, Map<String, List<Long>>> todayPicks = new HashMap<Long, Map<String, List<Long>>>();
	/** Each user's last shared ideal type image, by its path under /images/. */
	public final Map<Long, String> idealImages = new HashMap<Long, String>();
	/** Reports of photos and comments, oldest first. */
	public final List<Report> reports = new ArrayList<Report>();

	/** One user's report of a photo or (commentId not 0) a comment. */
	public static final class Report {
		public long userId;
		public long photoId;
		public long commentId;
	}

	Photos(StubServer server) {
		this.server = server;
		server.route("/timeline/getList/", this::timeline);
		server.route("/photo/postLike/", this::like);
		server.route("/photo/getInfo/", this::info);
		server.route("/category/getList/", this::categories);
		server.route("/category/getSubList/", this::category);
		server.route("/profile/getList/", this::userPhotos);
		server.route("/photo/postView/", this::view);
		server.route("/photo/getLikeList/", this::likers);
		server.route("/photo/getCmtList/", this::comments);
		server.route("/photo/postCmt/", this::comment);
		server.route("/photo/postCmtDelete/", this::deleteComment);
		server.route("/photo/postReport/", this::report);
		server.route("/photo/postDelete/", this::deletePhoto);
		server.route("/match/getList/", this::match);
		server.route("/upload/uploadPhoto/", this::upload);
		server.route("/today/getList/", this::todayList);
		server.route("/today/postSelect/", this::todaySelect);
		server.route("/photo/getIdealList/", this::idealList);
		server.route("/profile/getLikeList/", this::likedInCategory);
		server.route("/upload/uploadIdeal/", this::uploadIdeal);
		server.http.createContext("/images/", this::image);
	}

	/** Stores a photo of userId in category with its image bytes. */
	public Photo addPhoto(long userId, int category, byte[] image) {
		synchronized (server) {
			Photo photo = new Photo();
			photo.id = server.nextId++;
			photo.userId = userId;
			photo.category = category;
			photo.name = photo.id + ".jpg";
			photo.date = System.currentTimeMillis() / 1000;
			files.put(photo.path + photo.name, image);
			photos.put(photo.id, photo);
			return photo;
		}
	}

	/** Removes a photo, as its owner or an admin would. */
	public void removePhoto(long photoId) {
		synchronized (server) {
			Photo photo = photos.remove(photoId);
			files.remove(photo.path + photo.name);
		}
	}

	/**
	 * Stores an uploaded image: isProfile 1 makes it the user's profile photo, else a posted photo
	 * with its caption (message) in the write screen's category cateId, a grid position 0..11 or 98
	 * for daily photos (the last category).
	 */
	private Object upload(Map<String, String> params) throws JSONException {
		long userId = StubServer.number(params, "userId");
		byte[] image = params.get("file").getBytes(StandardCharsets.ISO_8859_1);
		if (StubServer.number(params, "isProfile") == 1) {
			String name = server.nextId++ + ".jpg";
			files.put("profile/" + name, image);
			server.users.get(userId).photo = "profile/" + name;
			return new JSONObject().put("filepath", "profile/").put("filename", name);
		}
		int cateId = (int) StubServer.number(params, "cateId");
		Photo photo = addPhoto(userId, cateId == 98 ? 12 : cateId + 1, image);
		photo.caption = params.get("message");
		return new JSONObject().put("filepath", photo.path).put("filename", photo.name);
	}

	private void image(HttpExchange exchange) throws IOException {
		byte[] bytes;
		synchronized (server) {
			bytes = files.get(exchange.getRequestURI().getPath().substring("/images/".length()));
		}
		exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
		exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (bytes != null) {
				out.write(bytes);
			}
		}
	}

	/** Today's candidates: the newest photos of other users. */
	private Object todayList(Map<String, String> params) throws JSONException {
		long userId = StubServer.number(params, "userId");
		return page(p -> p.userId != userId, userId, StubServer.number(params, "firstSeq"));
	}

	/** selId is a list such as [12,15,20]. retVal 1 saved, 2 the user has picked today already, 3 fewer than three photos that exist. */
	private Object todaySelect(Map<String, String> params) throws JSONException {
		Map<String, List<Long>> days = todayPicks.computeIfAbsent(StubServer.number(params, "userId"), k -> new HashMap<String, List<Long>>());
		String today = LocalDate.now().toString();
		JSONArray ids = new JSONArray(params.get("selId"));
		List<Long> picks = new ArrayList<Long>();
		for (int i = 0; i < ids.length(); i++) {
			if (photos.containsKey(ids.getLong(i))) {
				picks.add(ids.getLong(i));
			}
		}
		int retVal = days.containsKey(today) ? 2 : picks.size() < 3 ? 3 : 1;
		if (retVal == 1) {
			days.put(today, picks);
		}
		return new JSONObject().put("retVal", retVal);
	}

	/** The user's ideal type: in each category, the newest photo the user likes. */
	private Object idealList(Map<String, String> params) throws JSONException {
		long userId = StubServer.number(params, "userId");
		Map<Integer, Photo> newest = new LinkedHashMap<Integer, Photo>();
		for (Photo photo : photos.values()) {
			if (photo.likes.contains(userId) && !server.users.get(photo.userId).banned) {
				newest.put(photo.category, photo);
			}
		}
		JSONArray list = new JSONArray();
		for (Photo photo : newest.values()) {
			list.put(json(photo, userId));
		}
		return list;
	}

	/** The photos of category cateId that the user likes, newest first, below the photo id firstSeq. */
	private Object likedInCategory(Map<String, String> params) throws JSONException {
		long userId = StubServer.number(params, "userId");
		long category = StubServer.number(params, "cateId");
		return page(p -> p.category == category && p.likes.contains(userId), userId, StubServer.number(params, "firstSeq"));
	}

	/** Stores the shared image of a user's ideal type grid, served under /images/ideal/. */
	private Object uploadIdeal(Map<String, String> params) throws JSONException {
		long userId = StubServer.number(params, "userId");
		String name = userId + "_" + server.nextId++ + ".jpeg";
		files.put("ideal/" + name, params.get("file").getBytes(StandardCharsets.ISO_8859_1));
		idealImages.put(userId, "ideal/" + name);
		return new JSONObject().put("retVal", 1).put("filepath", "ideal/").put("filename", name);
	}

	/** A photo in the shape the api/ photo parsers read. */
	JSONObject json(Photo photo, long viewerId) throws JSONException {
		StubServer.User owner = server.users.get(photo.userId);
		return new JSONObject()
				.put("id", photo.id)
				.put("cate_id", photo.category)
				.put("user_id", owner.id)
				.put("user_name", owner.name)
				.put("user_age", StubServer.age(owner))
				.put("user_photo", owner.photo)
				.put("user_gender", owner.gender)
				.put("filepath", photo.path)
				.put("filename", photo.name)
				.put("reg_date", photo.date)
				.put("cnt_like", photo.likes.size())
				.put("chk_like", photo.likes.contains(viewerId))
				.put("chk_match", server.follows(viewerId, owner.id))
				.put("fb_on", 0);
	}

	/** Photos that pass, newest first, below the cursor firstSeq (a photo id; 0 is the top). */
	JSONArray page(Predicate<Photo> test, long viewerId, long firstSeq) throws JSONException {
		JSONArray page = new JSONArray();
		List<Photo> list = new ArrayList<Photo>(photos.values());
		for (int i = list.size() - 1; i >= 0 && page.length() < PAGE_SIZE; i--) {
			Photo photo = list.get(i);
			if ((firstSeq == 0 || photo.id < firstSeq) && !server.users.get(photo.userId).banned && test.test(photo)) {
				page.put(json(photo, viewerId));
			}
		}
		return page;
	}

	/** The viewer's own photos and those of whom the viewer follows. */
	private Object timeline(Map<String, String> params) throws JSONException {
		long userId = StubServer.number(params, "userId");
		return page(p -> p.userId == userId || server.follows(userId, p.userId), userId, StubServer.number(params, "firstSeq"));
	}

	/** retVal 1 liked, 2 like taken back, 3 no such photo, 4 no such user. */
	private Object like(Map<String, String> params) throws JSONException {
		Photo photo = photos.get(StubServer.number(params, "photoId"));
		long userId = StubServer.number(params, "userId");
		int retVal = photo == null ? 3 : !server.users.containsKey(userId) ? 4 : photo.likes.remove(userId) ? 2 : 1;
		if (retVal == 1) {
			photo.likes.add(userId);
			server.profiles.liked(photo, userId);
		}
		return new JSONObject().put("retVal", retVal);
	}

	private Object info(Map<String, String> params) throws JSONException {
		Photo photo = photos.get(StubServer.number(params, "photoId"));
		JSONArray list = new JSONArray();
		return photo == null ? list : list.put(json(photo, StubServer.number(params, "userId")));
	}

	/** Ten cells a category, its ten newest photos in turn (id 0 and no file where it has none). */
	private Object categories(Map<String, String> params) throws JSONException {
		JSONArray list = new JSONArray();
		for (int category = 1; category <= 12; category++) {
			int cat = category;
			JSONArray page = page(p -> p.category == cat, 0, 0);
			for (int i = 0; i < 10; i++) {
				JSONObject photo = page.length() == 0 ? new JSONObject().put("id", 0).put("filepath", "").put("filename", "")
						: page.getJSONObject(i % page.length());
				list.put(new JSONObject().put("cate_id", cat).put("id", photo.get("id"))
						.put("filename", photo.getString("filepath") + photo.getString("filename")));
			}
		}
		return list;
	}

	/** menuId 1: most liked first, paged by rank_id; 2: newest first, paged by photo id. */
	private Object category(Map<String, String> params) throws JSONException {
		long userId = StubServer.number(params, "userId");
		long firstSeq = StubServer.number(params, "firstSeq");
		int category = (int) StubServer.number(params, "cateId");
		if (StubServer.number(params, "menuId") != 1) {
			return page(p -> p.category == category, userId, firstSeq);
		}
		List<Photo> list = new ArrayList<Photo>();
		for (Photo photo : photos.values()) {
			if (photo.category == category && !server.users.get(photo.userId).banned) {
				list.add(photo);
			}
		}
		list.sort((a, b) -> b.likes.size() - a.likes.size());
		JSONArray page = new JSONArray();
		for (int rank = (int) firstSeq; rank < list.size() && page.length() < PAGE_SIZE; rank++) {
			page.put(json(list.get(rank), userId).put("rank_id", rank + 1));
		}
		return page;
	}

	/** uId's photos from photoId on (inclusive); filepath holds the whole stored path, as PhotoListCallback2 reads it. */
	private Object userPhotos(Map<String, String> params) throws JSONException {
		long owner = StubServer.number(params, "uId");
		long first = StubServer.number(params, "photoId");
		JSONArray page = page(p -> p.userId == owner, StubServer.number(params, "userId"), first == 0 ? 0 : first + 1);
		JSONArray list = new JSONArray();
		for (int i = 0; i < page.length(); i++) {
			JSONObject photo = page.getJSONObject(i);
			list.put(new JSONObject().put("id", photo.get("id")).put("filepath", photo.getString("filepath") + photo.getString("filename")));
		}
		return new JSONObject().put("retVal", 1).put("photoList", list);
	}

	private Object view(Map<String, String> params) throws JSONException {
		Photo photo = photos.get(StubServer.number(params, "photoId"));
		if (photo != null) {
			photo.views++;
		}
		return new JSONObject().put("retVal", photo == null ? 3 : 1);
	}

	/** A photo's likers, latest first; each entry's id is the liker's, the cursor firstSeq the last one shown. */
	private Object likers(Map<String, String> params) throws JSONException {
		Photo photo = photos.get(StubServer.number(params, "photoId"));
		long firstSeq = StubServer.number(params, "firstSeq");
		List<Long> ids = photo == null ? new ArrayList<Long>() : new ArrayList<Long>(photo.likes);
		JSONArray list = new JSONArray();
		boolean after = firstSeq == 0;
		for (int i = ids.size() - 1; i >= 0 && list.length() < PAGE_SIZE; i--) {
			StubServer.User liker = server.users.get(ids.get(i));
			if (after) {
				list.put(new JSONObject().put("id", liker.id).put("user_id", liker.id).put("user_name", liker.name).put("user_photo", liker.photo));
			}
			after |= liker.id == firstSeq;
		}
		return list;
	}

	/** A photo's comments, oldest first, after the comment id firstSeq. */
	private Object comments(Map<String, String> params) throws JSONException {
		Photo photo = photos.get(StubServer.number(params, "photoId"));
		JSONArray list = new JSONArray();
		for (JSONObject comment : photo == null ? new ArrayList<JSONObject>() : photo.comments) {
			if (comment.getLong("id") > StubServer.number(params, "firstSeq") && list.length() < PAGE_SIZE) {
				list.put(comment);
			}
		}
		return list;
	}

	/**
	 * Match cards: photos of users of the gender selGender (0 either), not the viewer's own and not
	 * of users the viewer already liked (follows); newest first below the last card firstSeq.
	 */
	private Object match(Map<String, String> params) throws JSONException {
		long userId = StubServer.number(params, "userId");
		long gender = StubServer.number(params, "selGender");
		JSONArray page = page(p -> p.userId != userId && !server.follows(userId, p.userId)
				&& (gender == 0 || server.users.get(p.userId).gender == gender), userId, StubServer.number(params, "firstSeq"));
		for (int i = 0; i < page.length(); i++) {
			page.getJSONObject(i).put("age", page.getJSONObject(i).get("user_age"));
		}
		return page;
	}

	/** retVal 1 posted, 3 no such photo, 4 the user has no photo of their own yet. */
	private Object comment(Map<String, String> params) throws JSONException {
		Photo photo = photos.get(StubServer.number(params, "photoId"));
		StubServer.User user = server.users.get(StubServer.number(params, "userId"));
		int retVal = photo == null ? 3 : photos.values().stream().noneMatch(p -> p.userId == user.id) ? 4 : 1;
		if (retVal == 1) {
			addComment(photo.id, user.id, params.get("cmtTxt"));
		}
		return new JSONObject().put("retVal", retVal);
	}

	/** Stores a comment of userId on the photo. */
	public JSONObject addComment(long photoId, long userId, String text) throws JSONException {
		synchronized (server) {
			StubServer.User user = server.users.get(userId);
			JSONObject comment = new JSONObject().put("id", server.nextId++).put("photo_id", photoId).put("cmt_txt", text)
					.put("reg_date", System.currentTimeMillis() / 1000).put("user_id", user.id).put("user_name", user.name).put("user_photo", user.photo);
			photos.get(photoId).comments.add(comment);
			return comment;
		}
	}

	/** retVal 1 deleted, 2 no such comment. */
	private Object deleteComment(Map<String, String> params) throws JSONException {
		long commentId = StubServer.number(params, "cmtId");
		boolean deleted = false;
		for (Photo photo : photos.values()) {
			deleted |= photo.comments.removeIf(comment -> comment.optLong("id") == commentId);
		}
		return new JSONObject().put("retVal", deleted ? 1 : 2);
	}

	/** A photo's report, or a comment's (cmtId); retVal 1 reported, 2 no such photo or comment, 3 reported by the user before. */
	private Object report(Map<String, String> params) throws JSONException {
		Report report = new Report();
		report.userId = StubServer.number(params, "userId");
		report.photoId = StubServer.number(params, "photoId");
		report.commentId = StubServer.number(params, "cmtId");
		boolean found = report.commentId == 0 ? photos.containsKey(report.photoId) : photos.values().stream()
				.anyMatch(p -> p.comments.stream().anyMatch(comment -> comment.optLong("id") == report.commentId));
		int retVal = !found ? 2 : reports.stream().anyMatch(r -> r.userId == report.userId && r.photoId == report.photoId
				&& r.commentId == report.commentId) ? 3 : 1;
		if (retVal == 1) {
			reports.add(report);
		}
		return new JSONObject().put("retVal", retVal);
	}

	/** The owner's delete; retVal 1 deleted, 2 no such photo of the user. */
	private Object deletePhoto(Map<String, String> params) throws JSONException {
		Photo photo = photos.get(StubServer.number(params, "photoId"));
		boolean own = photo != null && photo.userId == StubServer.number(params, "userId");
		if (own) {
			removePhoto(photo.id);
		}
		return new JSONObject().put("retVal", own ? 1 : 2);
	}
}
