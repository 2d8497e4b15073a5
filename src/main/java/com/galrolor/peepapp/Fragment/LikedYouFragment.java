/*
 * Shows a paged follow list (list type 1) with pull-to-refresh and endless scrolling. Setup reads
 * the VIP flag and the user id, prepares the list and the swipe layout, and requests counters.
 * CounterResponseCallback then asks for the first page, and LikedResponseCallback fills items and
 * decides which state to show. lastSeq is the paging cursor shared by these callbacks and the
 * scroll listener: 0 asks for the first page, and otherwise it holds the id of the last loaded
 * item. Non-VIP users see a masked image of the list under a VIP box, built off the UI thread by
 * LoadVipTask.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.galrolor.peepapp.Data.RequestInfo;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.adapter.EndlessScrollListener2;
import com.galrolor.peepapp.adapter.LikedYouAdapter;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.ImageMask;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.util.ArrayList;

public class LikedYouFragment
        extends ActionBarFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created on demand by getInstance with double-checked locking. It is also replaced by
     * whichever instance last created its view.
     */
    private static volatile LikedYouFragment INSTANCE = null;
    /**
     * Cleared by RefreshAdapterRunnable after each adapter redraw.
     */
    public static RequestInfo selectedItem = null;
    AQuery query;
    LikedYouAdapter adapter;
    ArrayList<RequestInfo> items = null;
    /**
     * Reset to 0 by onRefresh and by a VIP change in onResume. LikedYouScrollListener sets it to
     * the last item's id.
     */
    long lastSeq = 0;
    long userId;
    Parcelable listState;
    int listType = 1;
    SwipeRefreshLayout swipeLayout;
    Context context;
    /**
     * VIP flag as read in setupView. onResume compares it with preferences, and the callbacks use
     * it to pick the badge count and the displayed state.
     */
    boolean wasVip = false;

    public static LikedYouFragment getInstance() {
        if (INSTANCE == null) {
            synchronized (LikedYouFragment.class) {
                if (INSTANCE == null)
                    INSTANCE = new LikedYouFragment();
            }
        }
        return INSTANCE;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = ((PeepApplication) getActivity().getApplication()).getTracker();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new StringBuilder(" ++ onCreateView ++").append(toString());
        if (this != null) {
            INSTANCE = (LikedYouFragment) this;
        }
        // Inflation and setup happen once. A recreated view reuses rootView, so setupView and its
        // counter request do not run again on that path.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_likedyou, container, false);
            query = new AQuery(getActivity(), rootView);
            context = getActivity().getApplicationContext();
            setupView();
        }
        return rootView;
    }

    /**
     * Needs rootView, query and context to be set first. Calling it again, as onResume does,
     * re-reads the VIP flag and user id, sets the listeners again and sends a new counter request,
     * which reloads the list.
     */
    private void setupView() {
        swipeLayout = ((SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout));
        swipeLayout.setOnRefreshListener(this);
        int i;
        // On API 21 and above the refresh spinner travels from the action-bar height to 300 px
        // below it. Older platforms use a fixed end target of 230 px.
        if (Build.VERSION.SDK_INT >= 21) {
            i = getResources().getDimensionPixelSize(R.dimen.actionbar_height);
            swipeLayout.setProgressViewOffset(true, i, i + 300);
        } else {
            swipeLayout.setProgressViewEndTarget(true, 230);
        }
        swipeLayout.setColorSchemeResources(new int[]{android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_blue_light});

        wasVip = Preferences.getBoolean("PREFERENCE_USERINFO_VIP", context);
        userId = AppUtils.getUserInfo().userId;

        ListView localListView = query.id(R.id.LV_LIKEDYOU_LISTVIEW).getListView();
        scrollListener.visibleThreshold = 15;
        localListView.setOnScrollListener(scrollListener);
        if (Build.VERSION.SDK_INT >= 21) {
            localListView.setNestedScrollingEnabled(true);
            // The header count check keeps a repeated setupView call from adding a second spacer.
            if (localListView.getHeaderViewsCount() == 0) {
                // Spacer header so the first row starts below the action bar and tab layout.
                LinearLayout localLinearLayout = new LinearLayout(context);
                i = getResources().getDimensionPixelSize(R.dimen.actionbar_height);
                int j = getResources().getDimensionPixelSize(R.dimen.tab_layout_height);
                AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(-1, -2);
                // For example, an action bar of 168 px and tabs of 144 px give a spacer of 168 +
                // 144 - 13 = 299 px.
                localLayoutParams.height = (i + j - 13);
                localLinearLayout.setLayoutParams(localLayoutParams);
                localListView.addHeaderView(localLinearLayout);
            }
        }
        ViewCompat.setNestedScrollingEnabled(localListView, true);
        // The mask view starts as plain white until LoadVipTask supplies the masked image.
        query.id(R.id.IV_LIKEDYOU_MASK).image(R.color.color_white);
        query.id(R.id.RL_LIKEDYOU_VIP_BOX).clicked(new VipBoxClickListener(this));

        // The overlay stays visible until a response handler hides it: in the empty state, after
        // masking on the non-VIP path, or directly on the VIP path.
        showProgress(true);
        // Counters are fetched first; their callback sends the first follow-list request.
        ApiClient.getInstance().getNewCount(AppUtils.getUserInfo().userId, new CounterResponseCallback(this));
    }

    /**
     * The host activity must implement AdapterCallback, which the click listeners use to report
     * actions. Attaching fails with a ClassCastException otherwise.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            adapterCallback = ((AdapterCallback) activity);
            return;
        } catch (ClassCastException localClassCastException) {
            throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Reloads from the first page. The swipe layout stays disabled until LikedResponseCallback
     * re-enables it, so a second pull cannot start while this one is loading.
     */
    public void onRefresh() {
        lastSeq = 0;
        swipeLayout.setEnabled(false);
        ApiClient.getInstance().getFollowList(userId, listType, lastSeq, responseCallback);
    }

    public void onResume() {
        // When the stored VIP flag differs from the one read at setup, the view is set up again
        // from the first page, so the VIP box and the list follow the new status.
        if (wasVip != Preferences.getBoolean("PREFERENCE_USERINFO_VIP", context)) {
            lastSeq = 0;
            setupView();
        }
        super.onResume();
    }

    /**
     * Both the overlay container and its progress bar are toggled together.
     */
    void showProgress(boolean visible) {
        query.id(R.id.RL_LIKEDYOU_PROGRESS).visibility(visible ? View.VISIBLE : View.GONE);
        query.id(R.id.PB_LIKEDYOU_PROGRESS).visibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Smooth-scrolls to the first row, then 300 ms later nudges the list by one pixel through
     * ScrollToTopRunnable.
     */
    public final void scrollToTop() {
        if (query.id(R.id.LV_LIKEDYOU_LISTVIEW).getListView() != null) {
            query.id(R.id.LV_LIKEDYOU_LISTVIEW).getListView().smoothScrollToPosition(0);
            rootView.postDelayed(new ScrollToTopRunnable(this), 300L);
        }
    }

    public final void nudgeScroll() {

        if (query.id(R.id.LV_LIKEDYOU_LISTVIEW).getListView() != null) {
            query.id(R.id.LV_LIKEDYOU_LISTVIEW).getListView().scrollBy(0, 1);
        }
    }

    /**
     * Posts the redraw to the view's message queue, and only when both the view and the adapter
     * exist. The runnable also clears selectedItem.
     */
    public final void refreshAdapter() {
        if ((rootView != null) && (adapter != null)) {
            rootView.post(new RefreshAdapterRunnable(this));
        }
    }


    // Builds the mask image from the list in the background, then shows the VIP box over it.
    final class LoadVipTask
            extends AsyncTask<Void, Void, Void> {
        /**
         * Written on the worker thread in doInBackground and read in onPostExecute, which runs
         * after it on the UI thread.
         */
        ImageMask mask = null;

        LoadVipTask() {
        }

        public final Void doInBackground(Void... params) {
            // The mask is built from the list view on the background thread.
            mask = new ImageMask(query.id(R.id.LV_LIKEDYOU_LISTVIEW).getView(), true);
            return null;
        }

        public final void onPostExecute(Void result) {
            // When the fragment was detached while the mask was being built, the UI is left
            // untouched and the overlay stays as it is.
            if (!isDetached()) {
                query.id(R.id.RL_LIKEDYOU_VIP_BOX).visibility(View.VISIBLE);
                query.id(R.id.IV_LIKEDYOU_MASK).image(mask);
                showProgress(false);
            }
        }
    }

    /**
     * Both objects are created with the fragment and shared, so every follow-list request, from
     * any caller, reports to the same LikedResponseCallback.
     */
    EndlessScrollListener2 scrollListener = new LikedYouScrollListener(this);
    ApiClient.ResultCallback responseCallback = new LikedResponseCallback(this);
}
