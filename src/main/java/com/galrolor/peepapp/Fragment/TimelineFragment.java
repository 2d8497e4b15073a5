/*
 * Shows the user's photo timeline in a pull-to-refresh list and pages more photos in during
 * scrolling. onCreateView builds the view once and wires helper listeners, each holding this
 * fragment and using its package fields. The scroll listener pages through lastPhotoId, the load
 * callback fills items and the adapter, pull-refresh triggers reloads, and the footer and post
 * button send actions. reloadTimeline resets lastPhotoId to 0 so the next result replaces the
 * list, while a nonzero id makes the callback append. onAttach runs before onCreateView in the
 * fragment lifecycle, so adapterCallback holds the host activity before the adapter and click
 * handlers get it.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.adapter.TimelineAdapter;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.util.ArrayList;

public class TimelineFragment extends ActionBarFragment {
    /**
     * Shared instance handed out by getInstance. It is volatile so the double-checked locking
     * there sees a fully built fragment, and onCreateView repoints it at whichever fragment last
     * built its view.
     */
    private static volatile TimelineFragment instance;
    public AQuery query;
    public PullToRefreshListView pullToRefreshList;
    private Context context;
    private boolean tutorialEnabled = true;
    /**
     * Number of rows before the end at which TimelineScrollListener considers fetching the next
     * page.
     */
    int prefetchThreshold = 3;
    int pageNumber = 0;
    /**
     * Holds the list's total row count as last seen by the scroll listener, which compares new
     * totals with it to detect growth or shrinkage.
     */
    int lastFirstVisible = 0;
    /**
     * True while the scroll listener waits for the row count to grow. It is false once growth was
     * seen, and only then may a near-end fetch run.
     */
    boolean scrollArmed = true;
    int firstPage = 1;
    /**
     * Photo id the next fetch continues after. A value of 0 asks for a fresh first page, which the
     * load callback treats as replace rather than append.
     */
    long lastPhotoId = 0;
    TimelineAdapter adapter;
    ArrayList<PhotoInfo> items;
    long userId;
    Animation fadeOutAnim;
    Animation fadeInAnim;
    /**
     * One callback serves both reloads and scroll paging, so every timeline response goes through
     * the same replace-or-append logic.
     */
    ApiClient.ResultCallback loadCallback = new TimelineLoadCallback(this);


    // Computes a row's alpha from its top offset relative to its height.
    static float getAlphaForOffset(int height, int top) {
        float minRatio = 0.1f;
        // Guards the divisions below; an int division by zero in the negative branch would throw.
        if (height == 0)
            height = 1;
        float alpha;
        if (top < 0) {
            // The row is partly above the top. The hidden fraction, in whole percent by integer
            // division, plus 0.1 is taken off full opacity. Example: height 200, top -50 gives
            // 5000/200 = 25, so 1 - 0.25 - 0.1 = 0.65.
            alpha = 1.0f - Math.abs(top) * 100 / height / 100.0f - 0.1f;
            if (alpha >= 1.0f) {
                alpha = 1.0f;
            } else if (alpha <= 0.0f) {
                alpha = 0.0f;
            }
        } else {
            float scaledTop = Math.abs(top) * 100;
            // The row is at or below the top. Opacity dips to 0 as top reaches 65% of the height,
            // then rises again. With height 200: top 100 gives |0.5 + 0.35 - 1| * 2.5 = 0.375, top
            // 130 gives 0 and top 200 gives 0.875. Top 0 uses the 0.1 ratio, giving about 1.62,
            // which is clamped to 1.
            alpha = Math.abs((scaledTop != 0.0f ? scaledTop / height : minRatio) / 100.0f + 0.35f - 1.0f) * 2.5f;
            if (alpha >= 1.0f) {
                alpha = 1.0f;
            } else if (alpha <= 0.0f) {
                alpha = 0.0f;
            }
        }
        return alpha;
    }

    /**
     * Lazily creates one fragment under the class lock. The second null check stops two threads
     * that both passed the first check from creating two.
     */
    public static TimelineFragment getInstance() {
        if (instance == null)
            synchronized (TimelineFragment.class) {
                if (instance == null)
                    instance = new TimelineFragment();
            }
        return instance;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.tracker = ((PeepApplication)getActivity().getApplication()).getTracker();
        this.tracker.set("&cd", "TIMELINE");
        this.tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // From here on getInstance returns this fragment, even if another instance was created
        // earlier.
        if (this != null)
            instance = this;
        // The view tree, list, adapter and listeners are built only on the first call. Later calls
        // reuse rootView and only reread arguments and redo the toolbar.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.layout_timeline, container, false);
            this.query = new AQuery(getActivity(), this.rootView);
            this.context = getActivity().getApplicationContext();
            this.userId = Preferences.getLong("PREFERENCE_USERINFO_ID", this.context);
            this.tutorialEnabled = Preferences.getBoolean("PREFERENCE_TIMELINE_TUTORIAL", this.context);
            setProgressVisible(true);
            this.pullToRefreshList = (PullToRefreshListView)this.query.id(R.id.LV_TIMELINE_LISTVIEW).getView();
            ListView listView = (ListView)this.pullToRefreshList.getRefreshableView();
            this.items = new ArrayList();
            this.items.clear();
            View footerView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.layout_timeline_list_footer, null);
            // The footer becomes a list row, so it is counted in the totals the scroll listener
            // receives.
            listView.addFooterView(footerView);
            footerView.findViewById(R.id.RL_TIMELINE_FOOTER_BOX).setOnClickListener(new FooterClickListener(this));
            // When the stored preference is false, the post button is hidden and both list views
            // are disabled. Pulling then no longer starts a refresh; only a manual refresh can.
            if (!this.tutorialEnabled) {
                this.query.id(R.id.IV_TIMELINE_POST).visibility(View.GONE);
                this.query.id(this.pullToRefreshList).enabled(false);
                this.query.id(getListView()).enabled(false);
                this.pullToRefreshList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
            }
            // The adapter starts with this empty list. The load callback later swaps in its own
            // list through adapter.items.
            this.adapter = new TimelineAdapter(this.context, this.adapterCallback, this.items, this);
            listView.setAdapter(this.adapter);
            listView.getViewTreeObserver().addOnScrollChangedListener(new ItemVisibilityListener(this));
            this.pullToRefreshList.setOnRefreshListener(new PullRefreshListener(this));
            this.fadeOutAnim = AnimationUtils.loadAnimation(this.context, R.anim.fadeout);
            this.fadeInAnim = AnimationUtils.loadAnimation(this.context, R.anim.fadein);
            this.query.id(listView).scrolled(new TimelineScrollListener(this));
            this.query.id(R.id.IV_TIMELINE_POST).clicked(new PostClickListener(this));
            // Starts the first page fetch; the result arrives in loadCallback.
            reloadTimeline();
        }
        Bundle arguments = getArguments();
        if (arguments != null)
            arguments.getBoolean("BUNDLE_TIMELINE_UPDATE");
        setupToolbar(100005, ContentTypes.ContentType.Text, getString(R.string.index_txt_upper_timeline));
        return this.rootView;
    }

    /**
     * Clears the rows and requests the first page again. The list is cleared in place and the
     * adapter notified, because after a load the adapter holds this same list, so the screen
     * empties at once. Resetting lastPhotoId to 0 makes the callback replace rather than append.
     */
    public final void reloadTimeline() {
        if (this.items == null) {
            this.items = new ArrayList();
        } else {
            this.items.clear();
            if (this.adapter != null)
                this.adapter.notifyDataSetChanged();
        }
        this.lastPhotoId = 0;
        setProgressVisible(true);
        ApiClient.getInstance().getTimelineList(this.userId, this.lastPhotoId, this.loadCallback);
    }

    /**
     * Shows or hides the progress overlay and spinner together. The load callback hides them on
     * every response.
     */
    void setProgressVisible(boolean visible) {
        this.query.id(R.id.RL_TIMELINE_PROGRESS).visibility(visible ? View.VISIBLE : View.GONE);
        this.query.id(R.id.PB_TIMELINE_PROGRESS).visibility(visible ? View.VISIBLE : View.GONE);
        this.query.id(R.id.PB_TIMELINE_PROGRESS).visibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the ListView inside the pull-to-refresh view; it works only after onCreateView has
     * set pullToRefreshList.
     */
    public final ListView getListView() {
        return (ListView)this.pullToRefreshList.getRefreshableView();
    }

    /**
     * On return with a photo still selected in the adapter, requests that photo's info for the
     * adapter's owner and routes the result to the adapter's own callback.
     */
    public void onResume() {
        super.onResume();
        if (this.adapter != null && this.adapter.selectedPhoto != null) {
            ApiClient api = ApiClient.getInstance();
            long photoId = this.adapter.selectedPhoto.photoId;
            long ownerId = this.adapter.owner.userId;
            ApiClient.ResultCallback callback = this.adapter.callback;
            api.getPhotoInfo(photoId, ownerId, callback);
        }
    }

    /**
     * The host activity must implement AdapterCallback; any other activity fails here with a
     * ClassCastException naming it.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.adapterCallback = (AdapterCallback)activity;
            return;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
        }
    }


    /**
     * The background step does nothing. The task only moves reloadTimeline into onPostExecute,
     * which runs on the main thread where views may be changed.
     */
    final class RefreshTask extends AsyncTask<Void, Void, Void> {
        RefreshTask() {
        }

        protected final Void doInBackground(Void[] params) {
            return null;
        }

        protected final void onPostExecute(Void result) {
            TimelineFragment.this.reloadTimeline();
            super.onPostExecute(result);
        }

        /**
         * Shows the progress views whenever progress is published for this task.
         */
        protected final void onProgressUpdate(Void[] values) {
            TimelineFragment.this.query.id(R.id.RL_TIMELINE_PROGRESS).visibility(View.VISIBLE);
            TimelineFragment.this.query.id(R.id.PB_TIMELINE_PROGRESS).visibility(View.VISIBLE);
            TimelineFragment.this.query.id(R.id.PB_TIMELINE_PROGRESS).visibility(View.VISIBLE);
            super.onProgressUpdate(values);
        }
    }
}
