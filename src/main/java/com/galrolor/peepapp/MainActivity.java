/*
 * Hosts every in-app screen as a fragment swapped into one container, chosen by an integer screen
 * ID, and routes actions reported by fragments, adapters and dialogs to screens, dialogs, server
 * requests, Facebook sharing or other activities. onCreate branches on whether a logged-in user
 * exists: with one it wires the navigation drawer, starts push registration and the background
 * service, and schedules delayed work; without one it detaches the drawer and shows only the user
 * list. showFragment and onItemSelected share currentScreen and previousScreen, ignore a request
 * for the screen already showing, and clear the whole back stack when the user list opens. Most
 * taps arrive through notifyItemAction as a group code, an action code and a string parameter,
 * which become bundle arguments for showFragment. onBackPressed treats a back stack of one entry
 * as the root and needs a second press to finish the activity.
 */
package com.galrolor.peepapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.a.a.a.d;
import com.a.a.b.e;
import com.androidquery.AQuery;
import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;
import com.facebook.model.OpenGraphAction;
import com.facebook.model.OpenGraphObject;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.galrolor.peepapp.Data.CommentInfo;
import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.Fragment.AdminPhotoConfirmFragment;
import com.galrolor.peepapp.Fragment.BadgeFragment;
import com.galrolor.peepapp.Fragment.BlockUserFragment;
import com.galrolor.peepapp.Fragment.CategoryMainFragment;
import com.galrolor.peepapp.Fragment.CategorySubFragment;
import com.galrolor.peepapp.Fragment.ChangePasswordFragment;
import com.galrolor.peepapp.Fragment.ChatFragment;
import com.galrolor.peepapp.Fragment.ChatListFragment;
import com.galrolor.peepapp.Fragment.ChooseCategoryFragment;
import com.galrolor.peepapp.Fragment.CommentFragment;
import com.galrolor.peepapp.Fragment.DrawerSyncRunnable;
import com.galrolor.peepapp.Fragment.EditProfileFragment;
import com.galrolor.peepapp.Fragment.ExitDialogListener;
import com.galrolor.peepapp.Fragment.DismissDialogListener;
import com.galrolor.peepapp.Fragment.FollowListFragment;
import com.galrolor.peepapp.Fragment.GemFragment;
import com.galrolor.peepapp.Fragment.GiftShopFragment;
import com.galrolor.peepapp.Fragment.IdealTypeFragment;
import com.galrolor.peepapp.Fragment.LikeListFragment;
import com.galrolor.peepapp.Fragment.LikedMainFragment;
import com.galrolor.peepapp.Fragment.MatchFragment;
import com.galrolor.peepapp.Fragment.NavigationDrawerFragment;
import com.galrolor.peepapp.Fragment.NotificationFragment;
import com.galrolor.peepapp.Fragment.PhotoDetailFragment;
import com.galrolor.peepapp.Fragment.PostPhotoFragment;
import com.galrolor.peepapp.Fragment.PostPreChoiceFragment;
import com.galrolor.peepapp.Fragment.ProfileFragment;
import com.galrolor.peepapp.Fragment.SettingFragment;
import com.galrolor.peepapp.Fragment.TimelineFragment;
import com.galrolor.peepapp.Fragment.TodayFragment;
import com.galrolor.peepapp.Fragment.UserListFragment;
import com.galrolor.peepapp.Fragment.VipFragment;
import com.galrolor.peepapp.Fragment.VisitorFragment;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.api.CommentDeleteWithToastCallback;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.api.ChangeCategoryCallback;
import com.galrolor.peepapp.api.ChatIdCallback;
import com.galrolor.peepapp.api.CommentDeleteCallback;
import com.galrolor.peepapp.api.GeocodeCallback;
import com.galrolor.peepapp.api.PostBadgeCallback;
import com.galrolor.peepapp.api.PostReportCallback;
import com.galrolor.peepapp.api.PostUserDataCallback;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.dialogs.DetailInfoDialog;
import com.galrolor.peepapp.dialogs.WriteGuideDialogFragment;
import com.galrolor.peepapp.dialogs.WritePopupDialogFragment;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.galrolor.peepapp.util.SlideDrawable;
import com.withplay.comet.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends BaseNoticeActivity implements FragmentManager.OnBackStackChangedListener, NavigationDrawerFragment.NavigationDrawerCallbacks, AdapterCallback,
        ConfirmDialog.DialogListener, ConfirmDialog.DialogDismissListener, ConfirmDialog.DialogItemsListener {

	/**
	 * Screen IDs compared against currentScreen by showFragment and onItemSelected. The value
	 * 100019, used by the drawer's profile box, has no constant here but builds the same
	 * ProfileFragment as SCREEN_ID_PROFILE.
	 */
	public static final int SCREEN_ID_PROFILE = 100000;
	public static final int SCREEN_ID_TIMELINE = 100005;
	public static final int SCREEN_ID_GEM = 100003;
	public static final int SCREEN_ID_SETTING = 100004;
	public static final int SCREEN_ID_BADGE = 100013;
    public static final int SCREEN_ID_USERLIST = 100030;
	public static final int SCREEN_ID_CATEGORY_MAIN = 100006;
	public static final int SCREEN_ID_CATEGORY = 100007;
	public static final int SCREEN_ID_PREFERENCE = 100002;
	public static final int SCREEN_ID_CHAT_LIST = 100001;
	public static final int SCREEN_ID_CHAT = 100018;
	public static final int SCREEN_ID_COMMENT = 100009;
	public static final int SCREEN_ID_CHOOSE_CATEGORY = 100010;
	public static final int SCREEN_ID_POST_PHOTO = 100011;
	public static final int SCREEN_ID_POST_PRE_CHOICE = 100031;
	public static final int SCREEN_ID_PHOTO_DETAIL = 100012;
	public static final int SCREEN_ID_FOLLOW_LIST = 100014;
	public static final int SCREEN_ID_LIKE_LIST = 100015;
	public static final int SCREEN_ID_CHANGE_PASSWORD = 100016;
	public static final int SCREEN_ID_GIFTSHOP = 100017;
	public static final int SCREEN_ID_TODAY_REWARD = 100020;
	public static final int SCREEN_ID_LIKED_YOU = 100022;
	public static final int SCREEN_ID_ACTIVITY = 100021;
	public static final int SCREEN_ID_VIP = 100023;
	public static final int SCREEN_ID_VISITOR = 100024;
	public static final int SCREEN_ID_MATCH_HALL = 100025;
	public static final int SCREEN_ID_NOTIFICATION = 100026;
	public static final int SCREEN_ID_BLOCK_USER = 100027;
    public static final int SCREEN_ID_ADMIN = 100028;
    public static final int SCREEN_ID_EDIT_PROFILE = 100029;

    /**
     * Analytics tracker taken from the application object in onCreate.
     */
    private com.google.android.gms.analytics.Tracker mTracker;
    /**
     * Display size in pixels, stored statically in onCreate from the resources' display metrics;
     * both stay 0 until the first onCreate runs.
     */
    public static int screenHeight = 0;
    public static int screenWidth = 0;
    
    String[] categoryNames;
    boolean pendingShare;
    boolean pendingUpload;
    boolean pendingRefresh;
    /**
     * Image list attached to the Open Graph photo in postOpenGraphPhoto, so it must be filled
     * before that method runs.
     */
    GraphObjectList<GraphObject> stagedImages;
    TypedArray iconArray;

	/**
	 * Holds the most recently created activity; onCreate assigns it, so getInstance returns the
	 * live screen once one exists.
	 */
	private static volatile MainActivity instance;
	private String packageName2 = "com.withplay.comet";
	
	/**
	 * SlideDrawable tinted with the action bar font colour in the logged-in branch of onCreate.
	 */
	private SlideDrawable fontStyle;
	/**
	 * ID of the screen last requested. Setting it directly, as notifyItemAction does for the
	 * category screen, makes showFragment treat that screen as already shown and return early for
	 * it.
	 */
	public int currentScreen;
	/**
	 * Copy of currentScreen taken just before each screen switch.
	 */
	private int previousScreen;
	/**
	 * Set to the user list in the logged-in branch of onCreate.
	 */
	private int homeScreen;

	/**
	 * True when onCreate found no logged-in user and detached the drawer fragment.
	 */
	public boolean detachedDrawer = false;
	
	long lastBackTime = 0;

	/**
	 * Assigned only in the logged-in branch of onCreate, so it stays null without a user; most
	 * callers check for null before closing the drawer.
	 */
	public NavigationDrawerFragment drawerFragment;
	
	/**
	 * AQuery bound to this activity; used to look up views by ID, set their text and visibility,
	 * and load images asynchronously.
	 */
	AQuery query;
	Context appContext;

	/**
	 * Facebook lifecycle helper; it receives onCreate, onResume, onPause, onSaveInstanceState,
	 * onDestroy and onActivityResult from this activity so the SDK can keep its session and
	 * pending dialog calls in step.
	 */
	private UiLifecycleHelper facebookHelper;

	/**
	 * Push registration ID sent to the server by postUserData when notifyItemAction receives group
	 * 500, action 501.
	 */
	String regId;

	com.google.android.gms.gcm.GoogleCloudMessaging gcm;
	
	/**
	 * User read from AppUtils in onCreate; onNewIntent, requestChatRoom and badge posting read its
	 * fields without re-reading AppUtils.
	 */
	UserInfo currentUser;

	/**
	 * Photo ID, as a decimal string, remembered when the category chooser opens for a category
	 * change (106/105 or 100002/-1); group 100002 with a real index parses it for the admin
	 * request.
	 */
	String pendingPhotoId;
	/**
	 * Thumbnail view handed over by loadImage; showFragment uses it for the image transition into
	 * a profile opened from CategorySubFragment and then clears it.
	 */
	ImageView transitionImage = null;

	/**
	 * Sent to PhotoActivity as BUNDLE_CAMERA_TYPE; starts at 1 and is not changed here.
	 */
	int cameraType = 1;
	/**
	 * Set in onCreate when the launch intent carries a "type" extra.
	 */
	public boolean launchedFromIntent = false;
	/**
	 * Set just before showPhotoMenu: true for actions 104/109 and 111/109, false for 102/106 and
	 * 104/105.
	 */
	public boolean cameraAllowed = false;

	/**
	 * Local broadcast receiver registered in onResume and unregistered in onPause, so it only
	 * receives broadcasts while the activity is in the foreground.
	 */
	private BroadcastReceiver localReceiver = new PushBroadcastReceiver(this);
	private View.OnClickListener actionBarClickListener = new ActionBarClickListener(this);
	/**
	 * Passed to ApiClient.getPreset from onResume whenever the application's cached photo map,
	 * feed items or matches are missing.
	 */
	ApiClient.ResultCallback presetListener = new PreferenceSyncHandler(this);

	/**
	 * Stores the registration ID in preferences together with the app version it was obtained
	 * under.
	 */
	static void storeRegistrationId(Context context, String regId) {
		String appVersion = AppUtils.getAppVersion();
		Preferences.putString("PREFERENCE_GCM_REGIST_ID", regId, context);
		Preferences.putString("PREFERENCE_APPVERSION", appVersion, context);
	}

	/**
	 * Builds the image URL from the image server base and AppUtils.getImagePath(imageName, 1) and
	 * loads it as a Bitmap through AQuery; ImageLoadListener receives the result together with the
	 * text, type and flag.
	 */
	static void showNotificationImage(MainActivity activity, int type, String text, Intent intent, String imageName, boolean flag) {
		long userId = intent.getLongExtra("userid", 0L);
		new StringBuilder("USER ID : ").append(userId).append("TYPE : ").append(type);
		String imageUrl = AppUtils.IMAGE_SERVER + AppUtils.getImagePath(imageName, 1);
		activity.query.ajax(imageUrl, Bitmap.class, new ImageLoadListener(activity, imageName, flag, text, type));
	}

	/**
	 * Posts a custom Open Graph action holding a user-generated photo object with the staged
	 * images and the given title. The request runs asynchronously on the active Facebook session,
	 * and FacebookShareCallback handles the response.
	 */
	static void postOpenGraphPhoto(MainActivity activity, String title) {
		OpenGraphObject photo = OpenGraphObject.Factory.createForPost("peeplive:photo");
		photo.setImage(activity.stagedImages);
		photo.setTitle(title);
		photo.setProperty("og:url", "http://google.com");
		photo.setProperty("og:site_name", "http://google.com");
		photo.setProperty("user_generated", true);
		OpenGraphAction action = OpenGraphAction.Factory.createForPost("peeplive:choose");
		action.setProperty("photo", photo);
		Request.newPostOpenGraphActionRequest(Session.getActiveSession(), action, new FacebookShareCallback(activity)).executeAsync();
	}

	/**
	 * Shows the non-cancelable single-button alert for a rejected picture. It does nothing while
	 * the activity is finishing, so no dialog fragment is attached to a closing screen.
	 */
	static void showBadPictureAlert(MainActivity activity) {
		if (!activity.isFinishing()) {
			ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(activity.appContext);
			builder.setTitle(R.string.common_alert);
			builder.setMessage(activity.getString(R.string.dialog_alert_pornography));
			builder.setCancelable(false);
			builder.setSingleButton();
			builder.create().show(activity.getFragmentManager(), "DIALOG_ALERT_BAD_PICTURE");
			// remembers when the alert was last shown so it appears at most once a day
			Preferences.putLong("AlertShowTime", Calendar.getInstance().getTimeInMillis(), activity.appContext);
		}
	}

	/**
	 * Double-checked locking: the volatile field and the second null test inside the class lock
	 * keep two threads from both assigning it.
	 */
	public static MainActivity getInstance() {
		if (instance == null){
			synchronized (MainActivity.class) {
				if (instance == null) {
					instance = new MainActivity();
				}
			}
		}
		return instance;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_main);
        // The tracker comes from the application object, so every activity shares one instance.
        mTracker = ((PeepApplication)getApplication()).getTracker();
		
		if(this != null){
			instance = this;
		} 
		
		appContext = getApplicationContext();
		currentUser = AppUtils.getUserInfo();
		
		// Resets UserListFragment's static flags before the first user list is created, so values
		// left by an earlier activity instance are not reused.
		UserListFragment.billingInitPending = true;
		UserListFragment.showForEveryone = false;

		// The helper is created with no status callback and must receive the saved state in
		// onCreate so the SDK can restore its session after recreation.
		facebookHelper = new UiLifecycleHelper(this, null);
		facebookHelper.onCreate(savedInstanceState);

		query = new AQuery(this);
		
		// Screen size is cached statically for other screens to read.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		// Logged-in path: a stored user with a non-zero ID gets the drawer, push registration and
		// background service; otherwise the else branch hides the drawer.
		if(currentUser != null && currentUser.userId != 0) {
            final Context context = getApplicationContext();
            // Reports to the server that push registration is starting, with the current time,
            // platform codename and device model.
            ApiClient.getInstance().postEvent(AppUtils.getDeviceId(getApplicationContext()), 1123,
                    "GCM Regist Starting :  time = " + Calendar.getInstance().getTime() + " / "
                            + Build.VERSION.CODENAME + " / " + Build.MODEL);
            // Registration runs in an AsyncTask so it stays off the main thread; the three nulls
            // fill its varargs parameters.
            new GcmRegisterTask(this, context).execute(null, null, null);

            // The activity wires the drawer fragment's fields itself: the drawer view, the layout,
            // a shadow on the start edge (8388611 is Gravity.START), a tinted SlideDrawable
            // indicator and a toggle built from them.
            drawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
            NavigationDrawerFragment navigationDrawer = drawerFragment;
            DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            navigationDrawer.drawerView = navigationDrawer.getActivity().findViewById(R.id.navigation_drawer);
            navigationDrawer.drawerLayout = drawerLayout;
            navigationDrawer.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, 8388611);
            navigationDrawer.slideDrawable = new SlideDrawable(navigationDrawer.getResources());
            navigationDrawer.slideDrawable.setColor(navigationDrawer.getResources().getColor(R.color.color_actionbar_font));
            navigationDrawer.drawerToggle = navigationDrawer.new NavigationDrawerToggle(navigationDrawer.getActivity(),
                    navigationDrawer.drawerLayout, navigationDrawer.slideDrawable);
            // Posting the sync makes it run after the current layout work, once the drawer layout
            // is attached and measured.
            navigationDrawer.drawerLayout.post(new DrawerSyncRunnable(navigationDrawer));
            // The toggle also acts as the drawer listener, so opening and closing move its
            // SlideDrawable indicator.
            navigationDrawer.drawerLayout.setDrawerListener(navigationDrawer.drawerToggle);

            // Home and previous screen both start as the user list.
            homeScreen = SCREEN_ID_USERLIST;
            previousScreen = SCREEN_ID_USERLIST;

            // Registers for back stack changes; the callback below is empty.
            getFragmentManager().addOnBackStackChangedListener(this);

            fontStyle = new SlideDrawable(getResources());
            fontStyle.setColor(getResources().getColor(R.color.color_actionbar_font));

            categoryNames = appContext.getResources().getStringArray(R.array.category);
            // A "type" extra means the launch came with a notice payload, so the notice check from
            // BaseNoticeActivity runs now.
            if (getIntent().getIntExtra("type", -1) != -1) {
                launchedFromIntent = true;
                checkNotice();
            }

            // currentScreen is still 0 here, so showFragment always builds the user list on this
            // first call.
            showFragment(SCREEN_ID_USERLIST, null);
            // Background service started for the activity's lifetime; onDestroy stops it.
            startService(new Intent(MainActivity.this, PeepService.class));

            // Asks a user flagged for a profile update to fill in details, until the preference
            // flag records that this was done.
            if (currentUser.profileUpdateFlag == 1 && !Preferences.getBoolean(
                    "PREFERENCE_USERINFO_PROFILE_EXISTING_USER_UPDATE_FLAG", AppUtils.getContext())) {
                DetailInfoDialog.newInstance(new UserInfoUpdateClickListener(this)).show(getFragmentManager(), "detail info dialog");
            }

            Handler handler = new Handler();
            // NewIntentRunnable runs one second after onCreate.
            handler.postDelayed(new NewIntentRunnable(this), 1000);

            // Whole days since the bad-picture alert was last shown: elapsed milliseconds divided
            // by 86,400,000 and truncated. For example, 30 hours ago gives 108,000,000 /
            // 86,400,000 = 1, so the refresh is scheduled; 20 hours gives 0, so it is not. A
            // stored time of 0 counts as never shown.
            long lastAlertTime = Preferences.getLong("AlertShowTime", appContext);
            Calendar cal = Calendar.getInstance();
            long showInterval = (cal.getTimeInMillis() - lastAlertTime)/(60 * 60 * 24 * 1000);

            if (lastAlertTime == 0 || showInterval >= 1) {
                Handler refreshHandler = new Handler();
                // RefreshRunnable is posted ten seconds after onCreate.
                refreshHandler.postDelayed(new RefreshRunnable(this), 10000);
            }
        } else {
			// No logged-in user: the drawer fragment is detached and the user list is shown
			// without it.
			detachedDrawer = true;
			android.app.FragmentManager manager = getFragmentManager();
			manager.beginTransaction().detach(manager.findFragmentById(R.id.navigation_drawer)).commit();
			showFragment(SCREEN_ID_USERLIST, null);
		}
	}
	
	/**
	 * Sends the device's registration ID, location, device ID, language, whole-hour time zone
	 * offset and app version to the login endpoint. It does nothing without a logged-in user.
	 */
	void postUserData(String regId, String strLocation) {
		if (currentUser != null && currentUser.userId != 0) {
			String language = getResources().getConfiguration().locale.getLanguage();
			TimeZone timeZone = TimeZone.getDefault();
			// Raw offset in whole hours, truncated toward zero and ignoring daylight saving: +5:30
			// is 19,800,000 ms, giving 5; -3:30 gives -3.
			int offset = timeZone.getRawOffset() / (60 * 60 * 1000);

            ApiClient apiClient = ApiClient.getInstance();
            long userId = currentUser.userId;
            String uuid = AppUtils.getDeviceId(appContext);
            LogCallback callback = new LogCallback(this);

            Map<String, Object> param = new HashMap<String, Object>();
            param.put("userId", userId);
            param.put("regId", regId);
            param.put("location", strLocation);
            param.put("uuid", uuid);
            param.put("language", language);
            param.put("timeoffset", offset);
            param.put("appVer", AppUtils.getAppVersion());
            // PostUserDataCallback wraps LogCallback and receives the server's JSON reply.
            apiClient.queryClient.ajax(ApiClient.SERVER_ADDR + "/login/postUserData/", param, JSONObject.class, new PostUserDataCallback(apiClient, callback));
		}
	}

	@Override
    protected void onNewIntent(Intent intent) {
        // Routes a notification tap by its "type" extra; only "type", "text" and "running" affect
        // the routing below.
        int type = intent.getIntExtra("type", -1);
        long photoId = intent.getLongExtra("uid", 0);
        String txt = intent.getStringExtra("text");
        long likeId = intent.getLongExtra("photoid", 0);
        long userId = intent.getLongExtra("userid", 0);
        long chatId = intent.getLongExtra("chatid", 0);
        int gemstat = intent.getIntExtra("gemstat", 0);
        int badgeId = intent.getIntExtra("badgeid", -1);
        int nRunning = intent.getIntExtra("running", -1);

        // Notifications are ignored without a logged-in user, and super.onNewIntent is then
        // skipped as well.
        if (AppUtils.getUserInfo() == null || AppUtils.getUserInfo().userId == 0) {
            return;
        }

		// Types 4, 1 and 11 lead to the chat list. When "running" is 1 and the intent carries
		// text, nothing happens. Without text, the chat list opens unless a chat or the chat list
		// is already showing.
		if (type == 4 || type == 1 || type == 11) {
			if (nRunning == 1) {
				if (!AppUtils.isEmpty(txt)) {
					return;
				}

				Fragment currentFragment = getFragmentManager().findFragmentById(R.id.container);
				try {
					if (!(currentFragment instanceof ChatFragment) && !(currentFragment instanceof ChatListFragment)) {
						showFragment(SCREEN_ID_CHAT_LIST, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showFragment(SCREEN_ID_CHAT_LIST, null);
			}
		} else if (type == 3 || type == 5 || type == 6 || type == 7) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("BUNDLE_IS_GCM", true);
			showFragment(SCREEN_ID_ACTIVITY, bundle);
		} else if (type == 2) {
			if (currentUser.gender == 1) {
				showFragment(SCREEN_ID_CATEGORY_MAIN, null);
			} else {
				Bundle bundle = new Bundle();
				bundle.putBoolean("BUNDLE_IS_GCM", true);
				showFragment(SCREEN_ID_ACTIVITY, bundle);
			}
		}

		super.onNewIntent(intent);
	}
	
	/**
	 * Refreshes the action bar badges from counters kept in preferences. The dot icon shows when
	 * activity plus visitor counts exceed 0. The chat and liked-you counts show as numbers capped
	 * at "99+": 7 shows "7" and 150 shows "99+".
	 */
	final void updateBadgeCounts() {
		int nActivityCount = Preferences.getInt("PREFERENCE_COUNTER_ACTIVITY", appContext);
		int nVisitorCount = Preferences.getInt("PREFERENCE_COUNTER_VISITOR", appContext);
		int nChatCount = Preferences.getInt("PREFERENCE_USERINFO_NEW_CHAT_COUNT", appContext);
		int nLikeCount = Preferences.getInt("PREFERENCE_COUNTER_LIKEDYOU", appContext);
		
		if ( (nActivityCount + nVisitorCount) > 0) {
			query.id(R.id.IV_ACTIONBAR_ON).visibility(View.VISIBLE);
		} else {
			query.id(R.id.IV_ACTIONBAR_ON).visibility(View.GONE);
		}

		if (nChatCount > 0) {
			query.id(R.id.TV_ACTIONBAR_MESSAGE_COUNT).visibility(View.VISIBLE);
			query.id(R.id.TV_ACTIONBAR_MESSAGE_COUNT).text( (nChatCount > 99) ? "99+" : String.valueOf(nChatCount));
		} else {
			query.id(R.id.TV_ACTIONBAR_MESSAGE_COUNT).visibility(View.GONE);
		}

		if (nLikeCount > 0) {
			query.id(R.id.TV_ACTIONBAR_LIKEDYOU_COUNT).visibility(View.VISIBLE);
			query.id(R.id.TV_ACTIONBAR_LIKEDYOU_COUNT).text( (nLikeCount > 99) ? "99+" : String.valueOf(nLikeCount) );
		} else {
			query.id(R.id.TV_ACTIONBAR_LIKEDYOU_COUNT).visibility(View.GONE);
		}

		new StringBuilder("LocalBroadcastReceiver alarm(act,visitor): count = ").append(nActivityCount + nVisitorCount);
	}

	/**
	 * Reloads shared preset data when any of the application's three cached collections is null,
	 * then starts listening for local broadcasts.
	 */
	@Override
	protected void onResume() {
		if (PeepApplication.getPhotoDataMap() == null || ((PeepApplication) getApplication()).feedItems == null
				|| ((PeepApplication) getApplication()).matches == null) {
			ApiClient.getInstance().getPreset(presetListener);
		}
		
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver((localReceiver), new IntentFilter("com.withplay.comet_LOCAL_INTENT"));
		
		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		updateBadgeCounts();
		
		super.onResume();
		facebookHelper.onResume();
		// Facebook app event tracking is activated with the app ID from resources; onPause
		// deactivates it.
		AppEventsLogger.activateApp(this, getString(R.string.facebookid));
	}

	@Override
	protected void onPause() {
		// Pairs with the registration in onResume, so broadcasts sent while paused are not
		// delivered here.
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(localReceiver);
		
		super.onPause ();
		facebookHelper.onPause();
		AppEventsLogger.deactivateApp(this, getString(R.string.facebookid));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Hands the bundle to the Facebook helper so its session state survives recreation.
		facebookHelper.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Stops the service started in onCreate.
		stopService(new Intent(MainActivity.this, PeepService.class));
		facebookHelper.onDestroy();
	}

	/**
	 * Maps a drawer view ID to a screen. The timeline item keeps the SCREEN_ID_TIMELINE default,
	 * an unknown ID maps to 0, and 0 builds no fragment but still becomes currentScreen.
	 */
	@Override
	public final void onItemSelected(int position) {
		int nextScreen = SCREEN_ID_TIMELINE;
		
		// Maps the drawer item to the screen to open.
		switch (position) {
			case R.id.RL_SIDEBAR_PROFILEBOX:
			case R.id.IV_SIDEBAR_PROFILE_IMG:
				new StringBuilder("onNavigationDrawerItemSelected : ").append(position).append("  - Profile");
				// The profile box and profile image both open the profile screen under ID 100019.
				nextScreen = 100019;
				break;
			case R.id.RL_SIDEBAR_LIST_HOME:
				nextScreen = SCREEN_ID_USERLIST;
				new StringBuilder("onNavigationDrawerItemSelected : ").append(position).append("  - Home : UserList");
				break;
			case R.id.RL_SIDEBAR_LIST_IDEALTYPE:
				nextScreen = SCREEN_ID_PREFERENCE;
				break;
			case R.id.RL_SIDEBAR_LIST_TIME_LINE:
				new StringBuilder("onNavigationDrawerItemSelected : ").append(position).append("  - TiemLiner");
				break;
			case R.id.RL_SIDEBAR_LIST_CATEGORY:
				nextScreen = SCREEN_ID_CATEGORY_MAIN;
				new StringBuilder("onNavigationDrawerItemSelected : ").append(position).append("  - CATEGORY");
				break;
			case R.id.RL_SIDEBAR_LIST_MESSAGE:
				nextScreen = SCREEN_ID_CHAT_LIST;
				new StringBuilder("onNavigationDrawerItemSelected : ").append(position).append("  - Message");
				break;
			case R.id.RL_SIDEBAR_LIST_ADMIN_CONFIRM:
				nextScreen = SCREEN_ID_ADMIN;
				break;
			case R.id.RL_SIDEBAR_LIST_MY_ACTIVITY:
				nextScreen = SCREEN_ID_ACTIVITY;
				new StringBuilder("onNavigationDrawerItemSelected : ").append(position).append("  - Activity");
				break;
			case R.id.RL_SIDEBAR_LIST_VISITOR:
				nextScreen = SCREEN_ID_VISITOR;
				new StringBuilder("onNavigationDrawerItemSelected : ").append(position).append("  - Visitor");
				break;
			case R.id.RL_SIDEBAR_LIST_MATCH:
				nextScreen = SCREEN_ID_MATCH_HALL;
				new StringBuilder("onNavigationDrawerItemSelected : ").append(position).append("  - Match");
				break;
			case R.id.RL_SIDEBAR_LIST_GEM:
				nextScreen = SCREEN_ID_GEM;
				new StringBuilder("onNavigationDrawerItemSelected : ").append(position).append("  - GEM");
				break;
			case R.id.RL_SIDEBAR_LIST_SETTING:
				nextScreen = SCREEN_ID_SETTING;
				new StringBuilder("onNavigationDrawerItemSelected : ").append(position).append("  - Setting");
				break;
			default:
				nextScreen = 0;
				break;
		}
		
		// Re-selecting the screen already shown does nothing here beyond the drawer close at the
		// end.
		if (currentScreen != 100019 || nextScreen != 100019) {
			String tag = "";
			if (currentScreen != nextScreen) {
				previousScreen = currentScreen;
				currentScreen = nextScreen;

				Fragment fragment = null;
				switch (nextScreen) {
					case SCREEN_ID_PROFILE:
					case 100019:
						fragment = new ProfileFragment();
						tag = "ProfileFragment";
						if(drawerFragment != null){
							drawerFragment.closeDrawer();
						}

						break;
					case SCREEN_ID_TIMELINE:
						fragment = new TimelineFragment();
						tag = "TimeLineFragment";
						break;
					case SCREEN_ID_PREFERENCE:
						fragment = new IdealTypeFragment();
						break;
					case SCREEN_ID_SETTING:
						fragment = new SettingFragment();
						break;
					case SCREEN_ID_CATEGORY_MAIN:
						fragment = new CategoryMainFragment();
						tag = "CategoryMainFragment";
						break;
					case SCREEN_ID_GEM:
						fragment = new GemFragment();
						tag = "GemFragment";
						break;
					case SCREEN_ID_CHAT_LIST:
						fragment = new ChatListFragment();
						tag = "ChatListFragment";
						break;
					case SCREEN_ID_ACTIVITY:
						fragment = new com.galrolor.peepapp.Fragment.ActivityFragment();
						break;
					case SCREEN_ID_ADMIN:
						fragment = new AdminPhotoConfirmFragment();
						break;
					case SCREEN_ID_VIP:
						fragment = new VipFragment();
						break;
					case SCREEN_ID_VISITOR:
						fragment = new VisitorFragment();
						break;
					case SCREEN_ID_MATCH_HALL:
						fragment = new MatchFragment();
						break;
					case SCREEN_ID_USERLIST:
						fragment = new UserListFragment();
						tag = "UserListMainFragment";
						break;
				}
				
				if (fragment != null) {
					FragmentManager fragmentManager = getFragmentManager();
					AppUtils.checkFragmentManager(fragmentManager);
					
					// Opening the home list pops everything, so it becomes the single back stack
					// entry.
					if (fragment instanceof UserListFragment) {
						// the home screen clears the whole back stack
						fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
						fragmentManager.beginTransaction()
								.replace(R.id.container, fragment)
								.addToBackStack(null)
								.commit();
					} else {
						// The profile slides in over a screenshot of the current screen.
						if(fragment instanceof ProfileFragment){
							takeScreenShot(true);
						}
						
						// Drawer screens do not pile up: with more than one entry, popping from
						// index 1 inclusive keeps only the bottom entry. For example, [list, A, B]
						// becomes [list], and the new screen then makes it [list, new].
						if (fragmentManager.getBackStackEntryCount() > 1) {
							FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(1);
							fragmentManager.popBackStack(entry.getId(),
									FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}
						
						FragmentTransaction transaction = fragmentManager.beginTransaction();
						
						// The profile uses a slide-in enter animation and a slide-out pop
						// animation; other drawer screens use the standard open transition.
						if(fragment instanceof ProfileFragment){
							transaction.setCustomAnimations(R.anim.slide_in_from_right_object_enter,
									0,
									0,
									R.anim.slide_out_to_right_object_popexit);
						}
						else{
							transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
						}
						
						transaction.replace(R.id.container, fragment, tag)
								.addToBackStack(null)
								.commit();
					}
				}
				
				if (drawerFragment != null) {
					drawerFragment.closeDrawer();
				}
			}
		}
		drawerFragment.closeDrawer();
	}

	/**
	 * Same dot rule as updateBadgeCounts, but the icon is looked up inside the current fragment's
	 * own view, and nothing changes when that view has no such icon.
	 */
	public final void updateActionBarIcon() {
		Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
		if ( fragment != null) {
			View actionMsgButton = (View)fragment.getView().findViewById(R.id.IV_ACTIONBAR_ON);
			if (actionMsgButton != null) {
				int nActivityCount = Preferences.getInt("PREFERENCE_COUNTER_ACTIVITY", appContext);
				int nVisitorCount = Preferences.getInt("PREFERENCE_COUNTER_VISITOR", appContext);
				if ( (nActivityCount + nVisitorCount) > 0) {
					actionMsgButton.setVisibility(View.VISIBLE);
				} else {
					actionMsgButton.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Required by BaseNoticeActivity and left empty here.
	 */
	@Override
	protected final void onNoticePassed() {
	}

	/**
	 * nMsgNum is a string resource ID for the message. The dialog cannot be cancelled, and
	 * dismissing it reaches onDismiss, which sends the user to the login screen for this tag.
	 */
	public final void showPreviewOutDialog(int nMsgNum) {
		ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(appContext);

		builder.setTitle(R.string.common_alert);
		builder.setMessage(nMsgNum);

		builder.setSingleButton();
		builder.setCancelable(false);

		builder.setListener("dismissListener", this);
		builder.show(getFragmentManager(), "DIALOG_NOTICE_APP_PREVIEW_OUT");		
	}
	
	/**
	 * Lists the photo sources from the photo_menu array; PhotoSourceDialogListener handles the
	 * choice, so callers set cameraAllowed before calling.
	 */
	public final void showPhotoMenu() {
		String[] menuTitles = getResources().getStringArray(R.array.photo_menu);
		new AlertDialog.Builder(this).setItems(menuTitles, new PhotoSourceDialogListener(this)).show();
	}

	/**
	 * While a drawer exists and is closed, reports the menu as handled without adding items;
	 * otherwise the platform default runs.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (drawerFragment != null && !drawerFragment.isDrawerOpen()) {
			return true;
		} else {
			return super.onCreateOptionsMenu(menu);
		}
	}

	public final void showFragment(int nScreen, Bundle bundle) {
		// A repeat request returns before anything else, including the drawer close at the end.
		if (currentScreen == nScreen) {
			return;
		}
		// Screen IDs are updated before the fragment is built, so even an ID with no case below
		// changes currentScreen.
		previousScreen = currentScreen;
		currentScreen = nScreen;

		Fragment fragment = null;
		String tag = "";
		switch (nScreen) {
			case SCREEN_ID_PREFERENCE:
				fragment = new IdealTypeFragment();
				break;
			case SCREEN_ID_PROFILE:
			case 100019:
				fragment = new ProfileFragment();
				tag = "ProfileFragment";
				break;
			case SCREEN_ID_USERLIST:
				fragment = new UserListFragment();
				tag = "UserListMainFragment";
				break;
			case SCREEN_ID_CATEGORY_MAIN:
				fragment = new CategoryMainFragment();
				tag = "CategoryMainFragment";
				break;
			case SCREEN_ID_CATEGORY:
				fragment = new CategorySubFragment();
				break;
			case SCREEN_ID_CHAT_LIST:
				fragment = new ChatListFragment();
				tag = "ChatListFragment";
				break;
			case SCREEN_ID_CHAT:
				fragment = new ChatFragment();
				break;
			case SCREEN_ID_COMMENT:
				fragment = new CommentFragment();
				break;
			case SCREEN_ID_BADGE:
				fragment = new BadgeFragment();
				break;
			case SCREEN_ID_CHOOSE_CATEGORY:
				fragment = new ChooseCategoryFragment();
				break;
			case SCREEN_ID_POST_PHOTO:
				fragment = new PostPhotoFragment();
				break;
            case SCREEN_ID_POST_PRE_CHOICE:
                fragment = new PostPreChoiceFragment();
                break;
			case SCREEN_ID_PHOTO_DETAIL:
				fragment = new PhotoDetailFragment();
				break;
			case SCREEN_ID_TIMELINE:
				fragment = new TimelineFragment();
				tag = "TimeLineFragment";
				break;
			case SCREEN_ID_FOLLOW_LIST:
				// The follow list needs a bundle: BUNDLE_FOLLOWID 1 sets the followers title and 2
				// sets the following title, as notifyItemAction's 104/202 and 104/201 supply.
				int followType = bundle.getInt("BUNDLE_FOLLOWID", 0);

				if (followType == 1) {
					query.id(R.id.TV_ACTIONBAR_TEXT).text(getString(R.string.index_followers_title));
					
				} else if (followType == 2) {
					query.id(R.id.TV_ACTIONBAR_TEXT).text(getString(R.string.index_following_title));
				}
				
				fragment = new FollowListFragment();
				break;
			case SCREEN_ID_LIKE_LIST:
				fragment = new LikeListFragment();
				break;
			case SCREEN_ID_CHANGE_PASSWORD:
				fragment = new ChangePasswordFragment();
				break;
			case SCREEN_ID_GIFTSHOP:
				fragment = new GiftShopFragment();
				break;
			case SCREEN_ID_TODAY_REWARD:
				fragment = new TodayFragment();
				break;
			case SCREEN_ID_ACTIVITY:
				fragment = new com.galrolor.peepapp.Fragment.ActivityFragment();
				break;
			case SCREEN_ID_LIKED_YOU:
				fragment = new LikedMainFragment();
				break;
			case SCREEN_ID_VIP:
				fragment = new VipFragment();
				break;
			case SCREEN_ID_VISITOR:
				fragment = new VisitorFragment();
				break;
			case SCREEN_ID_MATCH_HALL:
				fragment = new MatchFragment();
				break;
			case SCREEN_ID_GEM:
				fragment = new GemFragment();
				tag = "GemFragment";
				break;
			case SCREEN_ID_NOTIFICATION:
				fragment = new NotificationFragment();
				break;
			case SCREEN_ID_SETTING:
				fragment = new SettingFragment();
				break;
			case SCREEN_ID_BLOCK_USER:
				fragment = new BlockUserFragment();
				break;
            case SCREEN_ID_ADMIN:
                fragment = new AdminPhotoConfirmFragment();
                break;
            case SCREEN_ID_EDIT_PROFILE:
                fragment = new EditProfileFragment();
                break;

		}
		
		if (bundle != null) {
			fragment.setArguments(bundle);
		}
		
		if (fragment != null) {
			FragmentManager fragmentManager = getFragmentManager();
			AppUtils.checkFragmentManager(fragmentManager);
			// The fragment being replaced decides which animation path runs below.
			Fragment currentFragment = (Fragment)getFragmentManager().findFragmentById(R.id.container);

            // the home screen clears the whole back stack
			if (fragment instanceof UserListFragment) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				fragmentManager.beginTransaction()
						.replace(R.id.container, fragment)
						.addToBackStack(null)
						.commit();

			}
			else if (fragment instanceof LikedMainFragment || fragment instanceof ChatListFragment) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                transaction.addToBackStack(tag);
				transaction.replace(R.id.container, fragment, tag)
						.commit();

            }
			else if(fragment instanceof ProfileFragment && currentFragment instanceof CategorySubFragment)
			{
				if(transitionImage != null && bundle != null)
				{
					// shared image transition: the start position and image file go into the arguments
					BitmapDrawable drawable = (BitmapDrawable) transitionImage.getDrawable();
                    // Takes the thumbnail's bitmap and the view's on-screen position and measured
                    // size to build the transition data.
                    Context context = transitionImage.getContext();
                    e launcher = new e(context);
					launcher.c = drawable.getBitmap();
					launcher.b = transitionImage;
					Context launcherContext = launcher.a;
					View fromView = launcher.b;
					Bitmap thumb = launcher.c;
					String imageFilePath = thumb != null ? d.a(launcherContext, thumb) : null;
					int[] location = new int[2];
					fromView.getLocationOnScreen(location);
					com.a.a.a.e moveData = new com.a.a.a.e(launcherContext, location[0], location[1],
							fromView.getMeasuredWidth(), fromView.getMeasuredHeight(), imageFilePath);
					Bundle transitionBundle = new Bundle();
					// The image path entry is written only when non-null; left, top, width and
					// height are always written, each key prefixed with moveData.f.
					if (moveData.e != null) {
						transitionBundle.putString(moveData.f + ".imageFilePath", moveData.e);
					}
					transitionBundle.putInt(moveData.f + ".left", moveData.b);
					transitionBundle.putInt(moveData.f + ".top", moveData.a);
					transitionBundle.putInt(moveData.f + ".width", moveData.c);
					transitionBundle.putInt(moveData.f + ".height", moveData.d);
					// setArguments replaces the caller's bundle with the transition bundle, so the
					// user ID, photo ID and category flag are copied in afterwards.
					fragment.setArguments(transitionBundle);

					fragment.getArguments().putLong("BUNDLE_USERID", bundle.getLong("BUNDLE_USERID"));
					fragment.getArguments().putLong("BUNDLE_PHOTOID", bundle.getLong("BUNDLE_PHOTOID"));
					fragment.getArguments().putBoolean("BUNDLE_CATEGORY_SELECTED", true);

					FragmentTransaction transaction = fragmentManager.beginTransaction();
					transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
					transaction.addToBackStack(null);
					transaction.replace(R.id.container, fragment, tag).commit();
					// Cleared so a later profile open does not reuse a stale view.
					transitionImage = null;
				}
				else {
					takeScreenShot(true);
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					transaction.addToBackStack(null);
					transaction.setCustomAnimations(R.anim.slide_in_from_right_object_enter,
							0,
                            0,
							R.anim.slide_out_to_right_object_popexit);
					transaction.replace(R.id.container, fragment, tag).commit();
				}
			}
			else if (fragment instanceof ProfileFragment || (fragment instanceof GiftShopFragment && currentFragment instanceof ProfileFragment) ||
                        (fragment instanceof ChatFragment && currentFragment instanceof ProfileFragment)) {
				takeScreenShot(true);
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.addToBackStack(null);
				transaction.setCustomAnimations(R.anim.slide_in_from_right_object_enter,
						0,
                        0,
						R.anim.slide_out_to_right_object_popexit);
				transaction.replace(R.id.container, fragment, tag).commit();
			}
			else {
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				transaction.addToBackStack(null);
				transaction.replace(R.id.container, fragment, tag).commit();
			}
		}
		
		// The drawer is closed after every switch that got past the repeat check.
		if (drawerFragment != null) {
			drawerFragment.closeDrawer();
		}
	}

	/**
	 * With false, resets the container to a plain background, as onBackPressed does first. With
	 * true, copies the current fragment's rendered view into the container background so the old
	 * screen stays visible behind the sliding fragment. ContainerBackgroundRunnable is then posted
	 * 650 ms later.
	 */
	public final void takeScreenShot(boolean bBreak) {
		if (!bBreak) {
			query.id(R.id.container).getView().setBackgroundResource(R.color.color_fafafa);
		}else {
			// keeps a snapshot of the current screen as the container background during the slide animation
			Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
			fragment.getView().setDrawingCacheEnabled(true);
			fragment.getView().setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			fragment.getView().buildDrawingCache();

			Bitmap drawingCache = fragment.getView().getDrawingCache();
			// A mutable ARGB_8888 copy is needed because the drawing cache bitmap is recycled
			// right after it is set as the background.
			BitmapDrawable b = new BitmapDrawable(
					drawingCache.copy(Bitmap.Config.ARGB_8888, true));
			query.id(R.id.container).getView().setBackground(b);
			drawingCache.recycle();
			fragment.getView().setDrawingCacheEnabled(false);

			Handler handler = new Handler();
			handler.postDelayed(new ContainerBackgroundRunnable(this), 650);	
		} 
	}

	/**
	 * Dispatches actions reported by fragments and adapters: mainType selects a group, subType the
	 * action, and params carries a value that many branches parse with Long or Integer.parseInt,
	 * so those branches need numeric text. For example, (102, 104, "42") puts BUNDLE_USERID 42 in
	 * the bundle and opens the profile screen. Unlisted pairs do nothing.
	 */
	@Override
	public final void notifyItemAction(int mainType, int subType, String params) {
		Bundle bundle = new Bundle();
		switch (mainType) {
			case 100:
				if (subType == -1) {
					// Marks the category screen as current without showing anything, so a later
					// showFragment for it returns early.
					currentScreen = SCREEN_ID_CATEGORY_MAIN;
				} else if (subType == 213) {
					bundle.putLong("BUNDLE_PHOTOID", Long.parseLong(params));
					showFragment(SCREEN_ID_MATCH_HALL, bundle);
				} else if (subType == 205) {
					bundle.putLong("BUNDLE_PHOTOID", Long.parseLong(params));
					showFragment(SCREEN_ID_PHOTO_DETAIL, bundle);
				} else if (subType == 101) {
					bundle.putInt("BUNDLE_CATEGORY_SELECTED", Integer.parseInt(params));
					showFragment(SCREEN_ID_CATEGORY, bundle);
				}
				break;
			case 101:
				// Marks the category screen current, then opens photo detail with the category
				// from subType and the photo ID from params.
				currentScreen = SCREEN_ID_CATEGORY_MAIN;
				bundle.putInt("BUNDLE_CATEGORY_SELECTED", subType);
				bundle.putLong("BUNDLE_PHOTOID", Long.parseLong(params));
				showFragment(SCREEN_ID_PHOTO_DETAIL, bundle);
				break;
			case 102:
				if (subType == 203) {
					bundle.putLong("BUNDLE_PHOTOID", Long.parseLong(params));
					showFragment(SCREEN_ID_LIKE_LIST, bundle);
				} else if (subType == 100003) {
					requestChatRoom(Long.parseLong(params));
				} else if (subType == 103) {
					bundle.putLong("BUNDLE_PHOTOID", Long.parseLong(params));
					showFragment(SCREEN_ID_COMMENT, bundle);
				} else if (subType == 104) {
					bundle.putLong("BUNDLE_USERID", Long.parseLong(params));
					showFragment(SCREEN_ID_PROFILE, bundle);
				} else if (subType == 106) {
					// Shows the write popup until its preference flag is set; after that it opens
					// the photo menu with cameraAllowed cleared.
					if (!Preferences.getBoolean("PREFERENCE_ISSHOW_WRITEPOPUP", appContext)) {
						WritePopupDialogFragment.newInstance().show(AppUtils.getFragmentManager(), "dialog");
					} else {
						cameraAllowed = false;
						showPhotoMenu();
					}
				} else if (subType == 213) {
					showFragment(SCREEN_ID_MATCH_HALL, null);
				} else if (subType == 301) {
					requestChatRoom(Long.parseLong(params));
				}
				break;
			case 103:
			case 203:
			case 209:
				if (subType == 104) {
					bundle.putLong("BUNDLE_USERID", Long.parseLong(params));
					showFragment(SCREEN_ID_PROFILE, bundle);
				}
				break;
			case 104:
				// Group 104 parses params as a user ID before checking subType, so every 104
				// action needs numeric params, including 9000, which only pops the back stack.
				bundle.putLong("BUNDLE_USERID", Long.parseLong(params));
				if (subType == 9000) {
					getFragmentManager().popBackStackImmediate();
				} else if (subType == 204) {
					showFragment(SCREEN_ID_BADGE, bundle);
				} else if (subType == 202) {
					bundle.putInt("BUNDLE_FOLLOWID", 1);
					showFragment(SCREEN_ID_FOLLOW_LIST, bundle);
				} else if (subType == 201) {
					bundle.putInt("BUNDLE_FOLLOWID", 2);
					showFragment(SCREEN_ID_FOLLOW_LIST, bundle);
				} else if (subType != 203) {
					if (subType == 301) {
						requestChatRoom(Long.parseLong(params));
					} else if (subType == 109) {
						cameraAllowed = true;
						showPhotoMenu();
					} else if (subType == 105) {
						cameraAllowed = false;
						showPhotoMenu();
					} else if (subType == 211) {
						showFragment(SCREEN_ID_LIKED_YOU, null);
					} else if (subType == 215) {
						showFragment(SCREEN_ID_EDIT_PROFILE, null);
					} else if (subType == 207) {
						showFragment(SCREEN_ID_GIFTSHOP, bundle);
					}
				}
				break;
			// Opens PhotoActivity for the category in subType; request code 12 brings the result
			// back to onActivityResult.
			case 105: {
				bundle.putInt("BUNDLE_WRITE_CATEGORY", subType);
				bundle.putInt("BUNDLE_CAMERA_TYPE", cameraType);
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), PhotoActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 12);
				break;
			}
			case 106:
				if (subType == 102) {
					// A showing timeline reloads in place; otherwise the timeline screen opens
					// with an update flag.
					if (getFragmentManager().findFragmentById(R.id.container) instanceof TimelineFragment) {
						TimelineFragment.getInstance().reloadTimeline();
					} else {
						Bundle timelineBundle = new Bundle();
						timelineBundle.putBoolean("BUNDLE_TIMELINE_UPDATE", true);
						showFragment(SCREEN_ID_TIMELINE, timelineBundle);
					}
				} else if (subType == 105) {
					// Opens the category chooser for a category change and remembers the photo ID
					// for the admin request in group 100002.
					bundle.putBoolean("BUNDLE_CHANGE_CATEGORY", true);
					showFragment(SCREEN_ID_CHOOSE_CATEGORY, bundle);
					pendingPhotoId = params;
				} else if (subType == 100002) {
					// Goes back first so PostPhotoFragment is current, then stores the chosen
					// index from params and shows that entry of its categories array.
					onBackPressed();
					Fragment currentFragment = getFragmentManager().findFragmentById(R.id.container);
					try {
						if (currentFragment instanceof PostPhotoFragment) {
							PostPhotoFragment frag = (PostPhotoFragment) currentFragment;
							frag.category = Integer.parseInt(params);
							frag.query.id(R.id.TV_POSTMESSAGE_CATEGORY).text(frag.categories[frag.category]);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (subType != 110 && subType == 104) {
					Fragment currentFragment = getFragmentManager().findFragmentById(R.id.container);
					if (currentFragment instanceof ProfileFragment) {
						((ProfileFragment) currentFragment).reloadPhotos();
					} else {
						bundle.putLong("BUNDLE_USERID", Long.parseLong(params));
						showFragment(SCREEN_ID_PROFILE, bundle);
					}
				}
				break;
			case 107:
				if (subType == 108) {
					bundle.putBoolean("BUNDLE_IS_IDEAL", true);
					bundle.putInt("BUNDLE_CATEGORY_SELECTED", Integer.parseInt(params));
					showFragment(SCREEN_ID_CATEGORY, bundle);
				} else if (subType == 100006) {
					// Shares the app's store link with the picture URL in params: through the
					// native share dialog when the Facebook app can present it, otherwise through
					// the web feed dialog. trackPendingDialogCall lets facebookHelper match the
					// dialog result in onActivityResult.
					String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
					if (FacebookDialog.canPresentShareDialog(getApplicationContext(),
							FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
						FacebookDialog dialog = new FacebookDialog.ShareDialogBuilder(this).setLink(link).setPicture(params)
								.build();
						facebookHelper.trackPendingDialogCall(dialog.present());
					} else {
						showFeedDialog(link, params);
					}
				} else if (subType == 100) {
					showFragment(SCREEN_ID_CATEGORY_MAIN, null);
				}
				break;
			case 111:
				if (subType == 104) {
					bundle.putLong("BUNDLE_USERID", Long.parseLong(params));
					showFragment(SCREEN_ID_PROFILE, bundle);
				} else if (subType == 111) {
					showFragment(SCREEN_ID_USERLIST, null);
				} else if (subType == 211) {
					bundle.putBoolean("BUNDLE_USERLIST_FRAG_MODE", true);
					showFragment(SCREEN_ID_LIKED_YOU, bundle);
				} else if (subType == 300) {
					showFragment(SCREEN_ID_CHAT_LIST, null);
				} else if (subType == 109) {
					cameraAllowed = true;
					showPhotoMenu();
				} else if (subType == 301) {
					requestChatRoom(Long.parseLong(params));
				}
				break;
			case 112:
				if (subType == 0) {
					showFragment(SCREEN_ID_CHOOSE_CATEGORY, null);
				} else if (subType == 98) {
					// Same PhotoActivity launch as group 105, with category 98.
					bundle.putInt("BUNDLE_WRITE_CATEGORY", subType);
					bundle.putInt("BUNDLE_CAMERA_TYPE", cameraType);
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), PhotoActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 12);
				}
				break;
			case 150:
				if (subType == 151) {
					showFragment(SCREEN_ID_NOTIFICATION, null);
				} else if (subType == 152) {
					showFragment(SCREEN_ID_BLOCK_USER, null);
				} else if (subType == 212) {
					showFragment(SCREEN_ID_VIP, null);
				} else if (subType == 153) {
					showFragment(SCREEN_ID_CHANGE_PASSWORD, bundle);
				}
				break;
			case 204:
				bundle.putLong("BUNDLE_USERID", Long.parseLong(params));
				if (subType == 207) {
					showFragment(SCREEN_ID_GIFTSHOP, bundle);
				}
				break;
			case 205:
				if (subType == 203) {
					bundle.putLong("BUNDLE_PHOTOID", Long.parseLong(params));
					showFragment(SCREEN_ID_LIKE_LIST, bundle);
				} else if (subType == 104) {
					bundle.putLong("BUNDLE_USERID", Long.parseLong(params));
					showFragment(SCREEN_ID_PROFILE, bundle);
				} else if (subType == 103) {
					bundle.putLong("BUNDLE_PHOTOID", Long.parseLong(params));
					showFragment(SCREEN_ID_COMMENT, bundle);
				} else if (subType == 301) {
					requestChatRoom(Long.parseLong(params));
				}
				break;
			case 208:
				if (subType == 104) {
					bundle.putLong("BUNDLE_USERID", Long.parseLong(params));
					showFragment(SCREEN_ID_PROFILE, bundle);
				} else if (subType == 205) {
					bundle.putLong("BUNDLE_PHOTOID", Long.parseLong(params));
					showFragment(SCREEN_ID_PHOTO_DETAIL, bundle);
				} else if (subType == 214) {
					showFragment(SCREEN_ID_VISITOR, null);
				} else if (subType == 204) {
					showFragment(SCREEN_ID_BADGE, null);
				} else if (subType == 211) {
					showFragment(SCREEN_ID_LIKED_YOU, null);
				} else if (subType == 301) {
					requestChatRoom(Long.parseLong(params));
				}
				break;
			case 210:
				if (subType == 100) {
					showFragment(SCREEN_ID_CATEGORY_MAIN, null);
				}
				break;
			case 211:
				if (subType == 301) {
					requestChatRoom(Long.parseLong(params));
				} else if (subType == 212) {
					showFragment(SCREEN_ID_VIP, null);
				} else if (subType == 211) {
					showFragment(SCREEN_ID_LIKED_YOU, null);
				} else if (subType == 213) {
					showFragment(SCREEN_ID_MATCH_HALL, null);
				}
				break;
			case 213:
				if (subType == 301) {
					requestChatRoom(Long.parseLong(params));
				} else if (subType == 300) {
					showFragment(SCREEN_ID_CHAT_LIST, null);
				} else if (subType == 104) {
					bundle.putLong("BUNDLE_USERID", Long.parseLong(params));
					showFragment(SCREEN_ID_PROFILE, bundle);
				} else if (subType == 215) {
					bundle.putLong("BUNDLE_USERID", Long.parseLong(params));
					showFragment(SCREEN_ID_EDIT_PROFILE, bundle);
				} else if (subType == 206) {
					showFragment(SCREEN_ID_GEM, null);
				} else if (subType == 212) {
					showFragment(SCREEN_ID_VIP, null);
				}
				break;
			case 300:
				if (subType == 301) {
					bundle.putLong("BUNDLE_CHATID", Long.parseLong(params));
					showFragment(SCREEN_ID_CHAT, bundle);
				} else if (subType == 207) {
					requestChatRoom(Long.parseLong(params));
				} else if (subType == 206) {
					showFragment(SCREEN_ID_GEM, bundle);
				} else if (subType == 212) {
					showFragment(SCREEN_ID_VIP, null);
				} else if (subType == 104) {
					bundle.putLong("BUNDLE_USERID", Long.parseLong(params));
					showFragment(SCREEN_ID_PROFILE, bundle);
				}
				break;
			case 301:
				if (subType == 9002) {
					// Sets the action bar title text to params.
					query.id(R.id.TV_ACTIONBAR_TEXT).text(params);
				} else if (subType == 207) {
					requestChatRoom(Long.parseLong(params));
				} else if (subType == 104) {
					bundle.putLong("BUNDLE_USERID", Long.parseLong(params));
					showFragment(SCREEN_ID_PROFILE, bundle);
				} else if (subType == 206) {
					showFragment(SCREEN_ID_GEM, bundle);
				} else if (subType == 212) {
					showFragment(SCREEN_ID_VIP, bundle);
				}
				break;
			case 500:
				if (subType == 501) {
					// Posts user data only once a location is known; with an empty stored location
					// it logs an analytics event and asks the server for a geocode instead.
					String strLocation = AppUtils.getLocation();
					if (AppUtils.isEmpty(strLocation)) {
						// no stored location yet: ask the server for a geocode first
						((PeepApplication) getApplication()).getTracker()
								.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
								.setCategory("GCM Regist Test")
								.setAction("prePostUserData() strLocation is NULL reqGeoCode " + AppUtils.getUserInfo().userId + " / "
										+ Calendar.getInstance().getTime() + " / " + Build.VERSION.CODENAME + " / " + Build.MODEL)
								.build());

						ApiClient apiClient = ApiClient.getInstance();
						// The app's GeocodeCallback is wrapped by the API client's
						// GeocodeCallback, which parses the JSON array reply first.
						com.galrolor.peepapp.GeocodeCallback callback = new com.galrolor.peepapp.GeocodeCallback(this);
						apiClient.queryClient.ajax(ApiClient.SERVER_ADDR + "/login/getGeocode/?appVer=" + AppUtils.getAppVersion(),
								JSONArray.class, new GeocodeCallback(apiClient, callback));
					} else {
						postUserData(regId, strLocation);
					}
				}
				break;
			case 9000:
				getFragmentManager().popBackStackImmediate();
				break;
			case 100000:
				if (subType != -1) {
					// Report result codes from params: 1 confirms the report, 2 means the photo
					// was not found, 3 asks to try again, 4 means it was already reported; other
					// values show nothing.
					if (subType == 100005) {
						switch (Integer.parseInt(params)) {
							case 1:
								AppUtils.showToast(appContext, getString(R.string.main_report_ok), Toast.LENGTH_SHORT);
								break;
							case 2:
								AppUtils.showToast(appContext, getString(R.string.main_photo_no_found_again), Toast.LENGTH_SHORT);
								break;
							case 3:
								AppUtils.showToast(appContext, getString(R.string.main_report_again), Toast.LENGTH_SHORT);
								break;
							case 4:
								AppUtils.showToast(appContext, getString(R.string.already_reported), Toast.LENGTH_SHORT);
								break;
							default:
								break;
						}
					} else if (subType == 100004) {
						switch (Integer.parseInt(params)) {
							case 1:
								AppUtils.showToast(appContext, getString(R.string.main_picture_del), Toast.LENGTH_SHORT);
								break;
							case 2:
								AppUtils.showToast(appContext, getString(R.string.main_photo_no_found_again), Toast.LENGTH_SHORT);
								break;
							case 3:
								AppUtils.showToast(appContext, getString(R.string.main_del_again), Toast.LENGTH_SHORT);
								break;
							default:
								break;
						}
						Fragment currentFragment = getFragmentManager().findFragmentById(R.id.container);
						if (currentFragment instanceof TimelineFragment) {
							((TimelineFragment) currentFragment).reloadTimeline();
						} else if (currentFragment instanceof PhotoDetailFragment) {
							getFragmentManager().popBackStackImmediate();
						} else if (currentFragment instanceof ProfileFragment) {
							((ProfileFragment) currentFragment).reloadPhotos();
						}
					} else if (subType == 100006) {
						String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
						if (FacebookDialog.canPresentShareDialog(getApplicationContext(),
								FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
							FacebookDialog dialog = new FacebookDialog.ShareDialogBuilder(this).setLink(link)
									.setPicture(params).build();
							facebookHelper.trackPendingDialogCall(dialog.present());
						} else {
							showFeedDialog(link, params);
						}
					}
				}
				break;
			case 100001:
				showFragment(SCREEN_ID_CHOOSE_CATEGORY, null);
				break;
			case 100002:
				// subType -1 opens the admin category chooser and remembers the photo ID. Any
				// other subType is the chosen index: the chooser is popped and the server receives
				// cateId = index + 1, so index 0 is sent as 1.
				if (subType == -1) {
					bundle.putBoolean("BUNDLE_ADMIN_CHANGE_CATEGORY", true);
					showFragment(SCREEN_ID_CHOOSE_CATEGORY, bundle);
					pendingPhotoId = params;
				} else {
					getFragmentManager().popBackStackImmediate();
					if (AppUtils.isEmpty(pendingPhotoId)) {
						Toast.makeText(appContext, getString(R.string.main_photo_no_found), Toast.LENGTH_SHORT).show();
						AppUtils.showToast(appContext, getString(R.string.main_photo_no_found), Toast.LENGTH_SHORT);
					} else {
						ApiClient apiClient = ApiClient.getInstance();
						long adminId = AppUtils.getUserInfo().userId;
						long photoId = Long.parseLong(pendingPhotoId);
						ChangeResultCallback listener = new ChangeResultCallback(this);
						Map<String, Object> param = new HashMap<String, Object>();
						param.put("adminId", adminId);
						param.put("photoId", photoId);
						param.put("cateId", subType + 1);
						param.put("appVer", AppUtils.getAppVersion());
						apiClient.queryClient.ajax(ApiClient.SERVER_ADDR + "/admin/postChangeCate/", param, JSONObject.class,
								new ChangeCategoryCallback(apiClient, listener));
					}
				}
				break;
			case 100003:
				// 206 opens the gem screen; 207 posts the badge ID in params from the current user
				// to the target user held by AppUtils, and PopBackCallback handles the reply.
				if (subType == 206) {
					showFragment(SCREEN_ID_GEM, bundle);
				} else if (subType == 207) {
					ApiClient apiClient = ApiClient.getInstance();
					UserInfo user = currentUser;
					UserInfo targetUser = AppUtils.getTargetUser();
					PopBackCallback listener = new PopBackCallback(this);
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("userId", user.userId);
					param.put("uId", targetUser.userId);
					param.put("badgeId", params);
					param.put("appVer", AppUtils.getAppVersion());
					apiClient.queryClient.ajax(ApiClient.SERVER_ADDR + "/profile/postBadge/", param, JSONObject.class,
							new PostBadgeCallback(apiClient, listener));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Opens the badge screen for 204 or the profile for 104 with the caller's bundle; other codes
	 * are ignored.
	 */
	@Override
	public final void notifyBundleAction(int nType, Bundle bundle) {
		if (nType == 204) {
			showFragment(SCREEN_ID_BADGE, bundle);
		} else if (nType == 104) {
			showFragment(SCREEN_ID_PROFILE, bundle);
		}
	}

	/**
	 * Remembers the tapped thumbnail so showFragment can build the image transition, then opens
	 * the profile for the user and photo. userId must be numeric text.
	 */
	@Override
	public final void loadImage(String userId, long photoId, ImageView imageView) {
		Bundle bundle = new Bundle();
		bundle.putLong("BUNDLE_USERID", Long.parseLong(userId));
		bundle.putLong("BUNDLE_PHOTOID", photoId);
		transitionImage = imageView;
		showFragment(SCREEN_ID_PROFILE, bundle);
	}

	/**
	 * Opens the web feed dialog with the link and picture. If the SDK reports that the session was
	 * not open, the session is opened first. A session that is neither opened nor closed is opened
	 * for reading with a callback that runs SessionOpenAction; any other state opens a fresh
	 * active session whose status is ignored, so that path does not retry. Other
	 * FacebookExceptions are dropped.
	 */
	void showFeedDialog(String link, String picture) {
		Bundle params = new Bundle();
		params.putString("link", link);
		params.putString("picture", picture);
		try {
			new WebDialog.FeedDialogBuilder(this, Session.getActiveSession(), params)
					.setOnCompleteListener(new FacebookDialogListener(this)).build().show();
		} catch (FacebookException e) {
			if (e.getMessage().equalsIgnoreCase("Attempted to use a Session that was not open.")) {
				// opens the session first, then retries the feed dialog
				SessionOpenAction action = new SessionOpenAction(this, link, picture);
				Session activeSession = Session.getActiveSession();
				if (!activeSession.isOpened() && !activeSession.isClosed()) {
					activeSession.openForRead(new Session.OpenRequest(this).setCallback(new SessionStatusListener(this, action)));
				} else {
					Session.openActiveSession(this, true, new SessionStatusIgnorer(this));
				}
			}
		}
	}

	@Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		Fragment currentFragment = getFragmentManager().findFragmentById(R.id.container);

        try {
            // Gem, today and VIP screens get the result directly and the method returns, skipping
            // the Facebook helper and super.
            if (currentFragment instanceof GemFragment || currentFragment instanceof TodayFragment || currentFragment instanceof VipFragment) {
                currentFragment.onActivityResult(requestCode,
                        resultCode, data);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

		if (requestCode == 12) {
	        // Asks the media scanner to index the temp directory so files written there become
	        // visible to other apps.
	        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
	                Uri.parse("file://" + AppUtils.getTempDir())));

			// A successful photo pick opens the post photo screen with PhotoActivity's extras as
			// its arguments.
			if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
				showFragment(SCREEN_ID_POST_PHOTO, extras);

            }
            else if (resultCode == 99) {

				if (currentFragment instanceof ProfileFragment) {
					((ProfileFragment) currentFragment).reloadPhotos();

				} else if (currentFragment instanceof EditProfileFragment) {

					EditProfileFragment frag = (EditProfileFragment) currentFragment;
					if (frag.profile != null) {

						long requesterId = frag.profile.userId;
						ApiClient.getInstance().getProfileInfo(requesterId, requesterId, 0L, frag.profileLoadListener);
					}
				} else if (currentFragment instanceof UserListFragment) {

					((UserListFragment) currentFragment).applyPageStyles();
					updateActionBarIcon();
				}

				// The "photo posted" toast is shown once, and the flag is cleared before it shows.
				if (Preferences.getBoolean("PREFERENCE_CALL_NEED_UPLOAD", appContext)) {
					Preferences.putBoolean("PREFERENCE_CALL_NEED_UPLOAD", false, appContext);
					AppUtils.showToast(appContext, getString(R.string.profile_photo_posted), Toast.LENGTH_SHORT);
				}
			}
		} 

		// Passes the result on so Facebook dialogs tracked earlier can report completion to
		// FacebookDialogCallback.
		facebookHelper.onActivityResult(requestCode, resultCode, data,
				new FacebookDialogCallback(this));

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Registered in onCreate; no work is done on back stack changes.
	 */
	@Override
	public void onBackStackChanged() {
	}

	/**
	 * Asks the server for the chat ID between the current user and userId with a GET query string;
	 * ChatResultHandler handles the reply. For IDs 10 and 20 the query is
	 * "?userId=10&uId=20&testFlag=1&appVer=" plus the app version.
	 */
	private void requestChatRoom(long userId) {
		if (0L == 0L) {
			ApiClient apiClient = ApiClient.getInstance();
			long myId = currentUser.userId;
			ChatResultHandler listener = new ChatResultHandler(this);
			StringBuilder params = new StringBuilder("");
			params.append("?userId=");
			params.append(myId);
			params.append("&uId=");
			params.append(userId);
			params.append("&testFlag=1");
			params.append("&appVer=").append(AppUtils.getAppVersion());
			apiClient.queryClient.ajax(ApiClient.SERVER_ADDR + "/chat/getChatId/" + params, JSONObject.class,
					new ChatIdCallback(apiClient, listener));
		} else {
			Bundle bundle = new Bundle();
			bundle.putLong("BUNDLE_CHATID", 0L);
			showFragment(SCREEN_ID_CHAT, bundle);
		}
	}

	@Override
	public void onBackPressed() {
		// Clears any screenshot background left by a slide animation before going back.
		takeScreenShot(false);
		if (drawerFragment != null && drawerFragment.isDrawerOpen()) {
			drawerFragment.closeDrawer();
		} else {
			FragmentManager fragmentManager = getFragmentManager();
			Fragment currentFragment = fragmentManager.findFragmentById(R.id.container);
			try {
				// Back is ignored while the gem or VIP screen is loading.
				if (currentFragment instanceof GemFragment) {
					if (((GemFragment) currentFragment).loading) {
						return;
					}
				} else if (currentFragment instanceof VipFragment) {
					if (((VipFragment) currentFragment).loading) {
						return;
					}
				} else if (currentFragment instanceof EditProfileFragment) {
					// unsaved profile changes: ask before leaving
					EditProfileFragment frag = (EditProfileFragment) currentFragment;
					boolean showingAlert;
					// An edit profile screen with isExiting set asks to leave or stay and keeps
					// the back press; its dialog listeners handle the choice.
					if (frag.isExiting) {
						new AlertDialog.Builder(frag.getActivity()).setMessage(R.string.edit_profile_popup_content)
								.setPositiveButton(R.string.edit_profile_popup_out, new ExitDialogListener(frag))
								.setNegativeButton(R.string.edit_profile_popup_stay, new DismissDialogListener(frag)).show();
						showingAlert = true;
					} else {
						showingAlert = false;
					}
					if (showingAlert) {
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// One entry is the root screen: a second press inside AppUtils' 2000 ms window
			// finishes, otherwise a toast asks for another press. More entries pop one. An empty
			// stack does nothing.
			int backStackEntryCount = fragmentManager.getBackStackEntryCount();
			if (backStackEntryCount > 0) {
				if (backStackEntryCount == 1) {
					if (AppUtils.isDoubleBackPressed(2000)) {
						finish();
					} else {
						AppUtils.showToast(getApplicationContext(), getString(R.string.phonegap_back_end_app), Toast.LENGTH_SHORT);
					}
				} else {
					try {
						fragmentManager.popBackStackImmediate();
					} catch (IllegalStateException e) {
						showFragment(SCREEN_ID_USERLIST, null);
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics activity reporting is paired between onStart and onStop.
		com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) this).reportActivityStop(this);
	}

	/**
	 * False when there is no active session as well as when it is not opened.
	 */
	public static boolean isFacebookSessionOpen() {
		Session activeSession = Session.getActiveSession();
		return activeSession != null && activeSession.isOpened();
	}

	/**
	 * Dispatches the confirm button by dialog tag. VIP membership goes through notifyItemAction to
	 * the VIP screen, report and delete send requests built from the dialog's arguments, and the
	 * server notice dialog either finishes or checks the version.
	 */
	@Override
	public final void onPositive(ConfirmDialog dialog) {
		String tag = dialog.getTag();
		if (tag.equals("DIALOG_NEED_UPLOAD_PHOPTO")) {
			dialog.dismiss();
			WriteGuideDialogFragment.newInstance().show(getFragmentManager(), "dialog");
		} else if (tag.equals("DIALOG_NEED_VIP_MEMBERSHIP")) {
			dialog.dismiss();
			notifyItemAction(301, 212, "0");
		} else if (tag.equals("DIALOG_REPORT")) {
			long targetId = 0L;
			// A comment passed as a parcel takes precedence over a plain ID in "longValue"; with
			// neither, ID 0 is sent.
			if (dialog.getArguments().containsKey("parcelValue")) {
				targetId = ((CommentInfo) dialog.getArguments().getParcelable("parcelValue")).id;
			} else if (dialog.getArguments().containsKey("longValue")) {
				targetId = dialog.getArguments().getLong("longValue");
			}
			int reportType = dialog.getArguments().getInt("intValue");
			ApiClient apiClient = ApiClient.getInstance();
			long userId = AppUtils.getUserInfo().userId;
			MatchCountHandler listener = new MatchCountHandler(this);
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("userId", userId);
			// intValue 0 reports a photo and any other value reports a comment.
			if (reportType == 0) {
				param.put("photoId", targetId);
			} else {
				param.put("cmtId", targetId);
			}
			param.put("appVer", AppUtils.getAppVersion());
			apiClient.queryClient.ajax(ApiClient.SERVER_ADDR + "/photo/postReport/", param, JSONObject.class,
					new PostReportCallback(apiClient, listener));
		} else if (tag.equals("DIALOG_DELETE")) {
			CommentInfo comment = (CommentInfo) dialog.getArguments().getParcelable("parcelValue");
			// intValue 1 deletes through the admin endpoint with the admin's user ID; anything
			// else uses the regular comment delete.
			if (dialog.getArguments().getInt("intValue") == 1) {
				ApiClient apiClient = ApiClient.getInstance();
				long adminId = AppUtils.getUserInfo().userId;
				long commentId = comment.id;
				FragmentRefreshHandler listener = new FragmentRefreshHandler(this);
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("adminId", adminId);
				param.put("cmtId", commentId);
				param.put("appVer", AppUtils.getAppVersion());
				apiClient.queryClient.ajax(ApiClient.SERVER_ADDR + "/admin/postCmtDelete/", param, JSONObject.class,
						new CommentDeleteWithToastCallback(apiClient, listener));
			} else {
				ApiClient apiClient = ApiClient.getInstance();
				long commentId = comment.id;
				PhotoFragmentRefreshHandler listener = new PhotoFragmentRefreshHandler(this);
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("cmtId", commentId);
				param.put("appVer", AppUtils.getAppVersion());
				apiClient.queryClient.ajax(ApiClient.SERVER_ADDR + "/photo/postCmtDelete/", param, JSONObject.class,
						new CommentDeleteCallback(apiClient, listener));
			}
		} else if (tag.equals("DIALOG_CHAT_MAX")) {
			dialog.dismiss();
		} else if (tag.equals("DIALOG_ALERT_NOTICE_SERVER")) {
			// closeFlag comes from BaseNoticeActivity: when set, the notice closes the app,
			// otherwise the version check follows.
			if (closeFlag) {
				dialog.dismiss();
				finish();
			} else {
				checkVersion();
			}
		}
	}

	/**
	 * Cancel on the chat limit dialog opens the chat list. On the server notice, the notice ID is
	 * saved before the version check. Every other tag just dismisses.
	 */
	@Override
	public final void onNegative(ConfirmDialog dialog) {
		String tag = dialog.getTag();
		if (tag.equals("DIALOG_CHAT_MAX")) {
			dialog.dismiss();
			showFragment(SCREEN_ID_CHAT_LIST, null);
		} else if (tag.equals("DIALOG_ALERT_NOTICE_SERVER")) {
			Preferences.putInt("PREFERENCE_SERVER_NOTICE_ID", noticeId, getApplicationContext());
			checkVersion();
		} else {
			tag.equals("DIALOG_NEED_VIP_MEMBERSHIP");
			dialog.dismiss();
		}
	}

	@Override
	public final void onNeutral() {
	}

	@Override
	public final void onItemClick(ConfirmDialog dialog, int which) {
	}

	/**
	 * Closing the preview-out dialog returns to the login screen, clearing activities above it,
	 * and finishes this one.
	 */
	@Override
	public final void onDismiss(ConfirmDialog dialog) {
		if (dialog.getTag() == "DIALOG_NOTICE_APP_PREVIEW_OUT") {
			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

    /**
     * With an open Facebook session, stages the first three large files as image resources in one
     * asynchronous batch. Each request is tagged 1, 2 or 3 so PhotoShareCallback can tell which
     * upload answered. The list needs at least three files, and a FileNotFoundException on one
     * stops creation of the ones after it.
     */
    @Override
    public final void updatePhotos(ArrayList<PhotoInfo> smallPhotoList, ArrayList<File> arrayOfLargeFiles) {
        PhotoShareCallback facebookCallback = new PhotoShareCallback(this, smallPhotoList);
        if (MainActivity.isFacebookSessionOpen())
        {

            Request urlRequest_first = null;
            Request urlRequest_second = null;
            Request urlRequest_third = null;
            try {
                urlRequest_first = Request.newUploadStagingResourceWithImageRequest(Session.getActiveSession(),
                        arrayOfLargeFiles.get(0), facebookCallback);

                urlRequest_second = Request.newUploadStagingResourceWithImageRequest(Session.getActiveSession(),
                        arrayOfLargeFiles.get(1), facebookCallback);

                urlRequest_third = Request.newUploadStagingResourceWithImageRequest(Session.getActiveSession(),
                        arrayOfLargeFiles.get(2), facebookCallback);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }


            // Set the Tag field on the Request to an integer,
            // so in the callback we can get which photo this result is for.
            if (null != urlRequest_first) {
                final Integer requestIndex_first = 1;
                urlRequest_first.setTag(requestIndex_first);
            }
            if (null != urlRequest_second) {
                final Integer requestIndex_second = 2;
                urlRequest_second.setTag(requestIndex_second);
            }
            if (null != urlRequest_third) {
                final Integer requestIndex_third = 3;
                urlRequest_third.setTag(requestIndex_third);
            }

            RequestBatch requestBatch = new RequestBatch();
            requestBatch.add(urlRequest_first);
            requestBatch.add(urlRequest_second);
            requestBatch.add(urlRequest_third);

            requestBatch.executeAsync();
        }
        else
        {
            // Without an open session, a new session becomes active and opens for publishing with
            // these permissions; nothing is uploaded on this call.
            List<String> permissions = new ArrayList<String>();
            permissions.add("email");
            permissions.add("user_birthday");
            permissions.add("user_about_me");
            permissions.add("publish_actions");

            Session session = new Session(MainActivity.getInstance());
            Session.setActiveSession(session);
            session.openForPublish(new Session.OpenRequest(MainActivity.getInstance()).setPermissions(permissions));
        }
    }

    /**
     * Callback interface with a single no-argument refresh method.
     */
    public interface Refreshable {
        void refresh();
    }
}
