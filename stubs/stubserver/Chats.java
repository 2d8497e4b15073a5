package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server stand-in's chat rooms, messages, translation system messages, blocks: state and endpoints.
 */
public final class Chats {

	private static final int PAGE_SIZE = 20;
	/** The gems translation costs (the preset's need_gem_translate). */
	private static final int TRANSLATE_GEMS = 10;

	/** A room of users a and b; out holds who left it, trans whether translation is on. */
	static final class Room {
		long id;
		long a;
		long b;
		long date;
		boolean trans;
		final Set<Long> out = new HashSet<Long>();
	}

	/** One message; type 1 text, 3 a system message (SYS_TRANS_*). */
	public static final class Message {
		long id;
		long room;
		public long userId;
		public String text;
		int type;
		public long date;
		boolean read;
	}

	/** from blocked to. */
	static final class Block {
		long id;
		long from;
		long to;
	}

	final StubServer server;
	final Map<Long, Room> rooms = new LinkedHashMap<Long, Room>();
	public final List<Message> messages = new ArrayList<Message>();
	final List<Block> blocks = new ArrayList<Block>();

	Chats(StubServer server) {
		this.server = server;
		server.route("/chat/getChatId/", this::chatId);
		server.route("/chat/getUInfo/", this::partner);
		server.route("/chat/getList/", this::list);
		server.route("/chat/postChatOut/", this::leave);
		server.route("/chat/postBlockStat/", this::blockStat);
		server.route("/chat/getBlockList/", this::blockList);
		server.route("/chat/getSubList/", this::subList);
		server.route("/chat/postMsg/", this::post);
		server.route("/chat/postSysMsg/", this::post);
		server.route("/pay/postConsumeGem/", this::consumeGem);
	}

	/** Opens a room of a and b. */
	public long room(long a, long b) {
		synchronized (server) {
			Room room = new Room();
			room.id = server.nextId++;
			room.a = a;
			room.b = b;
			room.date = System.currentTimeMillis() / 1000;
			rooms.put(room.id, room);
			return room.id;
		}
	}

	/** Stores a message from userId in the room, as postMsg (type 1) and postSysMsg (3) do. */
	public void say(long roomId, long userId, String text, int type) {
		synchronized (server) {
			Message message = new Message();
			message.id = server.nextId++;
			message.room = roomId;
			message.userId = userId;
			message.text = text;
			message.type = type;
			message.date = System.currentTimeMillis() / 1000;
			messages.add(message);
			Room room = rooms.get(roomId);
			room.trans |= text.equals("SYS_TRANS_START") || text.equals("SYS_TRANS_ACCEPT");
			server.count(room.a == userId ? room.b : room.a, "chat");
		}
	}

	public boolean blocked(long from, long to) {
		return blocks.stream().anyMatch(block -> block.from == from && block.to == to);
	}

	/** The rooms userId is in and whose other user userId has not blocked, oldest first. */
	public List<Room> rooms(long userId) {
		List<Room> list = new ArrayList<Room>();
		for (Room room : rooms.values()) {
			if ((room.a == userId || room.b == userId) && !room.out.contains(userId)
					&& !blocked(userId, room.a == userId ? room.b : room.a)) {
				list.add(room);
			}
		}
		return list;
	}

	/** Rooms a user may use (the newest ones): 10, 99 for VIP, no limit for women. */
	static int quota(StubServer.User user) {
		return user.gender == 2 ? Integer.MAX_VALUE : user.vip == 1 ? 99 : 10;
	}

	/** retVal 1 with the room with uId (made if none), -1 at the quota without VIP, -2 at the VIP quota. */
	private Object chatId(Map<String, String> params) throws JSONException {
		long userId = StubServer.number(params, "userId");
		long uId = StubServer.number(params, "uId");
		StubServer.User user = server.users.get(userId);
		List<Room> mine = rooms(userId);
		Room found = mine.stream().filter(room -> room.a == uId || room.b == uId).findFirst().orElse(null);
		if (user == null || !server.users.containsKey(uId) || uId == userId) {
			return new JSONObject().put("retVal", 0);
		} else if (found == null && mine.size() >= quota(user)) {
			return new JSONObject().put("retVal", user.vip == 1 ? -2 : -1);
		}
		return new JSONObject().put("retVal", 1).put("chatId", found == null ? room(userId, uId) : found.id);
	}

	private Object partner(Map<String, String> params) throws JSONException {
		Room room = rooms.get(StubServer.number(params, "chatId"));
		StubServer.User other = server.users.get(room.a == StubServer.number(params, "userId") ? room.b : room.a);
		return new JSONObject().put("id", other.id).put("name", other.name).put("photo", other.photo)
				.put("transFlag", room.trans ? 1 : 0);
	}

	/** Each room with its last message and the messages userId has not read. */
	private Object list(Map<String, String> params) throws JSONException {
		long userId = StubServer.number(params, "userId");
		JSONArray list = new JSONArray();
		for (Room room : rooms(userId)) {
			StubServer.User other = server.users.get(room.a == userId ? room.b : room.a);
			JSONObject json = new JSONObject().put("chat_id", room.id).put("reg_date", room.date).put("user_id", other.id)
					.put("user_name", other.name).put("user_photo", other.photo).put("trans_flag", room.trans ? 1 : 0);
			int unread = 0;
			for (Message message : messages) {
				if (message.room == room.id) {
					json.put("cmt_txt", message.text).put("reg_date", message.date).put("msg_type", message.type)
							.put("writer_id", message.userId);
					unread += message.userId != userId && !message.read ? 1 : 0;
				}
			}
			list.put(json.put("cnt_msg", unread));
		}
		return list;
	}

	private Object leave(Map<String, String> params) throws JSONException {
		Room room = rooms.get(StubServer.number(params, "chatId"));
		room.out.add(StubServer.number(params, "userId"));
		return new JSONObject().put("retVal", 1);
	}

	/** from blocks to. */
	public void block(long from, long to) {
		synchronized (server) {
			Block block = new Block();
			block.id = server.nextId++;
			block.from = from;
			block.to = to;
			blocks.add(block);
		}
	}

	/** blockStat 1 blocks uId, 0 unblocks. */
	private Object blockStat(Map<String, String> params) throws JSONException {
		long userId = StubServer.number(params, "userId");
		long uId = StubServer.number(params, "uId");
		blocks.removeIf(block -> block.from == userId && block.to == uId);
		if (StubServer.number(params, "blockStat") == 1) {
			block(userId, uId);
		}
		return new JSONObject().put("retVal", 1);
	}

	/** Whom userId blocked, newest first, paged below firstSeq. */
	private Object blockList(Map<String, String> params) throws JSONException {
		long userId = StubServer.number(params, "userId");
		long firstSeq = StubServer.number(params, "firstSeq");
		JSONArray list = new JSONArray();
		for (int i = blocks.size() - 1; i >= 0 && list.length() < PAGE_SIZE; i--) {
			Block block = blocks.get(i);
			if (block.from == userId && (firstSeq == 0 || block.id < firstSeq)) {
				StubServer.User user = server.users.get(block.to);
				list.put(new JSONObject().put("id", block.id).put("user_id", user.id).put("user_name", user.name)
						.put("user_photo", user.photo));
			}
		}
		return list;
	}

	/** The newest page of the room's messages, or the page before lastSeq (reg_date in milliseconds, as ChatAdapter reads it); the other's are read now. */
	private Object subList(Map<String, String> params) throws JSONException {
		long userId = StubServer.number(params, "userId");
		long lastSeq = StubServer.number(params, "lastSeq");
		Room room = rooms.get(StubServer.number(params, "chatId"));
		List<Message> page = new ArrayList<Message>();
		for (Message message : messages) {
			if (message.room == room.id && (lastSeq == 0 || message.id < lastSeq)) {
				page.add(message);
			}
		}
		JSONArray list = new JSONArray();
		for (Message message : page.subList(Math.max(0, page.size() - PAGE_SIZE), page.size())) {
			if (message.userId != userId && !message.read) {
				message.read = true;
				server.users.get(userId).newCounts.computeIfPresent("chat", (kind, n) -> n > 1 ? n - 1 : null);
			}
			list.put(new JSONObject().put("id", message.id).put("user_id", message.userId).put("txt_memo", message.text)
					.put("reg_date", message.date * 1000).put("msg_type", message.type).put("trans_flag", room.trans ? 1 : 0));
		}
		return list;
	}

	/**
	 * postMsg and postSysMsg: retVal 1 stored, 3 dropped (the other user blocked the sender), 4 held
	 * back (a room beyond the sender's quota), 0 a translation request already made.
	 */
	private Object post(Map<String, String> params) throws JSONException {
		long userId = StubServer.number(params, "userId");
		String text = params.get("txtMemo");
		Room room = rooms.get(StubServer.number(params, "chatId"));
		List<Room> mine = rooms(userId);
		int retVal = 1;
		if (blocked(room.a == userId ? room.b : room.a, userId)) {
			retVal = 3;
		} else if (mine.indexOf(room) < mine.size() - quota(server.users.get(userId))) {
			retVal = 4;
		} else if (text.equals("SYS_TRANS_REQUEST") && messages.stream().anyMatch(
				message -> message.room == room.id && message.userId == userId && message.text.equals(text))) {
			retVal = 0;
		} else {
			say(room.id, userId, text, Math.max(1, (int) StubServer.number(params, "msgType")));
		}
		return new JSONObject().put("retVal", retVal);
	}

	/** Spends the translation's gems: retVal the gems left, -1 too few. */
	private Object consumeGem(Map<String, String> params) throws JSONException {
		StubServer.User user = server.users.get(StubServer.number(params, "userId"));
		if (user.gem < TRANSLATE_GEMS) {
			return new JSONObject().put("retVal", -1);
		}
		user.gem -= TRANSLATE_GEMS;
		return new JSONObject().put("retVal", user.gem);
	}
}
