package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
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
		public final Set<Long> likes = new LinkedHashSet<Long>();
		final List<JSONObject> comments = new ArrayList<JSONObject>();
	}

	final StubServer server;
	final Map<Long, Photo> photos = new LinkedHashMap<Long, Photo>();
	/** Stored image files by their path under /images/. */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();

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

	/** uId's photos; filepath holds the whole stored path, as PhotoListCallback2 reads it. */
	private Object userPhotos(Map<String, String> params) throws JSONException {
		long owner = StubServer.number(params, "uId");
		JSONArray page = page(p -> p.userId == owner, StubServer.number(params, "userId"), StubServer.number(params, "photoId"));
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

	/** retVal 1 posted, 3 no such photo, 4 the user has no photo of their own yet. */
	private Object comment(Map<String, String> params) throws JSONException {
		Photo photo = photos.get(StubServer.number(params, "photoId"));
		StubServer.User user = server.users.get(StubServer.number(params, "userId"));
		int retVal = photo == null ? 3 : photos.values().stream().noneMatch(p -> p.userId == user.id) ? 4 : 1;
		if (retVal == 1) {
			photo.comments.add(new JSONObject().put("id", server.nextId++).put("photo_id", photo.id).put("cmt_txt", params.get("cmtTxt"))
					.put("reg_date", System.currentTimeMillis() / 1000).put("user_id", user.id).put("user_name", user.name).put("user_photo", user.photo));
		}
		return new JSONObject().put("retVal", retVal);
	}
}
