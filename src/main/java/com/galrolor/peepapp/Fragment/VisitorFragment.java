/*
 * Shows the users who visited the current user's profile. onCreateView builds the view once and
 * calls initData, which reads the VIP flag and user id from preferences, sets up the list and asks
 * for counters through getNewCount. VisitorInfoCallback stores the counters and VIP flag, then
 * requests the first page; VisitorDataCallback fills the list; VisitorScrollListener fetches later
 * pages. onResume reloads from the start when the stored VIP flag differs from the one initData
 * read.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.galrolor.peepapp.Data.ContentTypes;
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

public final class VisitorFragment extends ActionBarFragment {

    Context context;
    Parcelable listState;
    LikedYouAdapter adapter;
    AQuery     query;
    EndlessScrollListener2 scrollListener = new VisitorScrollListener(this);
    ArrayList<RequestInfo> visitors;
    long lastSeq = 0;
    long userId;
    /**
     * Set in initData from preferences and compared with the stored value in onResume to detect a
     * change.
     */
    boolean vip = false;

    ApiClient.ResultCallback dataCallback = new VisitorDataCallback(this);

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.tracker = ((PeepApplication) getActivity().getApplication()).getTracker();
        this.tracker.set("&cd", "VISITORS");
        this.tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The view and the first load are set up only once. Later calls reuse rootView and only
        // redo the toolbar.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.layout_visitor, container, false);
            this.query    = new AQuery(getActivity(), this.rootView);
            this.context  = getActivity().getApplicationContext();
            this.lastSeq  = 0;

            initData();
        }

        setupToolbar(100024, ContentTypes.ContentType.Text, getString(R.string.visitor_title));


        return this.rootView;
    }

    private void initData() {
        // This value is read before VisitorInfoCallback stores the fresh flag from the server.
        // onResume compares the two and reloads if they differ.
        this.vip = Preferences.getBoolean("PREFERENCE_USERINFO_VIP", this.context);
        this.userId = AppUtils.getUserInfo().userId;

        getArguments();
        // The id stored in preferences is the one VisitorInfoCallback and the scroll listener
        // later pass to getVisitorList.
        this.userId = Preferences.getLong("PREFERENCE_USERINFO_ID", this.context);

        final ListView listView = this.query.id(R.id.LV_LIKEDYOU_LISTVIEW).getListView();
        listView.onRestoreInstanceState(listView.onSaveInstanceState());
        // The mask view starts as plain white until MaskLoadTask supplies the real mask.
        this.query.id(R.id.IV_LIKEDYOU_MASK).image(R.color.color_white);

        setProgressVisible(true);

        this.query.id(R.id.LV_LIKEDYOU_LISTVIEW).getListView().setOnScrollListener(this.scrollListener);

        // Counters are fetched first; the visitor list is requested only from VisitorInfoCallback
        // after they arrive.
        ApiClient.getInstance().getNewCount(AppUtils.getUserInfo().userId, new VisitorInfoCallback(this));
    }

    void setProgressVisible(final boolean visible) {
        this.query.id(R.id.RL_LIKEDYOU_PROGRESS).visibility((visible)?View.VISIBLE:View.GONE);
        this.query.id(R.id.PB_LIKEDYOU_PROGRESS).visibility((!visible)?View.GONE:View.VISIBLE);
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The stored activity is reached later through adapterCallback by the click listeners
            // and the adapter.
            this.adapterCallback = (AdapterCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Example: the stored flag is now true but the field is false. lastSeq is reset to 0,
        // initData reads the flag again and refetches, and the data callback clears the old rows
        // because lastSeq is 0.
        if (this.vip != Preferences.getBoolean("PREFERENCE_USERINFO_VIP", this.context)) {
            this.lastSeq = 0;

            initData();
        }
    }

    @Override
    public final void onPause() {
        // Saved so that VisitorDataCallback can restore the scroll position when the next page
        // arrives.
        this.listState = this.query.id(R.id.LV_LIKEDYOU_LISTVIEW).getListView().onSaveInstanceState();

        super.onPause();
    }

    /**
     * Builds the mask off the UI thread, then shows it with the VIP box on the UI thread. The
     * owner field lets VisitorVipClickListener reach the fragment. onPostExecute does nothing when
     * the fragment has been detached.
     */
    final class MaskLoadTask extends AsyncTask<Void, Void, Void> {
        final VisitorFragment owner = VisitorFragment.this;
        ImageMask mask = null;

        @Override
        protected final Void doInBackground(final Void... params) {
            this.mask = new ImageMask(VisitorFragment.this.query.id(R.id.LV_LIKEDYOU_LISTVIEW).getView(), true);
            return null;
        }

        @Override
        protected final void onPostExecute(final Void result) {
            if (!VisitorFragment.this.isDetached()) {
                VisitorFragment.this.query.id(R.id.RL_LIKEDYOU_VIP_BOX).visibility(View.VISIBLE);
                VisitorFragment.this.query.id(R.id.IV_LIKEDYOU_MASK).image(this.mask);
                VisitorFragment.this.query.id(R.id.RL_LIKEDYOU_VIP_BOX).clicked(new VisitorVipClickListener(this));
                VisitorFragment.this.setProgressVisible(false);
            }
        }
    }

}
