/*
 * Shows the signed-in user's activity feedback list, loaded page by page from the server's
 * feedback list endpoint. onCreateView inflates the layout once and calls refreshContent.
 * refreshContent reads the VIP flag and user id, attaches the adapter and scroll listener on first
 * use, and starts a load from sequence 0. loadActivityList resets the paging state for a fresh
 * load, shows the progress views and hands the reply to a FeedBackCallback that wraps the given
 * callback. onResume rebuilds the list when the stored VIP flag has changed since the last
 * refresh.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.galrolor.peepapp.Data.CommentInfo2;
import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.adapter.FeedbackAdapter;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.api.FeedBackCallback;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

/**
 * PeepApp's ActivityFragment.
 * public class extends ActionBarFragment
 */
public final class ActivityFragment extends ActionBarFragment {

    /**
     * A reference of Context object.
     */
    Context context;
    /**
     * A reference of AQuery object.
     */
    AQuery query;
    /**
     * A reference of Adapter class.
     */
    FeedbackAdapter adapter;

    /**
     * Items shown in the activity list.
     */
    ArrayList<CommentInfo2> feedItems;
    /**
     * Paging position, set back to 0 by loadActivityList when fromSeq is 0 and by onResume when
     * the VIP flag changed.
     */
    int currentSeq = 0;
    /**
     * Captured in refreshContent from AppUtils.getUserInfo() and sent as the userId query
     * parameter.
     */
    long userId;
    /**
     * Whether a list request is running.
     */
    AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Whether more items can be loaded.
     */
    AtomicBoolean hasMore = new AtomicBoolean(true);
    /**
     * VIP flag as read at the last refreshContent; onResume compares it with the current
     * preference to decide whether to rebuild the list.
     */
    private boolean isVip = false;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PeepApplication application = (PeepApplication) getActivity().getApplication();
        tracker = application.getTracker();
        // The screen name dimension is set on the shared tracker before the screen view hit is
        // sent, so the hit carries it.
        tracker.set("&cd", "\ud65c\ub3d9");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so inflation, the AQuery binding and the first
        // load only run the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_activity, container, false);

            query = new AQuery(getActivity(), rootView);
            context = getActivity().getApplicationContext();
            refreshContent();
        }
        // The toolbar is set up on every call, including when the cached rootView is reused.
        setupToolbar(100021, ContentTypes.ContentType.Text, getString(R.string.index_activity));

        return rootView;
    }

    /**
     * Must run after query and context are set, because it reads preferences through context and
     * finds the list through query.
     */
    private void refreshContent() {
        isVip = Preferences.getBoolean("PREFERENCE_USERINFO_VIP", context);

        userId = AppUtils.getUserInfo().userId;

        ListView listview = query.id(R.id.LV_ACTIVITY_LISTVIEW).getListView();
        // The scroll state is captured before an adapter may be attached and restored afterwards,
        // keeping the list position across the refresh.
        Parcelable state = listview.onSaveInstanceState();

        // The adapter and scroll listener are attached only once; onResume sets adapter to null to
        // force a new one.
        if (adapter == null) {
            adapter = new FeedbackAdapter(getActivity(), feedItems, adapterCallback);
            query.id(R.id.LV_ACTIVITY_LISTVIEW).adapter(adapter);
            query.id(R.id.LV_ACTIVITY_LISTVIEW).scrolled(scrollListener);
        }

        listview.onRestoreInstanceState(state);
        loadActivityList(userId, 0, loadCallback);
    }

    void loadActivityList(long usrId, int fromSeq, ApiClient.ResultCallback callback) {
        // A fromSeq of 0 is a fresh load: the cursor returns to the start and more pages are
        // allowed again. Any other value continues paging without touching that state.
        if (fromSeq == 0) {
            currentSeq = 0;
            hasMore.set(true);
        }

        setLoading(true);
        ApiClient cli = ApiClient.getInstance();
        StringBuilder params = new StringBuilder("");
        params.append("?userId=");
        params.append(usrId);
        params.append("&firstSeq=");
        params.append(fromSeq);
        params.append("&appVer=").append(AppUtils.getAppVersion());
        new StringBuilder(ApiClient.SERVER_ADDR + "/feedback/getList/").append(params.toString());
        // Example: userId 42 and fromSeq 0 request SERVER_ADDR +
        // "/feedback/getList/?userId=42&firstSeq=0&appVer=" plus the app version, and the reply is
        // parsed as a JSONArray.
        cli.queryClient.ajax(ApiClient.SERVER_ADDR + "/feedback/getList/" + params.toString(), JSONArray.class,
                new FeedBackCallback(cli, callback));
    }

    /**
     * Keeps the loading flag and both progress views in step: true shows the overlay and the
     * spinner, and false hides both.
     */
    void setLoading(boolean isLoadNow) {
        loading.set(isLoadNow);

        query.id(R.id.RL_FOLLOW_PROGRESS).visibility(isLoadNow ? View.VISIBLE : View.GONE);
        query.id(R.id.PB_FOLLOW_PROGRESS).visibility(!isLoadNow ? View.GONE : View.VISIBLE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        // Registered here and unregistered in onPause, so broadcasts only reach the fragment while
        // it is resumed.
        LocalBroadcastManager.getInstance(context).registerReceiver(localReceiver, new IntentFilter("com.withplay.comet_LOCAL_INTENT_ACTIVITY"));
        // DrawerCountCallback and NavigationCountCallback write this preference. When it differs
        // from the cached flag, the adapter is dropped so that refreshContent builds a new one.
        if (isVip != Preferences.getBoolean("PREFERENCE_USERINFO_VIP", context)) {
            currentSeq = 0;
            adapter = null;
            refreshContent();
        }
        super.onResume();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(localReceiver);
        super.onPause();
    }

    /**
     * A receiver for local activity broadcasts.
     */
    private BroadcastReceiver localReceiver = new NewMessageReceiver(this);

    private AbsListView.OnScrollListener scrollListener = new ScrollLoadListener(this);

    ApiClient.ResultCallback loadCallback = new ActivityListCallback(this);

    /**
     * Called when the fragment is attached to its activity.
     *
     * @param activity activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // to be sure our activity implements interface.
        try {
            // The host activity must implement AdapterCallback. Otherwise attaching fails with a
            // ClassCastException that names the activity.
            adapterCallback = (AdapterCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
        }
    }

}
