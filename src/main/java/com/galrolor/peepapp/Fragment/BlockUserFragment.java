/*
 * Lists the users the signed-in user has blocked and lets them be unblocked. The first page is
 * fetched from sequence 0 when the view is built, and BlockUserScrollListener fetches later pages
 * from the last user's id; every reply goes to dataCallback. The adapter gets userIdCallback,
 * handled by UnblockDialogListener. onPositive posts the unblock for the user id stored in the
 * confirm dialog's arguments. The host activity must implement AdapterCallback.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.adapter.BlockUserAdapter;
import com.galrolor.peepapp.adapter.EndlessScrollListener2;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;

public class BlockUserFragment extends ActionBarFragment implements ConfirmDialog.DialogListener {
    AQuery query;
    Context context;

    BlockUserAdapter adapter;
    ArrayList<UserInfo> blockedUsers;

    /**
     * Shared instance returned by getInstance; each view creation also sets it to the fragment
     * being shown.
     */
    private volatile static BlockUserFragment instance;

    // Block 사용자 가져오기 위한 변수
    long lastSeq = 0;
    /**
     * Signed-in user's id, read when the view is built and used for every list and unblock
     * request.
     */
    long userId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = ((PeepApplication) getActivity().getApplication()).getTracker();
        tracker.set("&cd", "BlockUser");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Creates the shared fragment lazily with double-checked locking on the class. Because
     * instance is volatile, another thread sees a fully built object.
     */
    public static BlockUserFragment getInstance() {
        if (instance == null) {
            synchronized (BlockUserFragment.class) {
                if (instance == null) {
                    instance = new BlockUserFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        if (this != null) instance = this;

        // Built only once; a reused view keeps its list and skips the first request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_activity, container, false);
            query = new AQuery(getActivity(), rootView);
            context = getActivity().getApplicationContext();

            setLoading(true);

            userId = AppUtils.getUserInfo().userId;

            // The adapter starts with blockedUsers, which stays null until a reply fills it.
            if (adapter == null) {
                adapter = new BlockUserAdapter(context, userIdCallback, blockedUsers);
                query.id(R.id.LV_ACTIVITY_LISTVIEW).adapter(adapter);
            }
            query.id(R.id.LV_ACTIVITY_LISTVIEW).getListView().setOnScrollListener(scrollListener);

            // Sequence 0 asks for the first page.
            ApiClient.getInstance().getChatBlockList(userId, 0, dataCallback);
        }

        setupToolbar(100027, ContentTypes.ContentType.Text, getString(R.string.blocked_title));
        return rootView;
    }

    /**
     * Shows or hides the progress views; both result boxes are disabled either way.
     */
    void setLoading(boolean active) {
        query.id(R.id.RL_FOLLOW_PROGRESS).visibility(active ? View.VISIBLE : View.GONE);
        query.id(R.id.PB_FOLLOW_PROGRESS).visibility(active ? View.VISIBLE : View.GONE);

        query.id(R.id.RL_ACTIVITY_EXIST_BOX).enabled(false);
        query.id(R.id.RL_ACTIVITY_NONE_BOX).enabled(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            this.adapterCallback = (AdapterCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
        }
    }

    private EndlessScrollListener2 scrollListener = new BlockUserScrollListener(this);


    ApiClient.ResultCallback dataCallback = new FollowingListCallback(this);

    /**
     * Reads the target user id stored as "longValue" in the dialog's arguments and sends false as
     * the block state. UnblockResultCallback receives the reply.
     */
    @Override
    public void onPositive(ConfirmDialog confirmDialog) {
        Bundle arg = confirmDialog.getArguments();
        long blockedUserId = arg.getLong("longValue");
        ApiClient.getInstance().postBlockStat(userId, blockedUserId, false, new UnblockResultCallback(this));
        confirmDialog.dismiss();
    }

    @Override
    public void onNegative(ConfirmDialog confirmDialog) {
        confirmDialog.dismiss();
    }

    @Override
    public void onNeutral() {

    }

    private UserIdCallback userIdCallback = new UnblockDialogListener(this);

    /**
     * The adapter uses this to report a picked user id; UnblockDialogListener implements it.
     */
    public static interface UserIdCallback {
        void onUserId(long userId);
    }
}
