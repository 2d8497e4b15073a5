/*
 * Shows a paged grid of badges for one user, defaulting to the signed-in user when no user id is
 * passed. The grid starts with a null list. BadgeListCallback installs or extends the list and
 * advances offset, and BadgeScrollListener requests the next page using offset and the loading
 * flag. For another user, a gift button and a guide text with that user's name are shown, and a
 * gift tap goes to the host activity through adapterCallback.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.google.android.gms.analytics.Tracker;
import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.Data.UserSummary;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.adapter.BadgeAdapter;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;

public final class BadgeFragment extends ActionBarFragment {
    public com.galrolor.peepapp.adapter.BadgeAdapter badgeAdapter;

    private Bundle arguments;
    public ArrayList<UserSummary> badges;

    /**
     * User whose badges are shown; 0 from the arguments means the signed-in user.
     */
    public long userId;
    long myUserId;
    String userName;


    Context context;
    AQuery query;
    private Tracker badgeDialogFlag;
    private View.OnClickListener giftListener;

    /**
     * Paging cursor: 0 for the first page, then the rank of the last badge received.
     */
    public long offset = 0;

    /**
     * Blocks overlapping page requests; BadgeScrollListener sets it and BadgeListCallback clears
     * it.
     */
    boolean loading = false;
    public com.galrolor.peepapp.adapter.EndlessScrollListener2 scrollListener = new BadgeScrollListener(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        badgeDialogFlag = ((PeepApplication) getActivity().getApplication()).getTracker();
        badgeDialogFlag.set("&cd", "PRAISE(BADGE)");
        badgeDialogFlag.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        // The view and the first request are made only once, while the toolbar below is set on
        // every view creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_badge, container, false);
            context = getActivity().getApplicationContext();
            arguments = getArguments();
            query = new AQuery(getActivity(), rootView);

            giftListener = new BadgeGiftClickListener(this);

            myUserId = AppUtils.getUserInfo().userId;
            if (arguments != null) {
                userId = arguments.getLong("BUNDLE_USERID", 0);
                userName = arguments.getString("BUNDLE_USERNAME");
            }

            // A missing or zero BUNDLE_USERID falls back to the signed-in user, so the own-badge
            // texts below apply.
            if(userId == 0) {
                userId = myUserId;
            }

            if(userId == myUserId) {
                query.id(R.id.TV_BADGE_TEXT).text(R.string.profile_badge_description_mybadge);
                query.id(R.id.TV_BADGE_GRIDVIEW_MARGIN_BOTTOM).visibility(View.VISIBLE);
            }else {
                query.id(R.id.TV_BADGE_GIFT).visibility(View.VISIBLE);
                SpannableString guide = AppUtils.formatString(context, R.string.main_badge_order_subtitle, userName);
                query.id(R.id.TV_BADGE_TEXT).text(guide);

                SpannableString guide2 = AppUtils.getGiftButtonText(context, userName);
                query.id(R.id.TV_BADGE_GIFT).text(guide2);
            }


            query.id(R.id.TV_BADGE_GIFT).clicked(giftListener);

            badgeAdapter = new BadgeAdapter(context, badges);

            scrollListener.visibleThreshold = 3;
            query.id(R.id.GV_BADGE_MAIN_GRIDVIEW).adapter(badgeAdapter);
            query.id(R.id.GV_BADGE_MAIN_GRIDVIEW).scrolled(scrollListener);
            query.id(R.id.GV_BADGE_MAIN_GRIDVIEW).itemClicked(new BadgeItemClickListener(this));


            // offset is 0 here, so BadgeListCallback treats the reply as the first page and
            // replaces the list.
            loadBadges(userId, offset);
        }
        setupToolbar(100013, ContentTypes.ContentType.Text, getString(R.string.profile_praise));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadBadges(long userId, long firstSeq) {
        ApiClient.getInstance().getBadgeList(userId, firstSeq, new BadgeListCallback(this));
    }

    /**
     * The host activity must implement AdapterCallback, which the gift button uses; otherwise
     * attaching fails with a ClassCastException.
     */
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
}
