/*
 * Shows a user's follow list. On first view creation it reads the target user and list kind from
 * the arguments, wires a LikedYouAdapter into the list view, shows a progress state and asks
 * ApiClient for the list. FollowListCallback fills the fragment's fields when the reply arrives,
 * which is why aq, followList, followId and followAdapter are package-visible. onAttach requires
 * the host activity to implement AdapterCallback.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.Data.RequestInfo;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;

public final class FollowListFragment extends ActionBarFragment
    {
    private Context context;
  com.androidquery.AQuery aq;
  ArrayList<RequestInfo> followList;
  /**
   * Defaults to 1 but is overwritten whenever arguments exist. Bundle.getInt yields 0 when
   * BUNDLE_FOLLOWID is absent, and 0 selects the non-1 empty message in FollowListCallback.
   */
  int followId = 1;
  private long userId;
  private Bundle arguments;
  private long target_user_id = 0;
  /**
   * Sent as the list cursor; this class only ever passes 0.
   */
  private long lastId = 0;
  com.galrolor.peepapp.adapter.LikedYouAdapter followAdapter;

  @Override
  public final void onCreate(Bundle savedInstanceState)
      {
    super.onCreate(savedInstanceState);
    // Reports a screen view named "Follow" to the application's analytics tracker.
    tracker = ((PeepApplication) getActivity().getApplication()).getTracker();
    tracker.set("&cd", "Follow");
    tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
      {
    // The view is built and the request sent only once per fragment. A later call returns the
    // cached rootView without fetching again.
    if (rootView == null)
          {
      rootView = inflater.inflate(R.layout.layout_activity, container, false);
      aq = new com.androidquery.AQuery(getActivity(), rootView);
      context = getActivity().getApplicationContext();
      arguments = getArguments();
      UserInfo userInfo = AppUtils.getUserInfo();
      userId = userInfo.userId;

      if (arguments != null)
              {
        target_user_id = arguments.getLong("BUNDLE_USERID", 0);
        followId = arguments.getInt("BUNDLE_FOLLOWID");
      }

      // A missing or zero BUNDLE_USERID falls back to the signed-in user's own id.
      if (target_user_id == 0)
        target_user_id = userId;

      ListView likeListView = aq.id(R.id.LV_LIKEDYOU_LISTVIEW).getListView();
      // followList is still null at this point; the data arrives later through FollowListCallback.
      followAdapter = new com.galrolor.peepapp.adapter.LikedYouAdapter(context, adapterCallback, R.layout.item_follow, followList, likeListView);
      aq.id(R.id.LV_ACTIVITY_LISTVIEW).adapter(followAdapter);

      aq.id(R.id.RL_FOLLOW_PROGRESS).visibility(View.VISIBLE);
      aq.id(R.id.PB_FOLLOW_PROGRESS).visibility(View.VISIBLE);
      // Both boxes stay disabled until FollowListCallback re-enables them.
      aq.id(R.id.RL_ACTIVITY_EXIST_BOX).enabled(false);
      aq.id(R.id.RL_ACTIVITY_NONE_BOX).enabled(false);

      ApiClient.getInstance().getFollowList(target_user_id, followId, lastId, new FollowListCallback(this));

      setupToolbar(100014, ContentTypes.ContentType.Text, getString(R.string.index_following_title));
          }
    return rootView;
      }

  @Override
  public final void onAttach(Activity activity)
      {
    super.onAttach(activity);
    try
          {
      adapterCallback = (AdapterCallback) activity;
    }
    catch (ClassCastException e)
          {
      // A host that does not implement AdapterCallback fails at attach time with this message.
      throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
    }
  }
}
