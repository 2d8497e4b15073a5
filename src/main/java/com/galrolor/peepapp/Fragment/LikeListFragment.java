/*
 * Lists the users who liked one photo, loaded page by page. The first view creation builds an
 * empty likes list and a FollowAdapter over it, attaches LikeListScrollListener and loads the
 * first page with firstSeq 0. The scroll listener calls loadLikes for later pages, and
 * LikeListCallback appends each response to likes. The fields are package-private so these helpers
 * can share the state.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.galrolor.peepapp.Data.ContentTypes.ContentType;
import com.galrolor.peepapp.Data.PhotoPreview;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.adapter.EndlessScrollListener2;
import com.galrolor.peepapp.adapter.FollowAdapter;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.api.PhotoLikeListCallback;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;

import org.json.JSONArray;

public final class LikeListFragment extends ActionBarFragment {
	private Context context;
	AQuery    query;
	private Bundle arguments;

	/**
	 * The firstSeq sent for the latest following page; LikeListScrollListener sets it before each
	 * loadLikes.
	 */
	long lastSeq = 0;

	/**
	 * Photo whose likes are listed, taken from BUNDLE_PHOTOID; stays 0 without arguments.
	 */
	long      photoId;
	ArrayList<PhotoPreview> likes;

	FollowAdapter adapter;

	private ApiClient.ResultCallback dataCallback = new LikeListCallback(this);
	private EndlessScrollListener2 scrollListener = new LikeListScrollListener(this);

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		PeepApplication application = (PeepApplication)getActivity().getApplication();
		tracker = application.getTracker();
		tracker.set("&cd", "YOU LIKED");		
		tracker.send((new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder()).build());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is reused after the first creation, so the first page is requested once per
		// fragment instance, and a recreated view keeps the loaded list.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_activity, container, false);

			query = new AQuery(getActivity(),rootView);
			context = getActivity().getApplicationContext();

			arguments = getArguments();

			likes = new ArrayList<>();

			if (arguments != null) {
				photoId = arguments.getLong("BUNDLE_PHOTOID", 0);
			}
			
			adapter = new FollowAdapter(context, adapterCallback, likes);
			query.id(R.id.LV_ACTIVITY_LISTVIEW).adapter(adapter);

			// Scroll events go to LikeListScrollListener, whose onLoadMore requests the next page.
			query.id(R.id.LV_ACTIVITY_LISTVIEW).getListView().setOnScrollListener(scrollListener);
			
			loadLikes(photoId, 0);
		}
		
		super.setupToolbar(100015, ContentType.Text, getString(R.string.index_like_title));
		return rootView;
	}
	
	/**
	 * Builds ?photoId=<id>&firstSeq=<seq>&appVer=<version>, for example photoId 42 with firstSeq 0
	 * for the first page. The request is asynchronous, and its answer reaches LikeListCallback
	 * through PhotoLikeListCallback.
	 */
	void loadLikes(long photoId, long firstSeq) {
		ApiClient api = ApiClient.getInstance();
		StringBuilder params = new StringBuilder("");
		params.append("?photoId=");
		params.append(photoId);
		params.append("&firstSeq=");
		params.append(firstSeq);
		params.append("&appVer=").append(AppUtils.getAppVersion());
		api.queryClient.ajax(ApiClient.SERVER_ADDR + "/photo/getLikeList/" + params, JSONArray.class,
				new PhotoLikeListCallback(api, dataCallback));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement AdapterCallback, which FollowAdapter receives in
			// onCreateView.
			adapterCallback = (AdapterCallback) activity;
		} catch(ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
		}
	}

}
