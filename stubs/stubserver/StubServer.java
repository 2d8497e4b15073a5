package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server, which cannot be had here: a small HTTP server on
 * 127.0.0.1 that keeps its state (users, follows) in memory and computes each answer from that
 * state and the request, in the JSON shapes that the app's api/ callbacks parse.
 */
public final class StubServer {

	/** A follow list's page: the liked-you tabs ask for the next one only after a whole page of 30. */
	private static final int PAGE_SIZE = 30;

	/** One account. */
	public static final class User {
		public long id;
		public String email;
		public String password;
		public String name;
		public int gender;
		public int birthYear;
		public String fbId = "0";
		public String photo = "";
		public String location = "";
		public int level;
		public int gem;
		public boolean banned;
		public boolean profileComplete = true;
		public int vip;
		/** When VIP ends, as the app parses it: yyyy-MM-dd'T'HH:mm:ss.SSS'Z'. */
		public String vipDate;
		public int purposeType;
		long lastSeen;
		/** New-item counters by kind: "feedback", "chat", "follow", "visitor". */
		final Map<String, Integer> newCounts = new HashMap<String, Integer>();
	}

	/** One follow: from follows to. */
	static final class Follow {
		long id;
		long from;
		long to;
		long date;
		/** The postFollow typeId it came from: 1 a follow, 3 a match card's like. */
		int type = 1;
	}

	interface Handler {
		Object answer(Map<String, String> params) throws JSONException;
	}

	/** The app version the server announces; a newer one than the app's forces an update. */
	public String appVersion = "1.0";
	/** The server notice: shown when flagged on and its id is not the last one the user hid. */
	public int noticeId;
	public String noticeText;
	public boolean noticeOn;
	public boolean noticeCloses;

	public final Accounts accounts;
	public final Main main;
	public final Photos photos;
	public final Profiles profiles;
	public final Chats chats;
	public final Admin admin;
	public final Payments payments;

	final HttpServer http;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	/** How many answers each path has been sent. */
	public final Map<String, Integer> answered = new ConcurrentHashMap<String, Integer>();
	final Map<Long, User> users = new LinkedHashMap<Long, User>();
	final List<Follow> follows = new ArrayList<Follow>();
	long nextId = 1;

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		routes.put("/appinfo/getVer/", this::version);
		routes.put("/appinfo/getPreset/", this::preset);
		routes.put("/login/postInfo/", this::login);
		routes.put("/login/postAuto/", this::autoLogin);
		routes.put("/profile/getFollowList/", this::followList);
		routes.put("/profile/getNewCount/", this::newCount);
		routes.put("/list/getList/", this::userList);
		routes.put("/list/getAllList/", this::allUserLists);
		accounts = new Accounts(this);
		main = new Main(this);
		photos = new Photos(this);
		profiles = new Profiles(this);
		chats = new Chats(this);
		admin = new Admin(this);
		payments = new Payments(this);
	}

	/** Adds an endpoint; the areas below add theirs. */
	void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** Starts a server with no state on the given port, or a free one for 0. */
	public static StubServer start(int port) throws IOException {
		StubServer server = new StubServer(port);
		server.http.start();
		return server;
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized User addUser(String email, String password, String name, int gender, int birthYear) {
		User user = new User();
		user.id = nextId++;
		user.email = email;
		user.password = password;
		user.name = name;
		user.gender = gender;
		user.birthYear = birthYear;
		user.lastSeen = user.id;
		users.put(user.id, user);
		return user;
	}

	public synchronized Follow follow(long from, long to) {
		Follow follow = new Follow();
		follow.id = nextId++;
		follow.from = from;
		follow.to = to;
		follow.date = System.currentTimeMillis() / 1000;
		follows.add(follow);
		count(to, "follow");
		return follow;
	}

	void count(long userId, String kind) {
		User user = users.get(userId);
		if (user != null) {
			user.newCounts.merge(kind, 1, Integer::sum);
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		byte[] raw = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(new String(raw, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), params);
		} else {
			parseForm(new String(raw, StandardCharsets.UTF_8), params);
		}
		params.put("remoteAddr", exchange.getRemoteAddress().getAddress().getHostAddress());
		Handler handler = routes.get(exchange.getRequestURI().getPath());
		int status = 200;
		String body;
		if (handler == null) {
			System.err.println("StubServer: no endpoint " + exchange.getRequestURI().getPath());
			status = 404;
			body = "";
		} else {
			try {
				synchronized (this) {
					body = String.valueOf(handler.answer(params));
				}
			} catch (JSONException | RuntimeException e) {
				status = 500;
				body = String.valueOf(e);
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
		answered.merge(exchange.getRequestURI().getPath(), 1, Integer::sum);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** AQuery's multipart form: text fields as UTF-8, a file's bytes one char per byte (ISO-8859-1). */
	private static void parseMultipart(String body, String boundary, Map<String, String> params) {
		for (String part : body.split(Pattern.quote("--" + boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head > 0 && name > 0 && name < head) {
				String value = part.substring(head + 4, part.length() - 2);
				params.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(0, head).contains("filename=")
						? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	static long number(Map<String, String> params, String key) {
		String value = params.get(key);
		return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
	}

	User userByEmail(String email) {
		for (User user : users.values()) {
			if (user.email != null && user.email.equalsIgnoreCase(email)) {
				return user;
			}
		}
		return null;
	}

	/** 0 for an unknown birth year (0), as the app reads a numeric age. */
	static int age(User user) {
		return user.birthYear == 0 ? 0 : Calendar.getInstance().get(Calendar.YEAR) - user.birthYear;
	}

	/** The age as text: empty for an unknown birth year. */
	static String ageText(User user) {
		return user.birthYear == 0 ? "" : String.valueOf(age(user));
	}

	/** Under 18, only for a known birth year. */
	static boolean minor(User user) {
		return user.birthYear != 0 && age(user) < 18;
	}

	int countFollows(long userId, boolean followers) {
		int count = 0;
		for (Follow follow : follows) {
			if ((followers ? follow.to : follow.from) == userId) {
				count++;
			}
		}
		return count;
	}

	/** The type of from's follow of to, 0 when from does not follow to. */
	public synchronized int followType(long from, long to) {
		for (Follow follow : follows) {
			if (follow.from == from && follow.to == to) {
				return follow.type;
			}
		}
		return 0;
	}

	public boolean follows(long from, long to) {
		for (Follow follow : follows) {
			if (follow.from == from && follow.to == to) {
				return true;
			}
		}
		return false;
	}

	/** The profile object that UserInfo.loadProfile reads. */
	JSONObject profile(User user, int retVal) throws JSONException {
		return new JSONObject()
				.put("retVal", retVal)
				.put("id", user.id)
				.put("name", user.name)
				.put("gender", user.gender)
				.put("age", ageText(user))
				.put("photo", user.photo)
				.put("location", user.location)
				.put("fb_id", user.fbId)
				.put("reg_id", "")
				.put("email", user.email)
				.put("cnt_gem", user.gem)
				.put("cnt_msg", 0)
				.put("cnt_follow", countFollows(user.id, false))
				.put("cnt_follower", countFollows(user.id, true))
				.put("cnt_badge", 0)
				.put("level", user.level)
				.put("vip", user.vip)
				.put("vip_date", user.vipDate)
				// 0 a new account without details, 1 an older one that has not given them, 2 given
				.put("flag_profile_update", !user.profileComplete ? 0 : accounts.details.containsKey(user.id) ? 2 : 1);
	}

	private Object version(Map<String, String> params) throws JSONException {
		return new JSONObject()
				.put("version", appVersion)
				.put("pkg_name", "com.withplay.comet")
				.put("notice_id", noticeId)
				.put("notice_flag", noticeOn ? 1 : 0)
				.put("notice_txt", noticeText)
				.put("close_flag", noticeCloses ? 1 : 0);
	}

	/** Gem prices of paid actions, the store's items and the photo categories. */
	private Object preset(Map<String, String> params) throws JSONException {
		JSONArray categories = new JSONArray();
		String[] names = {"Selfie", "Fashion", "Food", "Travel", "Pets", "Fitness"};
		for (int i = 0; i < names.length; i++) {
			categories.put(new JSONObject().put("id", i + 1).put("name", names[i]).put("sort", i));
		}
		return new JSONObject()
				.put("need_gem_matchNext", 5)
				.put("need_gem_translate", 10)
				.put("vip_items", new JSONArray().put(item("vip_1month", 1, 0, 9990000)))
				.put("gem_items", new JSONArray().put(item("gem_100", 0, 10, 1990000)))
				.put("categories", categories);
	}

	private static JSONObject item(String productId, int months, int bonusGems, long priceMicros) throws JSONException {
		return new JSONObject()
				.put("product_id", productId)
				.put("month_count", months)
				.put("bonus_gem", bonusGems)
				.put("price_micros", priceMicros)
				.put("monthly_price_micros", months > 0 ? priceMicros / months : priceMicros)
				.put("currency_code", "USD");
	}

	/** retVal 1 signed in, 5 banned, 2 no such user (with an empty profile). */
	private Object autoLogin(Map<String, String> params) throws JSONException {
		User user = users.get(number(params, "userId"));
		if (user == null) {
			User none = new User();
			none.name = "";
			return profile(none, 2);
		}
		user.lastSeen = nextId++;
		return profile(user, user.banned ? 5 : 1);
	}

	private Object newCount(Map<String, String> params) throws JSONException {
		User user = users.get(number(params, "userId"));
		User none = new User();
		if (user == null) {
			user = none;
		}
		return new JSONArray().put(new JSONObject()
				.put("cnt_new_feedback", user.newCounts.getOrDefault("feedback", 0))
				.put("cnt_new_chat", user.newCounts.getOrDefault("chat", 0))
				.put("cnt_follow", countFollows(user.id, true))
				.put("cnt_visitor", user.newCounts.getOrDefault("visitor", 0))
				.put("cnt_new_follow", user.newCounts.getOrDefault("follow", 0))
				.put("cnt_new_visitor", user.newCounts.getOrDefault("visitor", 0))
				.put("vip", user.vip));
	}

	/**
	 * The home list's tabs: 1 popular (most followers), 2 recently active, 3 nearby (same location
	 * first), 4 new members; gender 1 keeps the other sex only. seq is the rank, the paging cursor.
	 */
	private JSONArray users(long viewerId, int typeId, boolean otherSex, long firstSeq, int size) throws JSONException {
		User viewer = users.get(viewerId);
		List<User> list = new ArrayList<User>();
		for (User user : users.values()) {
			if (user.id != viewerId && !user.banned && (!otherSex || viewer == null || user.gender != viewer.gender)) {
				list.add(user);
			}
		}
		if (typeId == 1) {
			list.sort((a, b) -> countFollows(b.id, true) - countFollows(a.id, true));
		} else if (typeId == 2) {
			list.sort((a, b) -> Long.compare(b.lastSeen, a.lastSeen));
		} else if (typeId == 3 && viewer != null) {
			list.sort((a, b) -> Boolean.compare(!a.location.equals(viewer.location), !b.location.equals(viewer.location)));
		} else {
			list.sort((a, b) -> Long.compare(b.id, a.id));
		}
		JSONArray page = new JSONArray();
		for (int rank = (int) firstSeq; rank < list.size() && page.length() < size; rank++) {
			User user = list.get(rank);
			page.put(new JSONObject()
					.put("seq", rank + 1)
					.put("user_id", user.id)
					.put("user_name", user.name)
					.put("user_age", ageText(user))
					.put("user_photo", user.photo)
					.put("user_gender", user.gender)
					.put("chk_match", follows(viewerId, user.id))
					.put("purpose_type", user.purposeType)
					.put("chk_hot", countFollows(user.id, true) >= 3));
		}
		return page;
	}

	private Object userList(Map<String, String> params) throws JSONException {
		return users(number(params, "userId"), (int) number(params, "typeId"), number(params, "gender") == 1,
				number(params, "firstSeq"), 30);
	}

	private Object allUserLists(Map<String, String> params) throws JSONException {
		JSONObject lists = new JSONObject();
		for (int typeId = 1; typeId <= 4; typeId++) {
			lists.put("list_0" + typeId, users(number(params, "userId"), typeId, number(params, "gender") == 1, 0, 30));
		}
		return lists;
	}

	/**
	 * retVal: 1 signed in, 3 no account for the email (free to join), 4 wrong password, 5 a
	 * Facebook account, 6 under 18, 7 banned.
	 */
	private Object login(Map<String, String> params) throws JSONException {
		User user = userByEmail(params.get("email"));
		int retVal;
		if (user == null) {
			retVal = 3;
		} else if (user.password == null || user.password.isEmpty()) {
			retVal = 5;
		} else if (!user.password.equals(params.get("passwd"))) {
			retVal = 4;
		} else if (user.banned) {
			retVal = 7;
		} else if (minor(user)) {
			retVal = 6;
		} else {
			user.lastSeen = nextId++;
			return profile(user, 1);
		}
		return new JSONObject().put("retVal", retVal);
	}

	/** listId 1: who follows userId; 2: whom userId follows. Newest first, paged below firstSeq. */
	private Object followList(Map<String, String> params) throws JSONException {
		long userId = number(params, "userId");
		boolean followers = number(params, "listId") == 1;
		long firstSeq = number(params, "firstSeq");
		JSONArray list = new JSONArray();
		for (int i = follows.size() - 1; i >= 0 && list.length() < PAGE_SIZE; i--) {
			Follow follow = follows.get(i);
			if ((followers ? follow.to : follow.from) != userId || (firstSeq > 0 && follow.id >= firstSeq)) {
				continue;
			}
			User other = users.get(followers ? follow.from : follow.to);
			list.put(new JSONObject()
					.put("id", follow.id)
					.put("user_id", other.id)
					.put("user_name", other.name)
					.put("user_photo", other.photo)
					.put("user_age", age(other))
					.put("chk_follow", follows(userId, other.id))
					.put("reg_date", follow.date));
		}
		return list;
	}
}
