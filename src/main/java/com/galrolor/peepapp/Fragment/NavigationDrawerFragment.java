/*
 * Builds the sidebar of the main screen: onCreateView inflates a scroll view, fills the profile
 * header from the stored user info and asks the API for new-item counts. The count callbacks hand
 * results back to updateNewCounts, which draws the activity and visitor badges and saves every
 * count to Preferences so that updateCounters can redraw the badges later without a request. The
 * inner toggle turns the drawer's slide offset into drawing state on a SlideDrawable and refreshes
 * the gem text and counts each time the drawer opens. The query and appContext fields are set only
 * in onCreateView, so every method that draws must run after it. The drawerLayout and drawerView
 * fields are public and are not assigned in this class, so the host must set them.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import com.androidquery.AQuery;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.galrolor.peepapp.util.SlideDrawable;
import com.withplay.comet.R;

public class NavigationDrawerFragment extends ActionBarFragment {
    NavigationDrawerCallbacks callbacks;
    public ActionBarDrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;
    private ScrollView rootView;
    public View drawerView;
    public SlideDrawable slideDrawable;
    AQuery query;
    Context appContext;
    private UserInfo userInfo;

    public interface NavigationDrawerCallbacks {
        void onItemSelected(int position);
    }

    // Shows the activity and visitor badges and stores the new counts; VIP users get their own liked-you count
    static void updateNewCounts(NavigationDrawerFragment fragment, int activityCount, int chatCount, int likedCount, int vipLikedCount, int visitorCount) {
        // The VIP flag is read from preferences rather than from UserInfo, so it reflects whatever
        // value was last stored.
        boolean isVip = Preferences.getBoolean("PREFERENCE_USERINFO_VIP", fragment.appContext);
        if (activityCount > 0) {
            fragment.query.id(R.id.RL_SIDEBAR_LIST_ACTIVITY_BOX).visibility(View.VISIBLE);
            // Badges cap their text, so 150 shows as "99+" and 99 shows as "99"; zero or negative
            // counts hide the box.
            fragment.query.id(R.id.TV_SIDEBAR_LIST_MY_ACTIVITY_COUNT).text(activityCount > 99 ? "99+" : String.valueOf(activityCount));
        } else {
            fragment.query.id(R.id.RL_SIDEBAR_LIST_ACTIVITY_BOX).visibility(View.GONE);
        }

        if (visitorCount > 0) {
            fragment.query.id(R.id.RL_SIDEBAR_LIST_VISITOR_COUNT_BOX).visibility(View.VISIBLE);
            fragment.query.id(R.id.TV_SIDEBAR_LIST_VISITOR_COUNT).text(visitorCount > 99 ? "99+" : String.valueOf(visitorCount));
        } else {
            fragment.query.id(R.id.RL_SIDEBAR_LIST_VISITOR_COUNT_BOX).visibility(View.GONE);
        }

        if (!isVip) {
            // Non-VIP users take the general liked count, so with activity 3, chat 2, liked 5,
            // VIP-liked 1 and visitor 0 the total is 10 and 5 is stored; a VIP user gets a total
            // of 6 and has 1 stored.
            vipLikedCount = likedCount;
        }
        // Chat has no sidebar badge, but it still adds to the total and is stored on its own.
        int totalCount = activityCount + chatCount + vipLikedCount + visitorCount;
        Preferences.putInt("PREFERENCE_USERINFO_NEW_CHAT_COUNT", chatCount, fragment.appContext);
        Preferences.putInt("PREFERENCE_USERINFO_NEW_MGS_COUNT", totalCount, fragment.appContext);
        Preferences.putInt("PREFERENCE_COUNTER_LIKEDYOU", vipLikedCount, fragment.appContext);
        Preferences.putInt("PREFERENCE_COUNTER_ACTIVITY", activityCount, fragment.appContext);
        Preferences.putInt("PREFERENCE_COUNTER_VISITOR", visitorCount, fragment.appContext);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is used for all preference access here, and getActivity() must
        // not be null at this point.
        appContext = getActivity().getApplicationContext();

        rootView = (ScrollView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Binding AQuery to rootView makes every later id lookup search the drawer layout.
        query = new AQuery(getActivity(), rootView);

        updateProfile();

        // Unlike updateProfile, this line dereferences the user info directly, so a logged-in user
        // is required; the result comes back later through NavigationCountCallback, which receives
        // this fragment.
        ApiClient.getInstance().getNewCount(AppUtils.getUserInfo().userId, new NavigationCountCallback(this));

        return rootView;
    }


    /**
     * Reloads the user and does nothing when none is stored, so in that case the header stays
     * blank and no row gets a click listener.
     */
    final void updateProfile() {
        userInfo = AppUtils.getUserInfo();
        if (userInfo != null) {
            String imgPath = userInfo.photoPath;
            if( !AppUtils.isEmpty(imgPath)) {
            	// The check also matches "female.png", so ".../female.png" becomes
            	// ".../female_gray.png" and ".../male.png" becomes ".../male_gray.png".
            	if (imgPath.contains("male.png")) imgPath = imgPath.replace("male.", "male_gray.");
            	imgPath = AppUtils.IMAGE_SERVER + AppUtils.getImagePath(imgPath, 1);
            	// AQuery caches the image in memory and on file, and shows profile_empty_2 if
            	// loading fails.
            	this.query.id(R.id.IV_SIDEBAR_PROFILE_IMG).image(imgPath, true, true, 0, R.drawable.profile_empty_2);
            }

            this.query.id(R.id.TV_SIDEBAR_PROFILE_NAME).text(userInfo.userName);
            this.query.id(R.id.TV_SIDEBAR_PROFILE_LOCATION).text(userInfo.location);

            // The "#1" placeholder in main_gem is replaced by the stored gem count, which is 0
            // when nothing has been stored yet.
            String str = this.getResources().getString(R.string.main_gem).replace("#1", String.valueOf(Preferences.getInt("PREFERENCE_USERINFO_GEM", this.appContext)));
            this.query.id(R.id.TV_SIDEBAR_LIST_GEM).text(str);

            // All rows share one listener; it is a field initializer, so it exists before
            // onCreateView runs.
            this.query.id(R.id.IV_SIDEBAR_PROFILE_IMG).clicked(itemClickListener);
            this.query.id(R.id.RL_SIDEBAR_PROFILEBOX).clicked(itemClickListener);
            this.query.id(R.id.RL_SIDEBAR_LIST_HOME).clicked(itemClickListener);
            this.query.id(R.id.RL_SIDEBAR_LIST_IDEALTYPE).clicked(itemClickListener);
            this.query.id(R.id.RL_SIDEBAR_LIST_MY_ACTIVITY).clicked(itemClickListener);
            this.query.id(R.id.RL_SIDEBAR_LIST_VISITOR).clicked(itemClickListener);
            this.query.id(R.id.RL_SIDEBAR_LIST_CATEGORY).clicked(itemClickListener);
            this.query.id(R.id.RL_SIDEBAR_LIST_MATCH).clicked(itemClickListener);
            this.query.id(R.id.RL_SIDEBAR_LIST_TIME_LINE).clicked(itemClickListener);
            this.query.id(R.id.RL_SIDEBAR_LIST_GEM).clicked(itemClickListener);
            this.query.id(R.id.RL_SIDEBAR_LIST_SETTING).clicked(itemClickListener);
            this.query.id(R.id.RL_SIDEBAR_LIST_ADMIN_CONFIRM).clicked(itemClickListener);

            // The admin row is shown only for levels other than 0 and above 4, so level 3 shows
            // it, level 5 hides it, and negative levels also show it.
            if (userInfo.level == 0 || userInfo.level > 4) {
                this.query.id(R.id.RL_SIDEBAR_LIST_ADMIN_CONFIRM).visibility(View.GONE);
            } else {
                this.query.id(R.id.RL_SIDEBAR_LIST_ADMIN_CONFIRM).visibility(View.VISIBLE);
            }
        }
    }


    public final boolean isDrawerOpen() {
        // This check is null-safe and returns false until the host assigns drawerLayout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    /**
     * There is no null check, so drawerLayout and drawerView must already be set.
     */
    public final void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(drawerView))
            drawerLayout.closeDrawers();
        else
            drawerLayout.openDrawer(drawerView);
    }


    /**
     * closeDrawers closes every drawer in the layout, not only drawerView.
     */
    public final void closeDrawer() {
        if (drawerLayout.isDrawerOpen(drawerView))
            drawerLayout.closeDrawers();
    }

    public final class NavigationDrawerToggle extends ActionBarDrawerToggle {
        private SlideDrawable drawable;
        private boolean drawerOpen;
        private float slideOffset;
        final NavigationDrawerFragment fragment = NavigationDrawerFragment.this;

      public NavigationDrawerToggle(Activity activity, DrawerLayout drawerLayout, SlideDrawable slideDrawable) {
            // The same string resource is passed for both the open and the close accessibility
            // descriptions.
            super(activity, drawerLayout, R.string.open, R.string.open);
            this.drawable = slideDrawable;
        }


        @Override
        public final void onDrawerSlide(View drawerView, float slideOffset) {
            super.onDrawerSlide(drawerView, slideOffset);
            this.slideOffset = slideOffset;
            // The open state only flips near the ends, so an offset of 0.5 reached after a full
            // open keeps drawerOpen true.
            if (this.slideOffset >= .995) {
                this.drawerOpen = true;
                this.drawable.setDrawerOpen(this.drawerOpen);
            } else if (this.slideOffset <= .005) {
                this.drawerOpen = false;
                this.drawable.setDrawerOpen(this.drawerOpen);
            }
            // This range check runs after setDrawerOpen, so an offset of 1.2 has already marked
            // the drawable open before the exception is thrown.
            if (this.slideOffset > 1.0F || this.slideOffset < 0.0F) {
                throw new IllegalArgumentException("Value must be between 1 and zero inclusive!");
            }
            // The drawable receives the raw offset and is redrawn on every slide event.
            this.drawable.offset = this.slideOffset;
            this.drawable.invalidateSelf();

        }


        @Override
        public final void onDrawerClosed(View view) {
            super.onDrawerClosed(view);
            // The isAdded check keeps MainActivity from being updated while the fragment is
            // detached.
            if (isAdded()) {
                MainActivity.getInstance().updateActionBarIcon();
            }
        }

        @Override
        public final void onDrawerOpened(View view) {
            int gem = Preferences.getInt("PREFERENCE_USERINFO_GEM", appContext);
            Preferences.getString("PREFERENCE_USERINFO_VIP_DATE", appContext);
            Preferences.getBoolean("PREFERENCE_USERINFO_VIP", appContext);

            // The gem text is rebuilt on each open, so changes to the stored count show without
            // recreating the view.
            String str = getResources().getString(R.string.main_gem).replace("#1", String.valueOf(gem));
            query.id(R.id.TV_SIDEBAR_LIST_GEM).text(str);


            // Counts are fetched again on every open; DrawerCountCallback receives this toggle
            // instead of the fragment.
            ApiClient.getInstance().getNewCount(AppUtils.getUserInfo().userId, new DrawerCountCallback(this));

            ((InputMethodManager) appContext.getSystemService("input_method")).hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
            // The keyboard is hidden before super runs and the action bar icon is updated.
            super.onDrawerOpened(view);
            if (isAdded()) {
                MainActivity.getInstance().updateActionBarIcon();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            // A host that is not a NavigationDrawerCallbacks fails here, and the cast error is
            // rethrown with a clearer message.
            this.callbacks = (NavigationDrawerCallbacks) activity;
            // The drawable is tinted only if it was assigned before attach; one set later keeps
            // its default color.
            if (slideDrawable != null) {
                slideDrawable.setColor(getResources().getColor(R.color.color_actionbar_font));
            }
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing callbacks means that nothing may call onItemSelected after detach.
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
    }


    /**
     * Redraws the two badges from the values last saved by updateNewCounts, without a network
     * call; with nothing saved, both boxes are hidden.
     */
    public final void updateCounters() {
        int activityCount = Preferences.getInt("PREFERENCE_COUNTER_ACTIVITY", appContext);
        int visitorCount = Preferences.getInt("PREFERENCE_COUNTER_VISITOR", appContext);

        if (activityCount > 0) {
            query.id(R.id.RL_SIDEBAR_LIST_ACTIVITY_BOX).visibility(View.VISIBLE);
            query.id(R.id.TV_SIDEBAR_LIST_MY_ACTIVITY_COUNT).text(activityCount > 99 ? "99+" : String.valueOf(activityCount));
        } else {
            query.id(R.id.RL_SIDEBAR_LIST_ACTIVITY_BOX).visibility(View.GONE);
        }

        if (visitorCount > 0) {
            query.id(R.id.RL_SIDEBAR_LIST_VISITOR_COUNT_BOX).visibility(View.VISIBLE);
            query.id(R.id.TV_SIDEBAR_LIST_VISITOR_COUNT).text(visitorCount > 99 ? "99+" : String.valueOf(visitorCount));
        } else {
            query.id(R.id.RL_SIDEBAR_LIST_VISITOR_COUNT_BOX).visibility(View.GONE);
        }
    }


    /**
     * DrawerItemClickListener receives this fragment and handles every sidebar row registered in
     * updateProfile.
     */
    private View.OnClickListener itemClickListener = new DrawerItemClickListener(this);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // If the inflated view is still in a parent, it is removed from it when the fragment's
        // view is destroyed.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
    }

}
