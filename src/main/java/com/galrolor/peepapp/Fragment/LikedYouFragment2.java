/*
 * Shows the users who liked the current user, with pull-to-refresh and paging on scroll.
 * onCreateView builds the view once, records itself as the static current instance and requests
 * the first page. LikedYouDataCallback fills the list, LikedYouScrollListener2 asks for later
 * pages, and onRefresh starts again from the top. These helpers read and write the package-private
 * fields directly; lastSeq is the shared paging cursor, and 0 means first page. For non-VIP users
 * the list is covered by an ImageMask that MaskLoadTask builds.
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
import com.withplay.comet.R;

import java.util.ArrayList;

public final class LikedYouFragment2 extends ActionBarFragment implements
                                                             SwipeRefreshLayout.OnRefreshListener {
    /**
     * A static reference to the fragment whose view was created most recently, written in
     * onCreateView. It is volatile so that reads on other threads see the latest write.
     */
    private static volatile LikedYouFragment2 current = null;

    AQuery                       query;
    LikedYouAdapter              adapter;
    Context                      context;
    SwipeRefreshLayout           refreshLayout;
    Parcelable                   listState;
    /**
     * Built at construction with a reference to this fragment. It is attached to the list in
     * onCreateView and reset by the data callback after a resume.
     */
    EndlessScrollListener2       scrollListener = new LikedYouScrollListener2(this);
    ArrayList<RequestInfo>       likers = null;
    long            userId;
    long lastSeq = 0;
    /**
     * Fixed at 2 here and sent with every getFollowList call, both from this class and from the
     * scroll listener.
     */
    int requestType = 2;

    /**
     * Starts true, and onCreateView sets it to true again, so the shown code takes the data
     * callback's VIP branch.
     */
    boolean vip = true;

    ApiClient.ResultCallback dataCallback = new LikedYouDataCallback(this);

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.tracker = ((PeepApplication) getActivity().getApplication()).getTracker();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        new StringBuilder(" ++ onCreateView ++").append(toString());
        // Each time the view is created, the static initialTab of LikedMainFragment is set to 2.
        LikedMainFragment.initialTab = 2;

        if (this != null) {
            current = this;
        }

        // Everything inside this block runs once per fragment instance. Later calls only return
        // the saved rootView, so no second request is made.
        if (this.rootView == null) {
            this.rootView           = inflater.inflate(R.layout.layout_likedyou, container, false);
            this.query              = new AQuery(getActivity(), this.rootView);
            this.context            = getActivity().getApplicationContext();

            this.vip       = true;
            this.userId    = AppUtils.getUserInfo().userId;

            final ListView listView = this.query.id(R.id.LV_LIKEDYOU_LISTVIEW).getListView();
            // Nested scrolling and the spacer header apply only on API 21 and above.
            if (Build.VERSION.SDK_INT >= 21) {

                listView.setNestedScrollingEnabled(true);

                // Spacer header so the first item is not hidden under the action bar and tabs
                if(listView.getHeaderViewsCount() == 0 ) {
                    // The header count check keeps a second spacer from being added if this block
                    // runs again. Example: with a 168 px action bar and 144 px tabs the spacer is
                    // 168 + 144 - 13 = 299 px tall.
                    final LinearLayout emptyWrap = new LinearLayout(this.context);
                    final int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.actionbar_height);
                    final int tabLayoutHeight = getResources().getDimensionPixelSize(R.dimen.tab_layout_height);
                    final AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.height = actionBarHeight + tabLayoutHeight - 13;
                    emptyWrap.setLayoutParams(params);
                    listView.addHeaderView(emptyWrap);
                }
            }
            // The compat call applies nested scrolling on every API level, including below 21.
            ViewCompat.setNestedScrollingEnabled(listView, true);


            // The mask view starts as plain white until MaskLoadTask sets the real mask.
            this.query.id(R.id.IV_LIKEDYOU_MASK).image(R.color.color_white);

            this.query.id(R.id.RL_LIKEDYOU_VIP_BOX).clicked(new LikedYouVipClickListener(this));

            this.refreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.swipeRefreshLayout);
            this.refreshLayout.setOnRefreshListener(this);

            if(Build.VERSION.SDK_INT >= 21) {
                final int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.actionbar_height);
                // On API 21 and above the refresh spinner travels from the action bar's bottom
                // edge to 300 px below it, so it is not hidden by the bar. Older versions only set
                // the end target to 230.
                this.refreshLayout.setProgressViewOffset(true, actionBarHeight, actionBarHeight+300);
            } else {
                this.refreshLayout.setProgressViewEndTarget(true, 230);
            }
            this.refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                    android.R.color.holo_green_light, android.R.color.holo_blue_light);

            // Progress stays visible until the data callback, or MaskLoadTask for non-VIP users,
            // hides it.
            setProgressVisible(true);
            this.scrollListener.visibleThreshold = 15;
            this.query.id(R.id.LV_LIKEDYOU_LISTVIEW).getListView().setOnScrollListener(this.scrollListener);
            // The first request uses lastSeq 0, so the callback treats its result as a first page.
            ApiClient.getInstance().getFollowList(this.userId, requestType, this.lastSeq, this.dataCallback);
        }

        return this.rootView;
    }

    /**
     * The progress container and the bar inside it are always switched together.
     */
    void setProgressVisible(final boolean visible) {
        this.query.id(R.id.RL_LIKEDYOU_PROGRESS).visibility((visible)?View.VISIBLE:View.GONE);
        this.query.id(R.id.PB_LIKEDYOU_PROGRESS).visibility((!visible)?View.GONE:View.VISIBLE);
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity is stored as AdapterCallback. The adapter, the VIP box listener
            // and the empty-list button all reach the activity through it.
            this.adapterCallback = (AdapterCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        // The scroll state saved here is checked by LikedYouDataCallback on the next result.
        this.listState = this.query.id(R.id.LV_LIKEDYOU_LISTVIEW).getListView().onSaveInstanceState();

        super.onPause();
    }

    @Override
    public final void onRefresh() {
        // Resetting the cursor makes the callback replace the rows. Refresh stays disabled until
        // the callback enables it again, so overlapping refreshes are not started.
        this.lastSeq = 0;
        this.refreshLayout.setEnabled(false);
        ApiClient.getInstance().getFollowList(this.userId, this.requestType, this.lastSeq, this.dataCallback);
    }

    /**
     * Builds an ImageMask from the list view in doInBackground. onPostExecute then runs on the UI
     * thread, puts the mask into the mask view and hides progress. LikedYouDataCallback starts it
     * for non-VIP users with a non-empty list.
     */
    final class MaskLoadTask extends AsyncTask<Void, Void, Void> {
        ImageMask mask = null;

        @Override
        protected final Void doInBackground(final Void... params) {
            this.mask = new ImageMask(LikedYouFragment2.this.query.id(R.id.LV_LIKEDYOU_LISTVIEW).getView(), true);
            return null;
        }

        @Override
        protected final void onPostExecute(final Void result) {
            LikedYouFragment2.this.query.id(R.id.IV_LIKEDYOU_MASK).image(this.mask);
            LikedYouFragment2.this.setProgressVisible(false);
        }
    }

}
