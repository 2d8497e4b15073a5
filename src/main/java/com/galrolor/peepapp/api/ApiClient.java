/*
 * Builds the app's HTTP requests to its backend server and sends them through one shared AQuery
 * client. Each public method packs its arguments and the app version into either a form map, which
 * AQuery sends as a POST, or a query string appended to the endpoint URL, which it sends as a GET.
 * Each request is paired with a callback object that receives the JSON reply, and that object is
 * given this client and, where one is passed, the caller's ResultCallback. The calls are
 * asynchronous, so each method returns before the reply arrives. Callers normally go through
 * getInstance, which lazily creates a single client whose AQuery is built from the application
 * context.
 */
package com.galrolor.peepapp.api;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.util.AppUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiClient {

	/**
	 * Declared volatile so that a thread reading a non-null value in getInstance also sees the
	 * fully constructed client, not a partly initialised one.
	 */
	private static volatile ApiClient instance = null;
	
	/** The API server; the "api.server" setting (a system property) points it elsewhere. */
	public final static String SERVER_ADDR = System.getProperty("api.server", "https://service.example:3304");
	/**
	 * Each endpoint is SERVER_ADDR plus a fixed path ending in a slash, and GET methods append
	 * their query string directly after that slash. These strings are built once when the class
	 * loads, so setting the server property later has no effect on them.
	 */
	private final static String REQUEST_LOGIN = SERVER_ADDR + "/login/postInfo/";
	private final static String REQUEST_JOIN = SERVER_ADDR + "/join/postInfo/";
	private final static String REQUEST_LOGIN_FB = SERVER_ADDR + "/login/postFBInfo/";
	private final static String REQUEST_AUTO_LOGIN = SERVER_ADDR + "/login/postAuto/";

	private final static String REQUEST_TIME_LINE = SERVER_ADDR + "/timeline/getList/";
	private final static String REQUEST_SUB_LIST = SERVER_ADDR + "/category/getSubList/";
	private final static String REQUEST_PROFILE_INFO = SERVER_ADDR + "/profile/getInfo/";
	private final static String REQUEST_PROFILE_LIST = SERVER_ADDR + "/profile/getList/";
	private final static String REQUEST_VISITOR_LIST = SERVER_ADDR + "/profile/getVisitorList/";
	private final static String REQUEST_FOLLOW = SERVER_ADDR + "/profile/postFollow/";

	private final static String REQUEST_POST_LIKE = SERVER_ADDR + "/photo/postLike/";
	private final static String REQUEST_PHOTO_INFO = SERVER_ADDR + "/photo/getInfo/";
	private final static String REQUEST_POST_DELETE = SERVER_ADDR + "/photo/postDelete/";
	private final static String REQUEST_UPLOAD_PHOTO = SERVER_ADDR + "/upload/uploadPhoto/";

	private final static String REQUEST_GET_PHOTO_CERT_LIST = SERVER_ADDR + "/admin/getPhotoCertList/";
	private final static String REQUEST_USER_BAN = SERVER_ADDR + "/admin/postBanUser/";

	private final static String REQUEST_EXTRA_USER_INFO = SERVER_ADDR + "/profile/postExtraUserInfo/";
	private final static String REQUEST_GET_BADGE_LIST = SERVER_ADDR + "/profile/getBadgeList/";
	private final static String REQUEST_GET_FOLLOW_LIST = SERVER_ADDR + "/profile/getFollowList/";
	private final static String REQUEST_GET_CHAT_LIST = SERVER_ADDR + "/chat/getList/";
	private final static String REQUEST_GET_CHAT_BLOCK_LIST = SERVER_ADDR + "/chat/getBlockList/";
	private final static String REQUEST_POST_CHAT = SERVER_ADDR + "/chat/postMsg/";

	private final static String REQUEST_PURCHASE = SERVER_ADDR + "/pay/postPurchase/";
	private final static String REQUEST_CONSUME = SERVER_ADDR + "/pay/postConsume/";

	private final static String REQUEST_POST_EVENT = SERVER_ADDR + "/log/postEvent/";
	private final static String REQUEST_CHAT_SUBLIST = SERVER_ADDR + "/chat/getSubList/";
	private final static String REQUEST_CHAT_USERINFO = SERVER_ADDR + "/chat/getUInfo/";

	private final static String REQUEST_GET_PRESET = SERVER_ADDR + "/appinfo/getPreset/";
	private final static String REQUEST_GET_NEW_COUNT = SERVER_ADDR + "/profile/getNewCount/";

	private final static String REQUEST_PUSH_INFO = SERVER_ADDR + "/promo/getPushInfo/";
	private final static String REQUEST_GET_NEW_LIST = SERVER_ADDR + "/profile/getNewList/";
	private final static String REQUEST_POST_NEW_COUNT = SERVER_ADDR + "/profile/postNewCount/";

	private final static String REQUEST_GET_IDEAL_LIST = SERVER_ADDR + "/profile/getLikeList/";
	private final static String REQUEST_CHAT_OUT = SERVER_ADDR + "/chat/postChatOut/";
	private final static String REQUEST_BLOCK_STAT = SERVER_ADDR + "/chat/postBlockStat/";

	private final static String REQUEST_POST_VIEW = SERVER_ADDR + "/photo/postView/";
	private final static String REQUEST_CONSUME_GEM = SERVER_ADDR + "/pay/postConsumeGem/";
	private final static String REQUEST_SYS_MSG = SERVER_ADDR + "/chat/postSysMsg/";
	private final static String REQUEST_GET_ALL_LIST = SERVER_ADDR + "/list/getAllList/";
	private final static String REQUEST_TODAY_SELECT = SERVER_ADDR + "/today/postSelect/";

	private UserInfo userProfile = new UserInfo();
	
	/**
	 * Field initialisers run before the constructor body, so this value is already set when the
	 * constructor checks it.
	 */
	Context context = AppUtils.getContext();
	/**
	 * Every request method uses this without a null check, so requests need a client created after
	 * AppUtils can supply a context.
	 */
	public AQuery queryClient;
	
	/**
	 * Double-checked locking: the outer test skips the lock once the client exists, and the inner
	 * test stops two threads that both saw null from each creating a client.
	 */
	public static ApiClient getInstance() {
		if (instance == null) {
			synchronized (ApiClient.class) {
				if (instance == null) {
					instance = new ApiClient();
				}
			}
		}
		return instance;
	}
		
	/**
	 * The constructor is public, so code that calls it directly gets a separate client with its
	 * own AQuery rather than the shared instance.
	 */
	public ApiClient() {
		if (context != null) {
			queryClient = new AQuery(context);			
		}
	}

	/**
	 * 로그인
	 * @param email
	 * @param passwd
	 * @param cb
	 */
	public final void requestLogin(	String email, String passwd, ResultCallback cb) {
		
		// Passing a map to ajax makes AQuery send these fields as a POST form. The device id and
		// app version go along with the credentials.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("email", email);
		params.put("passwd", passwd);
		params.put("uuid", AppUtils.getDeviceId(context));
		params.put("appVer", AppUtils.getAppVersion());

		new StringBuilder().append("API Request = ").append(params.toString());
		
		// The caller's cb is not called here; it is handed to LoginCallback together with this
		// client.
		queryClient.ajax(REQUEST_LOGIN, params, JSONObject.class, new LoginCallback(this, cb));
	}
	
	
	/**
	 * 자동로그인
	 * @param userId
	 * @param cb
	 */
	public final void requestAutoLogin(long userId, ResultCallback cb) {
		
		// Auto-login sends the stored user id and this device's id instead of an email and
		// password.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("uuid", AppUtils.getDeviceId(context));
		params.put("appVer", AppUtils.getAppVersion());

		new StringBuilder().append("Request = ").append(params.toString());
		
		queryClient.ajax(REQUEST_AUTO_LOGIN, params, JSONObject.class, new AutoLoginCallback(this, cb));
	}
	
	/**
	 * 회원가입
	 * @param user
	 * @param cb
	 */
	public final void joinUser(UserInfo user, ResultCallback cb) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", user.userName);
		// When AppUtils.isEmpty reports no Facebook id, the string "0" is sent in its place, so
		// the fbId field is always present.
		if (AppUtils.isEmpty(user.facebookId)) {
			params.put("fbId", String.valueOf(0));			
		}
		else {
			params.put("fbId", user.facebookId);			
		}
		params.put("email", user.email);
		params.put("gender", user.gender);
		params.put("birthday", user.birthDay);
		params.put("passwd", user.password);
		params.put("uuid", AppUtils.getDeviceId(context));
		params.put("appVer", AppUtils.getAppVersion());

		queryClient.ajax(REQUEST_JOIN, params, JSONObject.class, new PostJoinCallback(this, cb));

	}
	
	/**
	 * Logs in by Facebook id alone, plus the device id and app version, without an email or
	 * password.
	 */
	public final void loginFacebook(String fbId, ResultCallback cb) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fbId", fbId);
		params.put("uuid", AppUtils.getDeviceId(context));
		params.put("appVer", AppUtils.getAppVersion());

		queryClient.ajax(REQUEST_LOGIN_FB, params, JSONObject.class, new LoginFacebookCallback(this, cb));
	}
	
	/**
	 * 추가정보 입력 (메인 or 서브)
	 * @param isMain
	 * @param user
	 * @param flagJoin
	 * @param cb
	 */
	public final void postExtraUserInfo(boolean isMain, UserInfo user, int flagJoin, ResultCallback cb) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", user.userId);
		params.put("userName", user.userName);
		params.put("heightTypeId", user.heightType);		
		params.put("purposeTypeId", user.purposeType);		
		params.put("bodyTypeId", user.bodyType);		
		// The bio field is sent only for the main form. For the sub form the key is absent rather
		// than empty.
		if (isMain) {
			params.put("bio", user.bio);			
		}
		params.put("selLanguage", user.language);
		// flagJoin is forwarded unchanged. Its meaning is decided by the caller and the server.
		params.put("flagJoin", flagJoin);
		params.put("appVer", AppUtils.getAppVersion());

		queryClient.ajax(REQUEST_EXTRA_USER_INFO, params, JSONObject.class, new ExtraUserInfoCallback(this, cb));
		
	}

	/**
	 * 프로파일 정보
	 * @param userId
	 * @param randId
	 * @param firstSeq
	 * @param cb
	 */
	public final void getProfileInfo(long userId, long randId, long firstSeq, ResultCallback cb) {
		
		// Builds a GET query string. For example, userId 7, randId 42 and firstSeq 0 give
		// "?uId=7&userId=42&refer=0&testFlag=1&appVer=…", with no photoId.
		final StringBuilder param = new StringBuilder();
		param.append("");
		// Here the uId key takes userId and the userId key takes randId, the reverse of
		// getProfileList. Keep each mapping as it is when editing either method.
		param.append("?uId=").append(userId);
		param.append("&userId=").append(randId);
		// photoId is added only for positive values, so 0 or a negative firstSeq requests the list
		// from its start.
		if (firstSeq > 0) {
			param.append("&photoId=").append(firstSeq);
		}
		param.append("&refer=").append(0);
		param.append("&testFlag=").append(1);
		param.append("&appVer=").append(AppUtils.getAppVersion());
		
		// Without a params map AQuery issues a GET. This endpoint's reply is parsed as a JSON
		// array.
		queryClient.ajax(REQUEST_PROFILE_INFO + param, JSONArray.class, new ProfileCallback(this, cb));
	}
	
	/**
	 * 사진 정보
	 * @param userId
	 * @param randId
	 * @param firstSeq
	 * @param cb
	 */
	public final void getProfileList(long userId, long randId, long firstSeq, ResultCallback cb) {

		final StringBuilder param = new StringBuilder();
		param.append("");
		// The mapping here is userId to userId and randId to uId, and this reply is parsed as a
		// JSON object rather than an array.
		param.append("?userId=").append(userId);
		param.append("&uId=").append(randId);
		if (firstSeq > 0) {
			param.append("&photoId=").append(firstSeq);
		}
		param.append("&appVer=").append(AppUtils.getAppVersion());
		
		queryClient.ajax(REQUEST_PROFILE_LIST + param, JSONObject.class, new PhotoListCallback2(this, cb));
	}
	
	/**
	 * 사진 이미지 정보
	 * @param photoId
	 * @param userId
	 * @param cb
	 */
	public final void getPhotoInfo(long photoId, long userId, ResultCallback cb) {
		
		// The photo id comes first in the query, followed by the viewing user's id.
		final StringBuilder param = new StringBuilder();
		param.append("");
		param.append("?photoId=").append(photoId);
		param.append("&userId=").append(userId);
		param.append("&appVer=").append(AppUtils.getAppVersion());
		
		new StringBuilder().append("requestPhotoInfo - ").append(REQUEST_PHOTO_INFO).append(param);		
		queryClient.ajax(REQUEST_PHOTO_INFO + param, JSONArray.class, new PhotoInfoCallback(this, cb));
	}
	
	/**
	 * 사진에 좋아요 처리
	 * @param photoId
	 * @param userId
	 * @param cb
	 */
	public final void postPhotoLike(long photoId, long userId, ResultCallback cb) {
		
		// The argument order is photoId, then userId, as in getPhotoInfo. deletePhoto takes the
		// same two ids in the opposite order.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("photoId", photoId);
		params.put("userId", userId);
		params.put("appVer", AppUtils.getAppVersion());

		queryClient.ajax(REQUEST_POST_LIKE, params, JSONObject.class, new LikeCallback(this, cb));
	}
	
	/**
	 * 사진 삭제
	 * @param userId
	 * @param photoId
	 * @param cb
	 */
	public final void deletePhoto(long userId, long photoId, ResultCallback cb) {
		
		// The parameters are (userId, photoId), the reverse of postPhotoLike. Swapping them at a
		// call site would send the wrong ids without any error.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("photoId", photoId);
		params.put("appVer", AppUtils.getAppVersion());

		queryClient.ajax(REQUEST_POST_DELETE, params, JSONObject.class, new PostDeleteCallback(this, cb));
	}
	
	/**
	 * 사진업데이트
	 * @param userId
	 * @param file	업로드 할 이미지 파일
	 * @param isProfile 프로파일 사진인지 여부
	 * @param cb
	 */
	public final void uploadPhoto(long userId, int cateId, String message, File file, boolean isProfile, ResultCallback cb) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("cateId", cateId);
		params.put("message", message);
		// Putting a File into the params map makes AQuery send the request as a multipart upload
		// instead of a plain form.
		params.put("file", file);
		// The flag is sent as 1 or 0 rather than as a boolean.
		params.put("isProfile", isProfile ? 1 : 0);
		params.put("appVer", AppUtils.getAppVersion());

		new StringBuilder().append("requestUploadPhoto() API Request : ").append(params.toString());
		
		queryClient.ajax(REQUEST_UPLOAD_PHOTO, params, JSONObject.class, new UploadPhotoCallback(this, cb));
	}
	
	/**
	 * 사진 리스트 받아오기
	 * @param firstSeq
	 * @param gender
	 * @param typeId
	 * @param cb
	 */
	public final void getPhotoCertList(long firstSeq, int gender, int typeId, ResultCallback cb) {
				
		// firstSeq is always included, even when it is 0, unlike the optional photoId in the
		// profile queries.
		final StringBuilder param = new StringBuilder();
		param.append("");		
		param.append("?firstSeq=").append(firstSeq);
		param.append("&gender=").append(gender);
		param.append("&typeId=").append(typeId);
		param.append("&appVer=").append(AppUtils.getAppVersion());
		
		new StringBuilder().append("requestGetPhotoCertList URL : ").append(REQUEST_GET_PHOTO_CERT_LIST).append(param);
		
		queryClient.ajax(REQUEST_GET_PHOTO_CERT_LIST + param, JSONArray.class, new PhotoCertListCallback(this, cb));
	}

	/**
	 * 사용자 계정 정지
	 * @param banType
	 * @param userId
	 * @param adminId
	 * @param photoId
	 * @param cb
	 */
	public final void banUser(int banType, long userId, long adminId, long photoId, ResultCallback cb) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("banType", banType);
		params.put("adminId", adminId);
		params.put("photoId", photoId);
		// The comment id is fixed at 0 and cast to long so it has the same type as the other id
		// fields.
		params.put("cmtId", (long)0);
		params.put("appVer", AppUtils.getAppVersion());

		queryClient.ajax(REQUEST_USER_BAN, params, JSONObject.class, new UserBanCallback(this, cb));
	}

	/**
	 * 팔로잉 처리
	 * @param userId	
	 * @param randomId
	 * @param typeId
	 * @param cb
	 */
	public final void postFollow(final long userId, final long randomId, int typeId, ResultCallback cb) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		// The other user's id is sent under the key uId, while the caller's own id goes under
		// userId.
		params.put("uId", randomId);
		params.put("typeId", typeId);
		params.put("appVer", AppUtils.getAppVersion());
		
		queryClient.ajax(REQUEST_FOLLOW, params, JSONObject.class, new FollowCallback(this, cb));
	}
	
	/**
	 * 방문자 리스트
	 * @param userId
	 * @param firstSeq
	 * @param cb
	 */
	public final void getVisitorList(long userId, long firstSeq, ResultCallback cb) {
		
	
		// A paged GET. The server uses firstSeq to decide where the returned page starts.
		final StringBuilder param = new StringBuilder();
		param.append("");
		param.append("?userId=").append(userId);
		param.append("&firstSeq=").append(firstSeq);
		param.append("&appVer=").append(AppUtils.getAppVersion());

		queryClient.ajax(REQUEST_VISITOR_LIST + param, JSONArray.class, new VisitorListCallback(this, cb));
	}
	
	
	/**
	 * 타임라인 리스트 받아오기
	 * @param userId
	 * @param firstSeq
	 * @param cb
	 */
	public final void getTimelineList(long userId, long firstSeq, ResultCallback cb) {
		
		// testFlag is always 1 for the timeline.
		StringBuilder param = new StringBuilder();
		param.append("");
		param.append("?userId=").append(userId);
		param.append("&firstSeq=").append(firstSeq);
		param.append("&testFlag=").append(1);
		param.append("&appVer=").append(AppUtils.getAppVersion());

		new StringBuilder().append("URL : ").append(REQUEST_TIME_LINE).append(param.toString());
		queryClient.ajax(REQUEST_TIME_LINE + param.toString(), JSONArray.class, new TimeLineCallback(this, cb));
	}
	
	/**
	 * 서브리스트 받아오기
	 * @param userId
	 * @param listId
	 * @param catId
	 * @param firstSeq
	 * @param cb
	 */
	public final void getSubCategoryList(long userId, int listId, int catId, long firstSeq, ResultCallback cb) {
		
		StringBuilder param = new StringBuilder();
		param.append("");
		param.append("?userId=").append(userId);
		// listId is sent as cateId and catId as menuId; the argument names do not match the query
		// keys.
		param.append("&cateId=").append(listId);
		param.append("&menuId=").append(catId);
		param.append("&firstSeq=").append(firstSeq);
		// testFlag is added only when catId is 1. For any other menu the key is left out.
		if (catId == 1) {
			param.append("&testFlag=").append(1);
		}
		param.append("&appVer=").append(AppUtils.getAppVersion());
		
		new StringBuilder().append(REQUEST_SUB_LIST).append(param.toString());
		queryClient.ajax(REQUEST_SUB_LIST + param.toString(), JSONArray.class, new SublistCallback(this, cb));
	}
	
	/**
	 * 날라온 뱃지 리스트 반환
	 * @param userId
	 * @param firstSeq
	 * @param cb
	 */
	public final void getBadgeList(long userId, long firstSeq, ResultCallback cb) {
		
		StringBuilder param = new StringBuilder();
		param.append("");
		param.append("?userId=").append(userId);
		// Unlike the profile queries, 0 is a valid firstSeq here. Only a negative value leaves the
		// key out, e.g. -1 gives "?userId=7&appVer=…".
		if (firstSeq >= 0) {
			param.append("&firstSeq=").append(firstSeq);
		}
		param.append("&appVer=").append(AppUtils.getAppVersion());
		
		queryClient.ajax(REQUEST_GET_BADGE_LIST + param, JSONArray.class, new BadgeListCallback(this, cb));
	}
	
	/**
	 * 팔로우 리스트
	 * @param userId
	 * @param listId
	 * @param firstSeq
	 * @param cb
	 */
	public final void getFollowList(long userId, int listId, long firstSeq, ResultCallback cb) {
		
		StringBuilder param = new StringBuilder();
		param.append("");
		param.append("?userId=").append(userId);
		param.append("&listId=").append(listId);
		param.append("&firstSeq=").append(firstSeq);
		// This list sends testFlag 0, while the other list queries that include the flag send 1.
		param.append("&testFlag=").append(0);
		param.append("&appVer=").append(AppUtils.getAppVersion());
		
		queryClient.ajax(REQUEST_GET_FOLLOW_LIST + param, JSONArray.class, new FollowListCallback(this, cb));
	}
	
	/**
	 * 받은 채팅방 리스트
	 * @param userId
	 * @param cb
	 */
	public final void getChatList(long userId, ResultCallback cb) {
		
		// There is no paging argument: the whole chat room list is requested in one call.
		final StringBuilder param = new StringBuilder();
		param.append("");
		param.append("?userId=").append(userId);
		param.append("&testFlag=").append(1);
		param.append("&appVer=").append(AppUtils.getAppVersion());

		queryClient.ajax(REQUEST_GET_CHAT_LIST + param, JSONArray.class, new ChatListCallback(this, cb));
	}
	
	/**
	 * 차단 사용자 리스트
	 * @param userId
	 * @param firstSeq
	 * @param cb
	 */
	public final void getChatBlockList(long userId, long firstSeq, ResultCallback cb) {
		
		// A paged GET for the users this user has blocked in chat.
		final StringBuilder param = new StringBuilder();
		param.append("");
		param.append("?userId=").append(userId);
		param.append("&firstSeq=").append(firstSeq);
		param.append("&appVer=").append(AppUtils.getAppVersion());

		queryClient.ajax(REQUEST_GET_CHAT_BLOCK_LIST + param, JSONArray.class, new BlockedUserListCallback(this, cb));
	}
	
	/**
	 * 채팅 보내기
	 * @param userId	사용자 번호
	 * @param uId	상대 번호
	 * @param chatId	채팅방 번호
	 * @param txtMemo
	 * @param cb
	 */
	public final void postChatMessage(long userId, long uId, long chatId, String txtMemo, ResultCallback cb) {

		// The message text travels as a POST form field, so it is not appended to a URL and needs
		// no manual escaping here.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("uId", uId);
		params.put("chatId", chatId);
		params.put("txtMemo", txtMemo);		
		params.put("testFlag", 1);
		params.put("appVer", AppUtils.getAppVersion());

		queryClient.ajax(REQUEST_POST_CHAT, params, JSONObject.class, new PostMessageCallback(this, cb));
	}
	
	/**
	 * 구매 (서버 검증)
	 * @param userId
	 * @param googleCB
	 * @param verifySignature
	 * @param cb
	 */
	public final void postPurchase(long userId, Object googleCB, Object verifySignature, ResultCallback cb) {
		
		// productType is fixed at 1. The store result and signature are put into the form as
		// given, and postConsume sends the same fields without productType.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("productType", 1);
		params.put("googleCB", googleCB);
		params.put("verifySignature", verifySignature);
		params.put("appVer", AppUtils.getAppVersion());

		new StringBuilder().append("requestPostPurchase() Request : ").append(params.toString());
		queryClient.ajax(REQUEST_PURCHASE, params, JSONObject.class, new PostPurchaseCallback(this, cb));

	}
	
	/**
	 * 구매 보석 셋업
	 * @param userId
	 * @param cb
	 */
	public final void postConsumeGem(long userId, ResultCallback cb) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		// typeId is fixed at 2 for every gem consume request.
		params.put("typeId", 2);
		params.put("appVer", AppUtils.getAppVersion());

		queryClient.ajax(REQUEST_CONSUME_GEM, params, JSONObject.class, new ConsumeGemCallback(this, cb));
	}
	
	/**
	 * 구매 (서버 검증 후 소비)
	 * @param userId
	 * @param googleCB
	 * @param verifySignature
	 * @param cb
	 */
	public final void postConsume(long userId, Object googleCB, Object verifySignature, ResultCallback cb) {
		
		// Sends the same purchase data as postPurchase, but to the consume endpoint.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("googleCB", googleCB);
		params.put("verifySignature", verifySignature);
		params.put("appVer", AppUtils.getAppVersion());

		new StringBuilder().append("requestPostConsume() Request : ").append(params.toString());
		queryClient.ajax(REQUEST_CONSUME, params, JSONObject.class, new PostConsumeCallback(this, cb));

	}
	
	/**
	 * 이벤트 로그 보내기
	 * @param uuid
	 * @param type
	 * @param desc
	 */
	public final void postEvent(String uuid, int type, String desc) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uuid", uuid);
		params.put("type", type);
		params.put("desc", desc);
		// Each field calls AppUtils.getUserInfo() again. If reading the user throws
		// NullPointerException, the catch overwrites both keys with placeholders, so the event is
		// still sent.
		try {
			params.put("userId", AppUtils.getUserInfo().userId);
			params.put("userName", AppUtils.getUserInfo().userName);			
		} catch(NullPointerException e) {
			params.put("userId", 0);
			params.put("userName", "UserInfo is Null");
		}
		params.put("appVer", AppUtils.getAppVersion());
		
		// No ResultCallback is taken, so the caller gets no notice of the outcome; LogCallback
		// receives only this client.
		queryClient.ajax(REQUEST_POST_EVENT, params, JSONObject.class, new LogCallback(this));
	}
	
	/**
	 * 채팅 메시지 리스트
	 * @param userId
	 * @param chatId
	 * @param lastSeq
	 * @param cb
	 */
	public final void getChatSubList(long userId, long chatId, long lastSeq, ResultCallback cb) {
		
		final StringBuilder param = new StringBuilder();
		param.append("");
		param.append("?userId=").append(userId);
		param.append("&chatId=").append(chatId);
		param.append("&testFlag=").append(1);
		// lastSeq is always sent, even when it is 0.
		param.append("&lastSeq=").append(lastSeq);	
		param.append("&appVer=").append(AppUtils.getAppVersion());
		
		// isRefresh is false only for lastSeq 0. Any other value, including a negative one, is
		// treated as a refresh and passed to ChatCallback.
		final boolean isRefresh = lastSeq == 0 ? false : true;
		new StringBuilder().append("[requestGetChat] : ").append(REQUEST_CHAT_SUBLIST).append(param);

		queryClient.ajax(REQUEST_CHAT_SUBLIST + param, JSONArray.class, new ChatCallback(this, isRefresh, cb));
	}
	
	/**
	 * 채팅방 멤버구성
	 * @param userId
	 * @param chatId
	 * @param cb
	 */
	public final void getChatUserInfo(long userId, long chatId, ResultCallback cb) {
		
		final StringBuilder param = new StringBuilder();
		param.append("");
		param.append("?userId=").append(userId);
		param.append("&chatId=").append(chatId);
		param.append("&appVer=").append(AppUtils.getAppVersion());
		
		// Fetches who is in a given chat room; the reply is parsed as a JSON object.
		queryClient.ajax(REQUEST_CHAT_USERINFO + param, JSONObject.class, new ChatUserInfoCallback(this, cb));
	}
	
	/**
	 * 초기 설정 다운로드
	 * @param cb
	 */
	public final void getPreset(ResultCallback cb) {
		
		final StringBuilder param = new StringBuilder();
		param.append("");
		// Sends only the app version, so appVer is the first query parameter and is preceded by
		// "?" rather than "&".
		param.append("?appVer=").append(AppUtils.getAppVersion());
		
		queryClient.ajax(REQUEST_GET_PRESET + param, JSONObject.class, new AppInfoPresetCallback(this, cb));
	}
	
	/**
	 * 새로운 자동 카운팅
	 * @param userId
	 * @param cb
	 */
	public final void getNewCount(long userId, ResultCallback cb) {
		
		final StringBuilder param = new StringBuilder();
		param.append("");
		param.append("?userId=").append(userId);
		param.append("&appVer=").append(AppUtils.getAppVersion());
		
		// Fetches the per-category counts of new items for this user; the reply is parsed as a
		// JSON array.
		queryClient.ajax(REQUEST_GET_NEW_COUNT + param, JSONArray.class, new NewCountListCallback(this, cb));
	}
	
	
	/**
	 * 푸시 업데이트 유무 확인
	 * @param userId
	 * @param msgType
	 * @param pushDate
	 * @param cb
	 */
	public final void getPushInfo(final long userId, int msgType, String pushDate, ResultCallback cb) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("msgType", msgType);		
		// pushDate is sent exactly as the caller formatted it; no parsing or checking happens
		// here.
		params.put("pushDate", pushDate);
		params.put("appVer", AppUtils.getAppVersion());

		new StringBuilder().append("requestGetPushInfo() params = ").append(params.toString());
		
		queryClient.ajax(REQUEST_PUSH_INFO, params, JSONObject.class, new PushInfoCallback(this, cb));
	}
	
	/**
	 * 전체 뉴리스트
	 * @param userId
	 * @param cb
	 */
	public final void getNewList(long userId, ResultCallback cb) {
		
		final StringBuilder param = new StringBuilder();
		param.append("");
		param.append("?userId=").append(userId);
		param.append("&appVer=").append(AppUtils.getAppVersion());
		
		// The reply array is handed to UserListMapCallback.
		queryClient.ajax(REQUEST_GET_NEW_LIST + param, JSONArray.class, new UserListMapCallback(this, cb));
	}

	/**
	 * 새로운 이벤트카운팅 리셋
	 * @param userId
	 * @param typeName
	 * @param cb
	 */
	public final void postNewCount(long userId, String typeName, ResultCallback cb) {
	
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("typeName", typeName);
		// resetFlag is always 1, so each call asks the server to reset the counter named by
		// typeName.
		params.put("resetFlag", 1);
		params.put("appVer", AppUtils.getAppVersion());

		queryClient.ajax(REQUEST_POST_NEW_COUNT, params, JSONObject.class, new PostNewCountCallback(this, cb));
	}

	
	/**
	 * 사용자 이상형 가져오기
	 * @param userId
	 * @param cateId
	 * @param firstSeq
	 * @param cb
	 */
	public final void getLikeList(long userId, int cateId, long firstSeq, ResultCallback cb) {
		
		final StringBuilder param = new StringBuilder();
		param.append("");
		param.append("?userId=").append(userId);
		param.append("&cateId=").append(cateId);
		// listId is fixed at 1 for this query, unlike getFollowList, where the caller chooses it.
		param.append("&listId=").append(1);
		param.append("&firstSeq=").append(firstSeq);
		param.append("&testFlag=").append(1);
		param.append("&appVer=").append(AppUtils.getAppVersion());
		
		queryClient.ajax(REQUEST_GET_IDEAL_LIST + param, JSONArray.class, new IdealSubListCallback(this, cb));
	}
	
	/**
	 * 방에서 나가기
	 * @param chatId
	 * @param userId
	 * @param cb
	 */
	public final void postChatOut(long chatId, long userId, ResultCallback cb) {
		
		// Leaves the chat room identified by chatId for the given user.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("chatId", chatId);
		params.put("userId", userId);
		params.put("appVer", AppUtils.getAppVersion());

		queryClient.ajax(REQUEST_CHAT_OUT, params, JSONObject.class, new OutChatroomCallback(this, cb));
	}

	
	/**
	 * 사용자 차단 등록
	 * @param userId
	 * @param uId
	 * @param blockStat
	 * @param cb
	 */
	public final void postBlockStat(long userId, long uId, boolean blockStat, ResultCallback cb) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("uId", uId);
		// true becomes 1 and false becomes 0, so the same call can set or clear the block.
		params.put("blockStat", blockStat ? 1 : 0);
		params.put("appVer", AppUtils.getAppVersion());

		queryClient.ajax(REQUEST_BLOCK_STAT, params, JSONObject.class, new BlockStatCallback(this, cb));
	}
	
	/**
	 * 사진 뷰카운트
	 * @param userId
	 * @param photoId
	 */
	public final void postPhotoView(long userId, long photoId) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("photoId", photoId);
		params.put("appVer", AppUtils.getAppVersion());

		// Like postEvent, this takes no ResultCallback; PostViewCallback receives only this
		// client.
		queryClient.ajax(REQUEST_POST_VIEW, params, JSONObject.class, new PostViewCallback(this));
	}
	
	/**
	 * 보석 메시지 전달
	 * @param chatId
	 * @param userId
	 * @param uId
	 * @param typeId	 SYS_TRANS_OFFER 1 / SYS_TRANS_REQUEST 2 / SYS_TRANS_ACCEPT 3 / SYS_TRANS_START 4
	 * @param cb
	 */
	public final void postSysMessage(long chatId, long userId, long uId, int typeId, ResultCallback cb) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("chatId", chatId);
		params.put("uId", uId);
		// msgType is fixed at 3 for all system messages sent here.
		params.put("msgType", 3);
		StringBuilder builder = new StringBuilder();
		// typeId 1 to 4 selects the matching text. Any other value leaves the builder empty, so
		// txtMemo is sent as an empty string.
		if (typeId == 1) {
			builder.append("SYS_TRANS_OFFER");
		}
		else if (typeId == 2) {
			builder.append("SYS_TRANS_REQUEST");			
		}
		else if (typeId == 3) {
			builder.append("SYS_TRANS_ACCEPT");			
		}
		else if (typeId == 4) {
			builder.append("SYS_TRANS_START");			
		}
		
		params.put("txtMemo", builder.toString());
		params.put("appVer", AppUtils.getAppVersion());

		queryClient.ajax(REQUEST_SYS_MSG, params, JSONObject.class, new SystemMessageCallback(this, cb));
	}
	
	/**
	 * First-load user lists (list_01 ~ list_04); gender asks for the opposite sex only
	 */
	public final void getAllList(long userId, ResultCallback cb, boolean gender) {
		
		final StringBuilder param = new StringBuilder();
		param.append("");
		param.append("?userId=").append(userId);
		// true is sent as 1 and false as 0.
		param.append("&gender=").append(gender ? 1 : 0);
		param.append("&appVer=").append(AppUtils.getAppVersion());
		
		queryClient.ajax(REQUEST_GET_ALL_LIST + param, JSONObject.class, new UserAllListCallback(this, cb));
	}
	
	/**
	 * Saves the photos picked in today's peep; selId is a list such as "[12,15,20]"
	 */
	public final void selectTodayPhotos(long userId, ResultCallback cb, String selId) {
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		// selId is forwarded as a single string, so the caller must build the list text itself.
		params.put("selId", selId);
		params.put("appVer", AppUtils.getAppVersion());

		queryClient.ajax(REQUEST_TODAY_SELECT, params, JSONObject.class, new SelectedTodayPhotoListCallback(this, cb));
	}
	
	/**
	 * The callback shape every result-returning method takes. reqCode and the type of data are
	 * decided by the per-request callback classes.
	 */
	public interface ResultCallback {
		public void onResult(int reqCode, Object data);
	}
	
	public interface UserCallback {
		public void onUserResult(Object obj, UserInfo profile);
	}
	
	/**
	 * AQuery에서 읽는 타임아웃 값을 6초로 조절하여 새로운 콜백을 만든다
	 */
	@SuppressWarnings("rawtypes")
	class TimeoutCallback<T> extends AjaxCallback<T> {

		/**
		 * AjaxCallback.timeout takes milliseconds, so 6000 means six seconds.
		 */
		private static final int TIMEOUT_6_SEC = 6000;

		public TimeoutCallback() {
			// Setting the timeout in the constructor means every instance carries it before it is
			// handed to an ajax call.
			timeout(TIMEOUT_6_SEC);
		}
	}
}
