/*
 * Displays a user's profile screen: the photo pager, the base information, the follow state and
 * the badge grid. onCreateView inflates the root view once and keeps it. It then either runs
 * setupViews, which decides whether this is the signed-in user's own profile and asks ApiClient
 * for the profile through photoLoadCallback, or it runs an enter transition onto the first-photo
 * view. Results come back through static helpers that take the fragment as a parameter and update
 * views through the shared AQuery `aq`, `photoAdapter` and `badgeLayout`. Those helpers need
 * onCreateView and setupViews to have run first.
 */
package com.galrolor.peepapp.Fragment;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.galrolor.peepapp.CustomView.GestureScrollView;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.Data.UserSummary;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.adapter.PhotoPagerAdapter2;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.dialogs.ProfileMenuDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Most state is package-private or reached through the static helpers below, which receive the
 * fragment as an argument and read and write its fields directly, so field values are shared
 * between instance code and those helpers.
 */
public class ProfileFragment extends ActionBarFragment implements ConfirmDialog.DialogListener
{
    /**
     * Written both by getInstance and by every onCreateView, so it holds the most recent fragment
     * that created a view, not necessarily the first one constructed.
     */
    private static volatile ProfileFragment sInstance;
    /**
     * Double-checked lazy creation: the unsynchronized read skips the lock once an instance
     * exists, and `volatile` makes a fully constructed fragment visible to other threads.
     */
    public static ProfileFragment getInstance()
    {
        if (ProfileFragment.sInstance == null) {
            synchronized(ProfileFragment.class) {
                // Checked again under the lock so two threads that both saw null do not create two
                // fragments.
                if (ProfileFragment.sInstance == null) {
                    ProfileFragment.sInstance = new ProfileFragment();
                }
            }
        }
        return ProfileFragment.sInstance;
    }

    ViewPager photoPager;
    UserInfo profile;
    boolean resumed;
    Context context;
    /**
     * Maps a language code to its display name. It is filled in setupViews from "name;code"
     * entries in R.array.language, so an entry "English;en" stores key "en" with value "English".
     */
    private HashMap<String, String> languageNames;
    /**
     * Action bar height in pixels, read in setupViews; it stays 0 until then, which makes
     * updateToolbar hide the toolbar at any positive scroll.
     */
    int actionbarHeight;
    int spare;
    int baseInfoHeight;
    /**
     * Set by scrollToBaseInfo before its smooth scroll and cleared on each fresh view creation.
     */
    boolean baseInfoScrolling;
    /**
     * Mirrors the last value passed to setLoading.
     */
    private boolean progressVisible;
    /**
     * Starts true; reloadPhotos clears it so a reload does not replay the fade-out of the
     * first-photo view in onPhotosLoaded.
     */
    boolean showFirstAnim;
    /**
     * Taken from BUNDLE_CATEGORY_SELECTED; it picks the transition path in onCreateView and the
     * posted categoryRunnable in showProfileLayout.
     */
    boolean categorySelected;
    /**
     * False until the first onCreateView returns; later calls reuse rootView and only refresh the
     * header from the cached profile.
     */
    private boolean hasCreatedView;
    /**
     * True when profileUserId equals the signed-in user's id, decided in setupViews. It selects
     * which click handlers and texts are used.
     */
    boolean isMyProfile;
    /**
     * Defaults to the signed-in user's id when there are no arguments or no BUNDLE_USERID.
     */
    long profileUserId;
    /**
     * Photo id sent with the first profile request; it defaults to 0, and reloadPhotos always
     * sends 0.
     */
    long photoId;
    /**
     * Zero-based pager position; photoCount is the number of loaded photos, and together they form
     * the "index+1/count" label.
     */
    int currentPhotoIndex;
    int photoCount;
    /**
     * Each animation is loaded twice from the same resource, so one copy can carry an
     * AnimationListener (the WithListener fields) while the other runs without callbacks.
     */
    private Animation followHeartbeatAnim;
    Animation followHeartbeatAnimWithListener;
    private Animation unfollowLeftAnim;
    Animation unfollowLeftAnimWithListener;
    private Animation unfollowRightAnim;
    Animation unfollowRightAnimWithListener;
    private ImageButton followButton;
    ImageView actionbarUnfollowLeftIcon;
    ImageView actionbarUnfollowRightIcon;
    AQuery aq;
    PhotoPagerAdapter2 photoAdapter;
    LinearLayout badgeLayout;
    /**
     * Badge summaries rendered by showBadges; null means showBadges does nothing.
     */
    ArrayList<UserSummary> badges;

    /**
     * profile starts as an empty UserInfo rather than null, so code such as addPraise and
     * getRandomEmptyBackground can read its fields before the server data arrives.
     */
    public ProfileFragment()
    {
        profile = new UserInfo();
        resumed = false;
        languageNames = new HashMap<String, String>();
        actionbarHeight = 0;
        spare = 0;
        baseInfoHeight = 0;
        baseInfoScrolling = false;
        progressVisible = false;
        showFirstAnim = true;
        categorySelected = false;
        hasCreatedView = false;
    }

    /**
     * Own profile uses the fixed "my badge" text; for anyone else the "#1" placeholder is replaced
     * by the profile's userName, e.g. a template "#1 got badges" with userName "sam01" gives
     * "sam01 got badges".
     */
    static void showBadgeDescription(ProfileFragment fragment) {
        String description = fragment.getString(R.string.profile_badge_description);
        String message = fragment.isMyProfile ? fragment.getString(R.string.profile_badge_description_mybadge)
                : description.replace("#1", fragment.profile.userName);
        AppUtils.showToast(fragment.context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Handles the photo list returned by the server. Nothing happens once the fragment is no
     * longer added, because the views and resources it touches belong to the host activity.
     */
    static void onPhotosLoaded(ProfileFragment fragment, Object result) {
        if (fragment.isAdded()) {
            // The result is treated as a raw ArrayList of photos; its size picks one of three
            // layouts: photos, own empty profile, or another user's empty profile.
            ArrayList list = (ArrayList) result;
            int size = list.size();
            if (size > 0) {
                PhotoPagerAdapter2 adapter = fragment.photoAdapter;
                if (list != null) {
                    // The adapter's count is kept equal to the list size by hand; the pager reads
                    // both.
                    adapter.photos = list;
                    adapter.count = adapter.photos.size();
                }
                adapter.notifyDataSetChanged();
                fragment.photoAdapter.notifyDataSetChanged();
                // Jumps without smooth scrolling to the first photo; the counter then shows "1/N",
                // e.g. "1/3" for three photos.
                fragment.photoPager.setCurrentItem(0, false);
                fragment.currentPhotoIndex = 0;
                fragment.photoCount = size;
                fragment.updatePhotoCounter(fragment.currentPhotoIndex);
                fragment.aq.id(R.id.RL_PROFILE_DEFAULT_LAYOUT).visibility(View.GONE);
                fragment.aq.id(R.id.RL_PROFILE_PHOTO_LAYOUT).visibility(View.VISIBLE);
                // The fade-out of the placeholder first-photo view runs only on the first load,
                // not after reloadPhotos.
                if (fragment.showFirstAnim) {
                    fragment.aq.id(R.id.IV_PROFILE_PHOTO_FIRST_VIEW)
                            .animate(R.anim.fadeout_for_trasnsition, new PhotoFirstViewAnimationListener(fragment));
                }
                // The two follow-up runnables are posted on rootView at 100 ms and 500 ms, so they
                // run in that order on the UI thread after this layout change.
                fragment.rootView.postDelayed(new ProfileButtonsRunnable(fragment), 100L);
                fragment.rootView.postDelayed(fragment.hintRunnable, 500L);
            } else if (AppUtils.getUserInfo().userId == fragment.profileUserId) {
                fragment.aq.id(R.id.RL_PROFILE_DEFAULT_LAYOUT).visibility(View.VISIBLE);
                fragment.aq.id(R.id.RL_PROFILE_PHOTO_LAYOUT).visibility(View.GONE);
            } else {
                // Another user with no photos: the default layout shows a background chosen by
                // userId and the "empty" text, and the post-photo controls are hidden.
                fragment.aq.id(R.id.RL_PROFILE_DEFAULT_LAYOUT).visibility(View.VISIBLE);
                fragment.aq.id(R.id.IV_PROFILE_POST_PHOTO_BG).image(fragment.getRandomEmptyBackground());
                fragment.aq.id(R.id.IV_POST_A_PHOTO).visibility(View.GONE);
                fragment.aq.id(R.id.TV_POST_A_PHOTO).text(R.string.profile_picture_empty_txt);
                fragment.aq.id(R.id.TV_POST_A_PHOTO_TXT2).visibility(View.GONE);
                fragment.aq.id(R.id.RL_PROFILE_PHOTO_LAYOUT).visibility(View.GONE);
            }
            // The action bar chat button is visible and wired only when at least one photo exists.
            if (list.size() > 0) {
                fragment.rootView.findViewById(R.id.IB_ACTIONBAR_CHAT).setVisibility(View.VISIBLE);
                fragment.rootView.findViewById(R.id.IB_ACTIONBAR_CHAT).setOnClickListener(fragment.chatClick);
            } else {
                fragment.rootView.findViewById(R.id.IB_ACTIONBAR_CHAT).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets code outside this class reach the private updatePhotoCounter.
     */
    static void showPhotoCounter(ProfileFragment fragment, int index) {
        fragment.updatePhotoCounter(index);
    }

    /**
     * Fills the profile views from `info`; a null `info` leaves every view unchanged.
     */
    static void bindProfile(ProfileFragment fragment, UserInfo info) {
        if (info != null) {
            // The photo URL is IMAGE_SERVER plus getImagePath(path, 2). Any path containing
            // "male.png" is first rewritten with "male_gray.", so "female.png" also becomes
            // "female_gray.png".
            if (!AppUtils.isEmpty(info.photoPath)) {
                String imagePath = info.photoPath;
                String url = AppUtils.IMAGE_SERVER + AppUtils.getImagePath(info.photoPath.contains("male.png")
                        ? info.photoPath.replace("male.", "male_gray.") : imagePath, 2);
                // Loads through AQuery with profile_empty_2 as the fallback drawable.
                fragment.aq.id(R.id.IV_PROFILE_PROFILE_PHOTO).image(url, true, true, 0, R.drawable.profile_empty_2);
            }
            fragment.aq.id(R.id.TV_PROFILE_SIMPLE_INFO).text(info.userName);
            fragment.aq.id(R.id.TV_PROFILE_SIMPLE_INFO_2).text(fragment.getUserSummary(info, false));
            // On the own profile an empty bio shows the editable prompt in the lighter b0b0b0
            // color, while a real bio uses 8b8b8b.
            if (fragment.isMyProfile) {
                if (info.bio != null && info.bio.length() > 0) {
                    fragment.aq.id(R.id.TV_PROFILE_SELF_INTRO).text(info.bio);
                    fragment.aq.id(R.id.TV_PROFILE_SELF_INTRO).textColor(AppUtils.getContext().getResources().getColor(R.color.color_8b8b8b));
                } else {
                    fragment.aq.id(R.id.TV_PROFILE_SELF_INTRO)
                            .text(fragment.getResources().getString(R.string.profile_self_intro));
                    fragment.aq.id(R.id.TV_PROFILE_SELF_INTRO).textColor(AppUtils.getContext().getResources().getColor(R.color.color_b0b0b0));
                }
                fragment.aq.id(R.id.TV_PROFILE_FOLLOWER_COUNT).text("" + info.followerCount);
                fragment.aq.id(R.id.TV_PROFILE_FOLLOWER_COUNT_FAKE).text("" + info.followerCount);
            } else {
                // On another user's profile an empty bio falls back to info.bioText in the same
                // darker color as a real bio.
                if (info.bio != null && info.bio.length() > 0) {
                    fragment.aq.id(R.id.TV_PROFILE_SELF_INTRO).text(info.bio);
                    fragment.aq.id(R.id.TV_PROFILE_SELF_INTRO).textColor(AppUtils.getContext().getResources().getColor(R.color.color_8b8b8b));
                } else {
                    fragment.aq.id(R.id.TV_PROFILE_SELF_INTRO).text(info.bioText);
                    fragment.aq.id(R.id.TV_PROFILE_SELF_INTRO).textColor(AppUtils.getContext().getResources().getColor(R.color.color_8b8b8b));
                }
                // The follower heart reflects info.follow: selected when following.
                fragment.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON)
                        .image(info.follow ? R.drawable.profile_like_select : R.drawable.profile_like);
                fragment.aq.id(R.id.TV_PROFILE_FOLLOWER_COUNT).text("" + info.followerCount);
                fragment.aq.id(R.id.TV_PROFILE_FOLLOWER_COUNT_FAKE).text("" + info.followerCount);
                // The gift button text uses fragment.profile's userName, not the `info` argument.
                SpannableString sendBadgeText = AppUtils.getGiftButtonText(fragment.context, fragment.profile.userName);
                fragment.aq.id(R.id.TV_PROFILE_SEND_BADEGE).text(sendBadgeText);
            }
            // The praise count is read from fragment.profile, so it shows the cached profile's
            // badgeCount rather than info's.
            fragment.aq.id(R.id.TV_PROFILE_PRAISE_COUNT).text("" + fragment.profile.badgeCount);
            // The age line is set only for a non-empty age; height, body type and purpose are
            // always written.
            if (info.age != null && info.age.length() > 0) {
                fragment.aq.id(R.id.TV_PROFILE_AGE)
                        .text(fragment.buildColoredText(R.string.profile_summary_age, info.age));
            }
            fragment.aq.id(R.id.TV_PROFILE_HEIGHT)
                    .text(fragment.buildColoredText(R.string.profile_summary_height,
                    AppUtils.getArrayItem(fragment.context, R.array.height, info.heightType)));
            String bodyType = AppUtils.getArrayItem(fragment.context, R.array.body_type, info.bodyType);
            // By operator precedence the curvy text is used only when gender is 2 and bodyType is
            // 0 or 4. For example gender 2 with bodyType 4 gives the curvy string, and gender 1
            // with bodyType 4 gives array item 4.
            String bodyTypeText = info.bodyType != 0 && info.bodyType != 4 || fragment.profile.gender != 2 ? bodyType
                    : fragment.getResources().getString(R.string.detail_info_body_type_curvy);
            fragment.aq.id(R.id.TV_PROFILE_BODY_TYPE)
                    .text(fragment.buildColoredText(R.string.profile_summary_body_type, bodyTypeText));
            fragment.aq.id(R.id.TV_PROFILE_PURPOSE)
                    .text(fragment.buildColoredText(R.string.profile_summary_purpose,
                    AppUtils.getArrayItem(fragment.context, R.array.purpose, info.purposeType)));
            // The language line is built from the code list in info.language, e.g. "en;ko" becomes
            // two display names joined by ", ".
            SpannableString languages = fragment.buildColoredText(R.string.profile_summary_language,
                    fragment.formatLanguages(info.language));
            fragment.aq.id(R.id.TV_PROFILE_ISPEAK).text(languages);
            // Admin tools are shown only on other users' profiles
            if (AppUtils.getUserInfo().hasValidLevel() && AppUtils.getUserInfo().userId != fragment.profileUserId) {
                // These controls also require the signed-in user to pass hasValidLevel.
                fragment.aq.id(R.id.TV_PROFILE_ADMIN_FUNC_BIO_RESET).visibility(View.VISIBLE)
                        .clicked(new ResetBioClickListener(fragment));
                fragment.aq.id(R.id.IBTN_PROFILE_ADMIN_FUNCTION).visibility(View.VISIBLE)
                        .clicked(new ReportDialogClickListener(fragment));
                fragment.aq.id(R.id.TV_PROFILE_SIMPLE_INFO_2).clicked(new GenderToggleClickListener(fragment));
            }
        }
    }

    /**
     * Updates the model and the heart icon, then starts the icon animation.
     */
    static void setFollowing(ProfileFragment fragment, boolean following) {
        fragment.profile.follow = following;
        fragment.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON)
                .image(following ? R.drawable.profile_like_select : R.drawable.profile_like);
        // When unfollowing, the left and right halves are made visible so the break animation can
        // show them; when following they are hidden.
        if (following) {
            fragment.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON_FOR_ANI_LEFT).visibility(View.GONE);
            fragment.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON_FOR_ANI_RIGHT).visibility(View.GONE);
        } else {
            fragment.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON_FOR_ANI_LEFT).visibility(View.VISIBLE);
            fragment.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON_FOR_ANI_RIGHT).visibility(View.VISIBLE);
        }
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the UI thread, for the worker thread to post back to it.
        Handler handler = new Handler();
        new Thread(new FollowerIconAnimationRunnable(fragment, handler, following)).start();
    }

    /**
     * With a selected category the layout work is left to categoryRunnable; otherwise the title
     * becomes the user name and the sections that setupViews hid are revealed.
     */
    static void showProfileLayout(ProfileFragment fragment) {
        if (fragment.categorySelected) {
            fragment.rootView.post(fragment.categoryRunnable);
        } else {
            fragment.showProfileHeader(fragment.getUserSummary(fragment.profile, true).toString());
            fragment.aq.id(R.id.RL_PROFILE_BASEINFO_LAYOUT).visibility(View.VISIBLE);
            fragment.aq.id(R.id.RL_FOLLOWER_LAYOUT).visibility(View.VISIBLE);
        }
    }

    /**
     * Fills the badge area in rows of five; without expansion it stops after twenty badges and shows a "more" button.
     */
    static void showBadges(ProfileFragment fragment) {
        // A null list renders nothing, and an empty list adds no rows.
        if (fragment.badges != null) {
            // badgeIndex counts badges placed across all rows; its value modulo 5 picks the slot
            // in the current row.
            fragment.badgeIndex = 0;
            int size = fragment.badges.size();
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            LayoutInflater inflater = (LayoutInflater) fragment.context.getSystemService("layout_inflater");
            LinearLayout row = fragment.createBadgeRow(inflater);
            for (UserSummary badge : fragment.badges) {
                ImageView badgeView = (ImageView) row.getChildAt(fragment.badgeIndex % 5);
                // A badge with entryId 0 leaves its slot without a loaded image.
                if (badge.entryId != 0) {
                    String url = AppUtils.IMAGE_SERVER + AppUtils.getBadgeImagePath(badge.entryId);
                    // dontTransform keeps Glide from cropping or scaling the badge bitmap; the
                    // placeholder shows while loading.
                    Glide.with(fragment).load(url).placeholder(R.drawable.badge_opacity_1).dontTransform().into(badgeView);
                }
                fragment.badgeIndex++;
                // Keeps filling the current row until five slots are used or the last badge is
                // placed. With 7 badges, row one is added at index 5 and row two, holding two
                // badges, at index 7.
                if (fragment.badgeIndex % 5 != 0 && size != fragment.badgeIndex) {
                    continue;
                }
                // This check is reached only at row boundaries, and 20 is a multiple of 5, so the
                // cap triggers exactly at the end of the fourth row. With 23 badges, three are
                // left out.
                if (!fragment.badgesExpanded && fragment.badgeIndex == 20) {
                    // The capped row swaps its sixth image for the "more" control and stops
                    // rendering.
                    ImageView moreView = (ImageView) row.findViewById(R.id.IV_BADGEITEM_MORE);
                    row.findViewById(R.id.IV_BADGEITEM_MORE_RIPPLE).setVisibility(View.VISIBLE);
                    row.findViewById(R.id.IV_BADGEITEM_IMAGE6).setVisibility(View.GONE);
                    moreView.setOnClickListener(new AvatarClickListener(fragment, moreView));
                    moreView.setVisibility(View.VISIBLE);
                    // Each row gets match_parent width (-1) and wrap_content height (-2).
                    fragment.badgeLayout.addView(row, new RelativeLayout.LayoutParams(-1, -2));
                    return;
                }
                fragment.badgeLayout.addView(row, new RelativeLayout.LayoutParams(-1, -2));
                // A fresh row receives the next five badges.
                row = fragment.createBadgeRow(inflater);
            }
        }
    }

    /**
     * Flags the scroll as programmatic, then smooth-scrolls so the base-info anchor is at the top.
     */
    static void scrollToBaseInfo(ProfileFragment fragment) {
        fragment.baseInfoScrolling = true;
        // getTop is the anchor's position within its parent.
        int top = fragment.aq.id(R.id.RL_PROFILE_BASEINFO_LAYOUT_TOP).getView().getTop();
        ((GestureScrollView) fragment.aq.id(R.id.SV_PHOTO_LAYOUT).getView()).smoothScrollTo(0, top);
    }

    static void hideLoading(ProfileFragment fragment) {
        fragment.setLoading(false);
    }

    /**
     * Jumps without animation so the praise title sits at the scroll view's top edge.
     */
    static void scrollToPraiseTitle(ProfileFragment fragment) {
        Rect rect = new Rect();
        Point offset = new Point();
        // The offset receives the scroll view's global position, which is then subtracted from the
        // title's window position.
        fragment.aq.id(R.id.SV_PHOTO_LAYOUT).getView().getGlobalVisibleRect(rect, offset);
        int[] location = new int[2];
        fragment.aq.id(R.id.TV_PROFILE_PRAISE_TITLE).getView().getLocationInWindow(location);
        // Example: title at window y 1400 and scroll view offset y 200 gives scrollY 1200.
        fragment.aq.id(R.id.SV_PHOTO_LAYOUT).getView().setScrollY(location[1] - offset.y);
    }
    
    /**
     * The host activity must implement AdapterCallback; otherwise attaching fails with a
     * ClassCastException carrying the activity's name.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            this.adapterCallback = (AdapterCallback)activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
        }
    }
    
    /**
     * Only the dialog with this tag triggers an action; positive clicks from any other tagged
     * dialog are ignored here.
     */
    @Override
    public final void onPositive(final ConfirmDialog dialog) {
        if (dialog.getTag().equals("DIALOG_NEED_UPLOAD_PHOPTO")) {
            this.adapterCallback.notifyItemAction(102, 106, "0");
        }
    }
    
    @Override
    public final void onNegative(final ConfirmDialog dialog) {
        dialog.dismiss();
    }
    
    @Override
    public final void onNeutral() {
    }
    
    /**
     * Needs an attached activity, since getActivity() is dereferenced immediately.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final long userId = Preferences.getLong("PREFERENCE_USERINFO_ID", this.getActivity().getApplicationContext());
        this.tracker = ((PeepApplication)this.getActivity().getApplication()).getTracker();
        // A stored user id of 0 selects the "T_PROFILE" screen name instead of "PROFILE"; "&cd" is
        // the analytics screen-name parameter.
        if (userId == 0L) {
            this.tracker.set("&cd", "T_PROFILE");
        }
        else {
            this.tracker.set("&cd", "PROFILE");
        }
        // One screen-view hit is sent per fragment creation, not per view creation.
        this.tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * The root view and its setup survive view destruction because rootView is kept, so the branch
     * below runs only once per fragment.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        if (this != null) {
            // Each view creation makes this fragment the one getInstance returns.
            ProfileFragment.sInstance = this;
        }
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.layout_profile, container, false);
            this.aq = new AQuery(this.getActivity(), this.rootView);
            this.baseInfoScrolling = false;
            final Bundle args = this.getArguments();
            // Without the category flag the normal path shows the loading overlay and runs
            // setupViews.
            if (args == null || !args.getBoolean("BUNDLE_CATEGORY_SELECTED", false)) {
                this.categorySelected = false;
                this.setLoading(true);
                this.setupViews();
            }
            else {
                // In the category path setupViews is not called here.
                this.categorySelected = true;
                // Enter transition onto the first photo view
                final com.a.a.b.d builder = com.a.a.b.d.a(this);
                // The target view and the 260 ms duration are stored on the builder and read back
                // into locals below.
                builder.e = this.rootView.findViewById(R.id.IV_PROFILE_PHOTO_FIRST_VIEW);
                builder.d = 260;
                final Context context = builder.e.getContext();
                final Bundle transitionArgs = builder.c == null ? builder.b.getArguments() : builder.c.getArguments();
                final View view = builder.e;
                final int duration = builder.d;
                final TimeInterpolator interpolator = com.a.a.b.d.a;
                final com.a.a.a.e entity = new com.a.a.a.e(context, transitionArgs);
                // A bitmap is applied only when the entity carries a path string.
                if (entity.e != null) {
                    final String s = entity.e;
                    Bitmap contentBitmap;
                    // A bitmap already held statically is used once and the holder is cleared;
                    // otherwise the bitmap is decoded from the path.
                    if (com.a.a.a.b.a != null && (contentBitmap = com.a.a.a.b.a.get()) != null) {
                        com.a.a.a.b.a.clear();
                    }
                    else {
                        contentBitmap = BitmapFactory.decodeFile(s);
                    }
                    // ImageViews get the bitmap directly, and other views get it as a background.
                    // setBackground is used above API 16, and the older setBackgroundDrawable is
                    // used otherwise.
                    if (view instanceof ImageView) {
                        ((ImageView)view).setImageBitmap(contentBitmap);
                    }
                    else if (Build.VERSION.SDK_INT > 16) {
                        view.setBackground(new BitmapDrawable(view.getResources(), contentBitmap));
                    }
                    else {
                        view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), contentBitmap));
                    }
                }
                // The move data carries the same view and duration used above.
                final com.a.a.a.a_2 moveData = new com.a.a.a.a_2();
                moveData.f = view;
                moveData.e = duration;
                // The pre-draw listener is added only on a fresh start, so a restored fragment
                // does not replay the enter animation.
                if (savedInstanceState == null) {
                    view.getViewTreeObserver().addOnPreDrawListener(new com.a.a.a.c(view, moveData, entity, interpolator));
                }
                final com.a.a.b.a_2 exitTransition;
                if (builder.c == null) {
                    exitTransition = new com.a.a.b.a_2(builder.b, moveData);
                }
                else {
                    exitTransition = new com.a.a.b.a_2(builder.c, moveData);
                }
                // The view must hold focus in touch mode for the key listener attached next to
                // receive key events.
                final View focusView = exitTransition.a.f;
                focusView.setFocusableInTouchMode(true);
                focusView.requestFocus();
                focusView.setOnKeyListener(new com.a.a.b.b(exitTransition));
                // Matches the 260 ms duration so the first-photo view is handled after the
                // transition ends; onDestroyView cancels it if still pending.
                this.rootView.postDelayed(this.hideFirstViewRunnable, 260L);
            }
        }
        // On a repeated view creation the header is rebuilt from the cached profile once a
        // userName is known.
        if (this.hasCreatedView && this.profile != null && this.profile.userName != null) {
            this.showProfileHeader(this.getUserSummary(this.profile, true).toString());
        }
        this.hasCreatedView = true;
        return this.rootView;
    }
    
    /**
     * Field initializers like this one run during construction, so every listener and runnable
     * below holds this fragment.
     */
    Runnable hideFirstViewRunnable = new ProfileUpdateRunnable(this);

    @Override
    public void onDestroyView() {
        if (this.rootView != null) {
            // Cancels the pending hideFirstViewRunnable so it does not run against a destroyed
            // view.
            this.rootView.removeCallbacks(hideFirstViewRunnable);
        }
        super.onDestroyView();
    }

    /**
     * Initializes views
     */
    final void setupViews() {
        // Does nothing without an activity or after detaching.
        if (this.getActivity() != null && !this.isDetached()) {
            // The application context is stored, so views and animations here do not depend on the
            // activity context.
            this.context = this.getActivity().getApplicationContext();
            this.followButton = (ImageButton)this.rootView.findViewById(R.id.IB_ACTIONBAR_FOLLOW);
            this.actionbarUnfollowLeftIcon = (ImageView)this.rootView.findViewById(R.id.IV_ACTIONBAR_UNFOLLOWER_FOR_ANI_LEFT);
            this.actionbarUnfollowRightIcon = (ImageView)this.rootView.findViewById(R.id.IV_ACTIONBAR_UNFOLLOWER_FOR_ANI_RIGHT);
            this.actionbarHeight = this.getResources().getDimensionPixelSize(R.dimen.actionbar_height);
            this.followHeartbeatAnimWithListener = AnimationUtils.loadAnimation(this.context, R.anim.twin_heartbeat_folllow);
            this.followHeartbeatAnimWithListener.setAnimationListener(this.followAnimListener);
            this.followHeartbeatAnim = AnimationUtils.loadAnimation(this.context, R.anim.twin_heartbeat_folllow);
            this.unfollowLeftAnimWithListener = AnimationUtils.loadAnimation(this.context, R.anim.twin_heratbreak_unfolllow_left);
            this.unfollowLeftAnimWithListener.setAnimationListener(this.unfollowAnimListener);
            this.unfollowLeftAnim = AnimationUtils.loadAnimation(this.context, R.anim.twin_heratbreak_unfolllow_left);
            this.unfollowRightAnimWithListener = AnimationUtils.loadAnimation(this.context, R.anim.twin_heratbreak_unfolllow_right);
            this.unfollowRightAnim = AnimationUtils.loadAnimation(this.context, R.anim.twin_heratbreak_unfolllow_right);
            this.photoPager = (ViewPager)this.aq.id(R.id.VP_PROFILE_PHOTO).getView();
            // The adapter is created and attached once; later calls keep the existing pager state
            // and listener.
            if (this.photoAdapter == null) {
                this.photoAdapter = new PhotoPagerAdapter2(this.context);
                this.photoPager.setAdapter(this.photoAdapter);
                this.photoAdapter.callback = this.adapterCallback;
                this.photoPager.setOnPageChangeListener(this.pageChangeListener);
            }
            final UserInfo me = AppUtils.getUserInfo();
            final Bundle args = this.getArguments();
            if (args == null) {
                this.profileUserId = me.userId;
            }
            else {
                // Arguments without the keys fall back to the signed-in user's id and photo id 0.
                this.profileUserId = args.getLong("BUNDLE_USERID", me.userId);
                this.photoId = args.getLong("BUNDLE_PHOTOID", 0L);
            }
            // Own profile: photo, edit, post-photo and praise-icon handlers are enabled and the
            // send-badge row is hidden.
            if (me.userId == this.profileUserId) {
                this.isMyProfile = true;
                this.aq.id(R.id.IV_PROFILE_PROFILE_PHOTO).clicked(this.profilePhotoClick);
                this.aq.id(R.id.LL_PROFILE_EDIT_PROFILE).visibility(View.VISIBLE).clicked(this.editProfileClick);
                this.aq.id(R.id.IV_POST_A_PHOTO).clicked(this.postPhotoClick);
                this.aq.id(R.id.LL_PROFILE_PRAISE_ICON).clicked(this.praiseIconClick);
                this.aq.id(R.id.LL_PROFILE_SEND_BADEGE).visibility(View.GONE);
            }
            else {
                // Another user's profile: chat and send-badge entries are shown, and both the
                // praise icon and the send-badge row use praiseClick.
                this.isMyProfile = false;
                this.aq.id(R.id.IV_PROFILE_PROFILE_PHOTO).clickable(false);
                this.aq.id(R.id.LL_PROFILE_MOVE_CHAT).visibility(View.VISIBLE);
                this.aq.id(R.id.LL_PROFILE_MOVE_CHAT).clicked(this.moveChatClick);
                this.aq.id(R.id.LL_PROFILE_EDIT_PROFILE).visibility(View.GONE);
                this.aq.id(R.id.LL_PROFILE_PRAISE_ICON).clicked(this.praiseClick);
                this.aq.id(R.id.LL_PROFILE_SEND_BADEGE).visibility(View.VISIBLE);
                this.aq.id(R.id.LL_PROFILE_SEND_BADEGE).clicked(this.praiseClick);
            }
            // The information sections start hidden until the profile arrives; showProfileLayout
            // reveals the first two.
            this.aq.id(R.id.RL_PROFILE_BASEINFO_LAYOUT).visibility(View.GONE);
            this.aq.id(R.id.RL_FOLLOWER_LAYOUT).visibility(View.GONE);
            this.aq.id(R.id.RL_PROFILE_DEFAULT_LAYOUT).visibility(View.GONE);
            this.aq.id(R.id.RL_PROFILE_PHOTO_LAYOUT).visibility(View.VISIBLE);
            this.aq.id(R.id.LL_PROFILE_FOLLOWER).clicked(this.followerClick);
            this.aq.id(R.id.IBTN_PROFILE_PHOTO_REPORT).clicked(this.reportClick);
            // Asynchronous request; its results reach this fragment through photoLoadCallback.
            ApiClient.getInstance().getProfileInfo(this.profileUserId, me.userId, this.photoId, this.photoLoadCallback);
            this.badgeLayout = (LinearLayout)this.aq.id(R.id.LL_PROFILE_BADGE_LAYOUT).getView();
            this.getActivity().runOnUiThread(new AboutMeTopRunnable(this));
            final String[] arrayLanguage = this.getResources().getStringArray(R.array.language);
            int index = 0;
            // Only entries containing ";" are stored, with the part after the first ";" as key and
            // the part before it as value.
            while (index < arrayLanguage.length) {
                String elem = arrayLanguage[index];
                if (elem != null && elem.contains(";")) {
                    final String[] split2 = elem.split(";");
                    this.languageNames.put(split2[1], split2[0]);
                }
                ++index;
            }
            // Scroll gestures and scroll positions are reported to the two listener fields.
            final GestureScrollView scrollView = (GestureScrollView)this.aq.id(R.id.SV_PHOTO_LAYOUT).getView();
            scrollView.setOnGestureListener(this.gestureListener);
            scrollView.setOnScrollViewListener(this.scrollViewListener);
        }
    }
    
	/**
	 * Joins the display names of ";"-separated codes with ", ". Names for unknown codes are empty
	 * and skipped. Example "xx;en;ko" with xx unknown: "" then "English" then "English, Korean".
	 * Null gives "".
	 */
	private String formatLanguages(final String languages) {
        String s = "";
        if (languages != null) {
            if (languages.contains(";")) {
                final String[] split = languages.split(";");
                for (int length = split.length, temp = 0; length > temp; ++temp) {
                    final String languageName = this.languageName(split[temp]);
                    if (s.length() > 0) {
                        if (languageName.length() > 0) {
                            s = s.concat(", ").concat(languageName);
                        }
                    }
                    else {
                        s = s.concat(languageName);
                    }
                }
            }
            else if (languages.length() > 0) {
                // A single code without ";" maps directly, and an empty string stays "".
                s = this.languageName(languages);
            }
        }
        return s;
    }
    
    /**
     * Returns the first word of the mapped name, or the first two words for codes containing "zh".
     * Unknown or null codes give "".
     */
    private String languageName(final String language) {
        String languageName = "";
        if (language != null && this.languageNames != null) {
            final String s = this.languageNames.get(language);
            if (s != null) {
                final String[] split = s.split(" ");
                final String languageName2 = split[0];
                // For "zh" codes the mapped name is expected to have at least two space-separated
                // words.
                if (language.contains("zh")) {
                    languageName = languageName2 + " " + split[1];
                }
                else {
                    languageName = languageName2;
                }
            }
        }
        return languageName;
    }

	/**
	 * Shows or hides the overlay and its progress bar together; aq must already exist.
	 */
	private void setLoading(final boolean loading) {
        this.progressVisible = loading;
        this.aq.id(R.id.RL_MATCH_PROGRESS).visibility(loading ? View.VISIBLE : View.GONE);
        this.aq.id(R.id.PB_MATCH_PROGRESS).visibility(!loading ? View.GONE : View.VISIBLE);
    }
    
	final void showProfileHeader(final String title) {
        // The toolbar mode is chosen by comparing the signed-in user's id with profileUserId, not
        // by isMyProfile.
        this.setupToolbar(AppUtils.getUserInfo().userId != this.profileUserId ? 100000 : 100019,
                ContentTypes.ContentType.Profile, title);
        // Only the own profile gets the action bar photo button, wired to the same handler as the
        // post-photo view.
        if (this.isMyProfile) {
            this.rootView.findViewById(R.id.IB_ACTIONBAR_PHOTO).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.IB_ACTIONBAR_PHOTO).setOnClickListener(this.postPhotoClick);
        }
        // Back and menu buttons switch to the white variants for this header.
        this.rootView.findViewById(R.id.IB_ACTIONBAR_BACK)
                .setBackgroundResource(R.drawable.actionbar_menu_arrow_back_white);
        ((ImageButton)this.rootView.findViewById(R.id.IB_ACTIONBAR_CHAT))
                .setBackgroundResource(R.drawable.actionbar_menu_dot3_white);
    }
    
	private SpannableString buildColoredText(final int tempResId, final String originalText) {
        // Replaces the "#1" placeholder, then colors the last occurrence of the inserted text. For
        // a template "Age: #1" with "25" the result is "Age: 25" with characters 5 to 7 colored.
        final String replace = this.getString(tempResId).replace("#1", originalText);
        final SpannableString spannable = new SpannableString(replace);
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; originalText must be non-null for replace
        // and lastIndexOf.
        spannable.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.profile_aboutme_dark_green)), replace.lastIndexOf(originalText), replace.lastIndexOf(originalText) + originalText.length(), 33);
        return spannable;
    }
    
	/**
	 * Returns the StringBuilder itself as the CharSequence; callers needing a String call
	 * toString.
	 */
	public final CharSequence getUserSummary(final UserInfo info, final boolean isOnlyUserName) {
        final StringBuilder sb = new StringBuilder();
        if (isOnlyUserName) {
            sb.append(info.userName);
        }
        else {
            sb.append(info.age);
            sb.append(", ");
            // Gender 1 gives the male label and every other value the female one, e.g. age "25"
            // with gender 1 gives "25, " plus the male label.
            if (1 == info.gender) {
                sb.append(this.getString(R.string.profile_gender_male));
            }
            else {
                sb.append(this.getString(R.string.profile_gender_female));
            }
        }
        return sb;
    }
    
	final Bitmap getRandomEmptyBackground() {
        final TypedArray obtainTypedArray = this.context.getResources().obtainTypedArray(R.array.profile_empty_bg);
        int n;
        // Only a positive userId gives a fixed choice. For example, with 5 backgrounds userId 12
        // picks index 2.
        if(this.profile != null && this.profile.userId > 0L) {
            try {
                // The modulo is taken on the full userId before the cast, so the index stays
                // within range. Same userId always picks the same background.
                n = (int)(this.profile.userId % obtainTypedArray.length());
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
                n = new Random().nextInt(obtainTypedArray.length());
            }
        }
        else {
            // Without a usable userId a random background is picked on each call.
            n = new Random().nextInt(obtainTypedArray.length());
        }
        // Decodes the chosen drawable resource into a new Bitmap on every call.
        return BitmapFactory.decodeResource(this.getResources(), obtainTypedArray.getResourceId(n, -1));
    }

    /**
     * Restores the full heart and hides the two halves, so an interrupted break animation does not
     * leave them showing.
     */
    @Override
    public void onResume() {
        this.resumed = false;
        this.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON).visibility(View.VISIBLE);
        this.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON_FOR_ANI_LEFT).visibility(View.GONE);
        this.aq.id(R.id.IV_PROFILE_FOLLOWER_ICON_FOR_ANI_RIGHT).visibility(View.GONE);
        super.onResume();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    ViewPager.OnPageChangeListener pageChangeListener = new PhotoPageChangeListener(this);

    /**
     * Converts the zero-based index for display, e.g. index 2 with 5 photos shows "3/5".
     */
    private void updatePhotoCounter(final int index) {
        this.aq.id(R.id.IBTN_PROFILE_PHOTO_COUNT).text(index + 1 + "/" + this.photoCount);
    }

	Runnable hintRunnable = new PhotoListRefreshRunnable(this);

	/**
	 * Shared by setupViews and reloadPhotos for every profile request.
	 */
	private ApiClient.ResultCallback photoLoadCallback = new UserInfoCallback(this);

    GestureDetector.OnGestureListener gestureListener = new ProfileGestureListener(this);

	float scrollRatio = 0.0F;
    /**
     * Created during construction, so it is bound to the Looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler();
    /**
     * Re-requests the profile with photo id 0, and the results return through the same callback.
     */
    public final void reloadPhotos() {
        // Cleared first so onPhotosLoaded skips the first-view fade on this reload.
        this.showFirstAnim = false;
        ApiClient.getInstance().getProfileInfo(this.profileUserId, AppUtils.getUserInfo().userId, 0L, this.photoLoadCallback);
    }
    Runnable idleRunnable = new ScrollCheckRunnable(this);

    GestureScrollView.OnScrollViewListener scrollViewListener = new ScrollEventListener(this);
    /**
     * Tracks the toolbar's current state so updateToolbar animates only on a change.
     */
    boolean toolbarVisible = true;

    Animation.AnimationListener simpleInfoAnimListener = new SimpleInfoAnimationListener(this);

    Animation.AnimationListener followAnimListener = new AnimationResetListener(this);

    Animation.AnimationListener unfollowAnimListener = new FollowerIconAnimationListener(this);
    ApiClient.ResultCallback followCallback = new GenderChangeCallback(this);

    /**
     * Clears the rendered badges, requests a fresh badge list, and bumps the displayed praise
     * count right away without waiting for the server.
     */
    public final void addPraise() {
        final long id = this.profileUserId;
        if (this.badgeLayout != null && this.badgeLayout.getChildCount() > 0) {
            this.badgeLayout.removeAllViews();
        }
        ApiClient.getInstance().getBadgeList(id, -1L, new PhotoListCallback(this));
        // The local count is incremented immediately, so it can differ from the server until the
        // profile is loaded again.
        ++this.profile.badgeCount;
        this.aq.id(R.id.TV_PROFILE_PRAISE_COUNT).text("" + this.profile.badgeCount);
    }

    ApiClient.ResultCallback unfollowCallback = new ProfilePhotoCallback(this);

    Runnable categoryRunnable = new ProfileAnimationRunnable(this);

    ApiClient.ResultCallback praiseCallback = new FollowerStateCallback(this);

    /**
     * Own profiles bind praiseIconClick to the praise icon. Other profiles bind this listener to
     * both the praise icon and the send-badge row.
     */
    private View.OnClickListener praiseClick = new SignInGatedClickListener(this);

	private View.OnClickListener profilePhotoClick = new GenderChangeClickListener(this);

	private View.OnClickListener postPhotoClick = new ProfileActionClickListener(this);
    private View.OnClickListener moreClick = new ProfileActionNoAuthClickListener(this);
    private View.OnClickListener editProfileClick = new ProfileLikeClickListener(this);
    private View.OnClickListener extraClick = new MenuNotImplementedClickListener(this);
    private View.OnClickListener mainClick = new NextPhotoClickListener(this);
    private View.OnClickListener secondaryClick = new PreviousPhotoClickListener(this);
    View.OnClickListener chatClick = new PhotoInfoClickListener(this);
    private View.OnClickListener reportClick = new PhotoReportClickListener(this);

	private View.OnClickListener blockClick = new EmptyClickListener(this);

    private View.OnClickListener praiseIconClick = new RefreshClickListener(this);

    private View.OnClickListener followerClick = new FollowToggleClickListener(this);

    private View.OnClickListener moveChatClick = new UnfollowClickListener(this);
    ProfileMenuDialog.DeleteCallback photoUploadListener = new ReloadCallback(this);

    /**
     * While false, showBadges stops after twenty badges and adds the "more" control.
     */
    boolean badgesExpanded = false;
    /**
     * Shared running counter reset by each showBadges call.
     */
    int badgeIndex = 0;
    View.OnClickListener badgeClick = new ThrottledClickListener(this);

	/**
	 * Inflates a badge row with no parent; showBadges supplies layout params when adding it.
	 */
	private LinearLayout createBadgeRow(final LayoutInflater layoutInflater) {
        final LinearLayout linearLayout = (LinearLayout)layoutInflater.inflate(R.layout.item_badge_profile, null, false);
        // The background badge layout must have a child at every index where the row has an
        // ImageView, because both get badgeClick.
        final LinearLayout linearLayout2 = (LinearLayout)this.rootView.findViewById(R.id.LL_PROFILE_BADGE_LAYOUT_BG);
        final int childCount = linearLayout.getChildCount();
        int cnt = 0;
        while (cnt < childCount) {
            final View child = linearLayout.getChildAt(cnt);
            final View child2 = linearLayout2.getChildAt(cnt);
            if (child instanceof ImageView) {
                child.setOnClickListener(this.badgeClick);
                child2.setOnClickListener(this.badgeClick);
            }
            ++cnt;
        }
        return linearLayout;
    }

    /**
     * Slides the toolbar out once scrolled past its height and back in near the top.
     */
    static void updateToolbar(ProfileFragment fragment, int scrollY) {
        // Hides once past two action bar heights; shows again only at the very top or within one
        // height. The gap stops toggling near the boundary.
        if (scrollY > fragment.actionbarHeight * 2 && fragment.toolbarVisible) {
            // Slides the toolbar up by one action bar height, accelerating out. For example, with
            // a height of 48 the hide happens once scrollY passes 96.
            fragment.toolbarVisible = false;
            fragment.rootView.findViewById(R.id.layout_toolbar).animate().translationY(-fragment.actionbarHeight)
                    .setInterpolator(new AccelerateInterpolator(1.0F));
        } else if (scrollY == 0 || scrollY <= fragment.actionbarHeight && !fragment.toolbarVisible) {
            // By precedence this means scrollY is 0, or the toolbar is hidden and scrollY is at
            // most one height. With a height of 48, scrolling back to 60 keeps it hidden and 48
            // brings it back, decelerating in.
            fragment.toolbarVisible = true;
            fragment.rootView.findViewById(R.id.layout_toolbar).animate().translationY(0.0F)
                    .setInterpolator(new DecelerateInterpolator(1.0F));
        }
    }
}
