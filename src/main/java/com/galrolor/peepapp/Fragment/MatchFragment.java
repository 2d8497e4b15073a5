/*
 * Hosts the swipeable match cards. The view is built once. It loads a page of cards from the
 * server, or first fetches a single photo passed in the arguments and pins it to the front. Helper
 * listener classes handle swipes, filter dialogs and the first-run search animation, and they read
 * and write this fragment's package-private fields as shared state. photoList and firstSeq drive
 * paging, genderFilter and categoryFilter shape the query, loadingMore prevents duplicate page
 * requests and dialogOpen keeps one dialog at a time. List fetches go through fetchMatchList,
 * whose reply MatchListCallback replaces or extends photoList depending on firstSeq.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.CustomView.CircleAnimationView;
import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.adapter.MatchAdapter;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.database.PhotoDatabase;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.dialogs.MatchTutorialDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * MatchFragment
 *
 * Fragment showing the swipeable match cards
 */
public class MatchFragment extends ActionBarFragment implements DialogInterface.OnDismissListener, ConfirmDialog.DialogListener {
    /**
     * getInstance creates one lazily with double-checked locking, and onCreateView overwrites this
     * with whichever instance builds a view. volatile makes the unlocked read see a fully
     * constructed object.
     */
    private static volatile MatchFragment instance;

    /**
     * Bound to rootView, so id() lookups search this fragment's layout. It is created in
     * onCreateView and used by every helper class.
     */
    public AQuery query;
    SwipeFlingAdapterView swipeView;
    MatchAdapter adapter;
    Context context;
    public MatchTutorialDialog tutorialDialog;

    //스와이프 카드 사이즈 측정용
    public int cardHeight;
    /**
     * Filled by CardSizeMeasurer after the first layout pass; both sizes stay zero until then.
     */
    int cardWidth;

    private PhotoDatabase dataManager;

    private long userId;

    /**
     * Step codes for updateFilterLabels: 1 sets the initial labels, 2 the category label, 3 the
     * gender label.
     */
    private final int stepOne = 1;
    private final int stepTwo = 2;
    private final int stepThree = 3;

    /**
     * "0" is the no-filter value checked by fetchMatchList and CategoryDialogOkListener.
     */
    String categoryFilter = "0";
    ArrayList<PhotoInfo> photoList = new ArrayList<>();
    /**
     * Paging cursor sent as firstSeq. 0 means the first page, which makes MatchListCallback
     * replace the list. SwipeCallbacks sets it to the last card's photoId to request the next
     * page.
     */
    long firstSeq = 0;
    int genderFilter = 0;
    /**
     * Photo fetched from the BUNDLE_PHOTOID argument. MatchListCallback inserts it at index 0 of
     * the first loaded page only, while listLoaded is still false.
     */
    PhotoInfo pinnedPhoto = null;
    /**
     * Set once the first page arrives. Until then updateFilterLabels only shows the default
     * labels.
     */
    boolean listLoaded = false;

    private boolean requestPending = false;

    /**
     * Read from preferences in onCreateView; a stored value of zero or less falls back to 3.
     */
    private int nextGemCost = 3;
    private boolean notInterestDialogShown = false;
    private boolean likeDialogShown = false;

    /**
     * The card exit callbacks in SwipeCallbacks act only while this is true, then clear it.
     */
    boolean swipePending;
    /**
     * Set and cleared by setLoading. SwipeCallbacks skips prefetching while it is true.
     */
    boolean loadingMore = false;
    /**
     * Blocks opening a second filter or confirm dialog. The dismiss listeners and the confirm
     * callbacks reset it.
     */
    boolean dialogOpen = false;

    public static MatchFragment getInstance() {

        if (instance == null) {

            synchronized (MatchFragment.class) {

                if (instance == null) {
                    instance = new MatchFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reports one screen view named MATCH to the analytics tracker each time the fragment is
        // created.
        tracker = ((PeepApplication) getActivity().getApplication()).getTracker();
        tracker.set("&cd", "MATCH");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (this != null)
            instance = this;

        // rootView is kept when the view is recreated, so all setup below runs only the first
        // time. Later calls only redo the toolbar.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_match, container, false);
            query = new AQuery(getActivity(),rootView);
            context = getActivity().getApplicationContext();
            tutorialDialog = new MatchTutorialDialog();

            // setLoading uses query, so it must run after the AQuery is created.
            setLoading(true);
            dataManager = PhotoDatabase.getInstance();

            userId = AppUtils.getUserInfo().userId;

            // The progress overlay consumes every touch, so cards and buttons cannot be used while
            // a request runs.
            query.id(R.id.RL_MATCH_PROGRESS).getView().setOnTouchListener(new TouchBlocker(MatchFragment.this));

            Preferences.putBoolean("PREFERENCE_MATCH_TUTORIAL", true, context);

            // Each fresh view build resets the category to none, both in preferences and in
            // categoryFilter below.
            Preferences.putString("PREFERENCE_MATCH_CATEGORY", "0", AppUtils.getContext());

            notInterestDialogShown = Preferences.getBoolean("PREFERENCE_MATCH_NOT_INTEREST_DIALOG", context);
            likeDialogShown = Preferences.getBoolean("PREFERENCE_MATCH_LIKE_DIALOG", context);

            categoryFilter = "0";
            // The default filter is the opposite of the user's gender: gender 1 gives filter 2
            // (women label), any other value gives 1 (men label).
            genderFilter = (AppUtils.getUserInfo().gender == 1) ? 2 : 1;
            updateFilterLabels(stepOne);

            nextGemCost = Preferences.getInt("PREFERENCE_NEED_GEM_MATCHNEXT", context);
            if (nextGemCost <= 0)
                nextGemCost = 3;

            Bundle args = getArguments();

            // With arguments, the given photo is fetched first. Its reply (type 9 in
            // MatchListCallback) pins the photo and then calls fetchMatchList. Otherwise the list
            // is fetched directly.
            if (args != null) {
                long postId = args.getLong("BUNDLE_PHOTOID");
                ApiClient.getInstance().getPhotoInfo(postId, userId, photoLoadCallback);
            } else {

                fetchMatchList();
            }

            swipeView = (SwipeFlingAdapterView) rootView.findViewById(R.id.CS_MATCH_VIEW);

            // The adapter starts with the same list object. MatchListCallback reassigns
            // adapter.photos whenever it replaces photoList.
            adapter = new MatchAdapter(context, adapterCallback, photoList);
            swipeView.setAdapter(adapter);

            swipeView.setFlingListener(new SwipeCallbacks(this));

            query.id(R.id.CS_MATCH_VIEW).getView().getViewTreeObserver().addOnGlobalLayoutListener(new CardSizeMeasurer(this));

            query.id(R.id.TV_MATCH_CATEGORY_BUTTON).clicked(new CategoryClickListener(this));

            query.id(R.id.TV_MATCH_GENDER_BUTTON).clicked(new GenderClickListener(this));

            query.id(R.id.IV_MATCH_MATCH_BUTTON).clicked(new LikeClickListener(this));

            query.id(R.id.IV_MATCH_NEXT_BUTTON).clicked(new PassClickListener(this));

            query.id(R.id.IV_MATCH_CHAT_BUTTON).clicked(new FirstPhotoClickListener(MatchFragment.this));

            if (!Preferences.getBoolean("PREFERENCE_MATCH_TUTORIAL", context)) {
                Preferences.putBoolean("PREFERENCE_MATCH_TUTORIAL", true, context);
                tutorialDialog.show(AppUtils.getFragmentManager(), "dialog");
            }

            // PREFERENCE_MATCH_SEARCH stays false until SearchTutorialStarter sets it, so this
            // search animation plays on first run only. Circles start at 500 ms and repeat from
            // 2300 ms every 1800 ms; at 6000 ms the overlay is removed and the cards are revealed.
            if (!Preferences.getBoolean("PREFERENCE_MATCH_SEARCH", context)) {
                query.id(R.id.RL_MATCH_LOADING).visibility(View.VISIBLE);
                query.id(R.id.RL_MATCH_TOPBOX).visibility(View.INVISIBLE);
                CircleAnimationView.OnCircleFinishedListener test = new LoadingTapListener(this);
                //첫 서클을 추가한다
                new Handler().postDelayed(new LoadingSetup(this, test), 500);
                //6초 후 로딩을 끝낸다
                new Handler().postDelayed(new SearchTutorialStarter(MatchFragment.this), 6000);
                //이때까지 서클을 계속 추가해 준다
                Handler handler = new Handler();
                handler.postDelayed(new LoadingRepeater(this, test, handler), 2300);
                //로딩이 끝날때까지 서클 메뉴들을 숨긴다
                query.id(R.id.CS_MATCH_VIEW).invisible();
                query.id(R.id.BUTTONBOX).invisible();
            }
        }

        // Runs on every call, including when rootView is reused.
        setupToolbar(100025, ContentTypes.ContentType.Text, getString(R.string.index_txt_upper_match));
        return rootView;
    }
    /**
     * Builds the list query from userId, genderFilter, firstSeq and the app version, e.g.
     * "?userId=7&selGender=2&firstSeq=0&appVer=…". It sends the query with the api package's
     * MatchListCallback, which passes results to photoLoadCallback. The progress overlay is shown
     * first; the reply handler hides it.
     */
    final void fetchMatchList() {
        setLoading(true);
        if(!categoryFilter.equals("0")) {
            categoryFilter.replace("#", "");
        }
        ApiClient api = ApiClient.getInstance();
        StringBuilder params = new StringBuilder("");
        params.append("?userId=");
        params.append(userId);
        params.append("&selGender=");
        params.append(genderFilter);
        params.append("&firstSeq=");
        params.append(firstSeq);
        params.append("&appVer=").append(AppUtils.getAppVersion());
        new StringBuilder("requestGetMatchList URL : " + ApiClient.SERVER_ADDR + "/match/getList/")
                .append((Object) params);
        api.queryClient.ajax(ApiClient.SERVER_ADDR + "/match/getList/" + params, JSONArray.class,
                new com.galrolor.peepapp.api.MatchListCallback(api, photoLoadCallback));
    }

    /**
     * One handler serves both the list reply and the single-photo reply. As a field initialised at
     * construction, it exists before onCreateView makes its first API call.
     */
    private ApiClient.ResultCallback photoLoadCallback = new MatchListCallback(this);

    /**
     * Before the first page loads, only step 1 changes anything, resetting both labels to their
     * defaults. After loading, step 2 refreshes the category label and step 3 the gender label.
     */
    void updateFilterLabels(int step) {

        if(!listLoaded) {
            if(step == stepOne) {
                query.id(R.id.TV_MATCH_GENDER_BUTTON).text(R.string.match_gender);
                query.id(R.id.TV_MATCH_CATEGORY_BUTTON).text(R.string.match_category);
            }
        } else {

            if(step == stepTwo) {
                int categoryCount = Preferences.getInt("PREFERENCE_MATCH_CATEGORY_COUNT", context);
                // A count of 12 or 0 shows the all-categories label. Any other count replaces "#1"
                // in the selected-count string, e.g. 4 puts "4" there.
                if(categoryCount != 12 && categoryCount != 0) {
                    String catStr = getString(R.string.match_selected_count_category);
                    catStr = catStr.replace("#1", String.valueOf(categoryCount));
                    query.id(R.id.TV_MATCH_CATEGORY_BUTTON).text(catStr);
                } else {
                    query.id(R.id.TV_MATCH_CATEGORY_BUTTON).text(R.string.match_category_all);
                }
            } else if(step == stepThree) {
                // A gender filter other than 0, 1 or 2 leaves the label unchanged.
                if(genderFilter == 0) {
                    query.id(R.id.TV_MATCH_GENDER_BUTTON).text(R.string.match_gender_both);
                } else if(genderFilter == 1) {
                    query.id(R.id.TV_MATCH_GENDER_BUTTON).text(R.string.match_gender_men);
                } else if(genderFilter == 2) {
                    query.id(R.id.TV_MATCH_GENDER_BUTTON).text(R.string.match_gender_women);
                }
            }
        }

    }

    /**
     * Shows or hides both the touch-blocking overlay and the spinner together, and mirrors the
     * state in loadingMore.
     */
    void setLoading(boolean status) {
        loadingMore = status;
        query.id(R.id.RL_MATCH_PROGRESS).visibility((status) ? View.VISIBLE : View.GONE);
        query.id(R.id.PB_MATCH_PROGRESS).visibility((status) ? View.VISIBLE : View.GONE);
    }

    /**
     * The activity must implement AdapterCallback. A failed cast is rethrown with a message naming
     * the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            adapterCallback = (AdapterCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
        }
    }

    /**
     * Clears the pending and dialog flags, then asks the activity to perform action 206 under code
     * 213.
     */
    @Override
    public final void onPositive(ConfirmDialog dialog) {

        requestPending = false;
        dialogOpen = false;

        adapterCallback.notifyItemAction(213, 206, "");
    }

    @Override
    public final void onNegative(ConfirmDialog dialog) { requestPending = false; dialogOpen = false; }

    @Override
    public final void onNeutral() { requestPending = false; dialogOpen = false; }

    /**
     * Rebinds the cards when a dialog this fragment listens to is dismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        adapter.notifyDataSetChanged();
    }
}
