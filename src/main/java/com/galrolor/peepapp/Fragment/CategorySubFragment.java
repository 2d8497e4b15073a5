/*
 * Shows the photos of one category, or the user's liked photos in it, as a paged grid.
 * onCreateView reads the category index and mode from the arguments and sends the first-page
 * request. It wires the grid to CategorySubScrollListener for further pages, and the two sort tabs
 * to CategorySubTabListener. Every request reports to CategorySubApiCallback, which replaces or
 * extends photos depending on lastSeq and then ends the loading state. The package-private fields
 * are the state these helper classes read and change, with loading guarding against overlapping
 * requests.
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
import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.adapter.EndlessScrollListener2;
import com.galrolor.peepapp.adapter.PhotoGridAdapter;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;

public final class CategorySubFragment extends ActionBarFragment {

	private static volatile CategorySubFragment instance;
	private Context context;
	private Bundle args;

	AQuery query;

    ArrayList<PhotoInfo> photos;
	PhotoGridAdapter adapter;
	long userId;
	/**
	 * Paging cursor sent with each request. 0 asks for the first page and makes the callback
	 * replace the list; otherwise it holds the photoId, or in popular mode the lastUpdate, of the
	 * last loaded photo.
	 */
	long lastSeq = 0;
	// 1: popular, 2: recent
	int sortMode = 2;
	/**
	 * True when the arguments ask for liked photos; this hides the sort tabs and switches every
	 * request to getLikeList.
	 */
	boolean idealOnly = false;
	/**
	 * Set only by showLoading; while true, the scroll listener sends no further page request.
	 */
	boolean loading = false;
	/**
	 * Zero-based position in R.array.category; the server is always sent categoryIndex + 1, and
	 * the index must be valid for the toolbar title lookup.
	 */
	int categoryIndex;
	private String[] categoryNames;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reports a screen view named CATEGORYSub through the tracker's screen name key.
		tracker = ((PeepApplication) getActivity().getApplication()).getTracker();
		tracker.set("&cd", "CATEGORYSub");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (this != null) {
			instance = this;
		}

		// Setup and the first request run only on the first view creation; a recreated view keeps
		// its list, cursor and sort mode.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_category_sub, container, false);
			query = new AQuery(getActivity(), rootView);
			context = getActivity().getApplicationContext();

			args = getArguments();
			userId = AppUtils.getUserInfo().userId;
			categoryNames = context.getResources().getStringArray(R.array.category);

			showLoading(true);

			if (args != null) {
				categoryIndex = args.getInt("BUNDLE_CATEGORY_SELECTED", 0);
				idealOnly = args.getBoolean("BUNDLE_IS_IDEAL");

				// A fresh empty list is created before the request, so the adapter built below
				// starts with an empty list.
				photos = new ArrayList<PhotoInfo>();
				// Liked-photo mode starts with cursor 0 and ignores sortMode. Category mode sends
				// the current sortMode and lastSeq, which are 2 and 0 on first creation.
				if (idealOnly) {
	    	        query.id(R.id.RL_CATEGORY_SUB_NAVIBAR).gone(); // hide
					// get ideal list
					ApiClient.getInstance().getLikeList(userId, categoryIndex + 1, 0, apiCallback);
				} else {
					// get category list
					ApiClient.getInstance().getSubCategoryList(userId, categoryIndex + 1, sortMode, lastSeq, apiCallback);
				}
			}

			adapter = new PhotoGridAdapter(context, adapterCallback, R.layout.item_category, photos, 3);
			// Set before the listener is attached to the grid below.
			scrollListener.visibleThreshold = 20;
			query.id(R.id.GV_CATEGORY_SUB_GRIDVIEW).adapter(adapter);
			query.id(R.id.GV_CATEGORY_SUB_GRIDVIEW).scrolled(scrollListener);

			query.id(R.id.RL_CATEGORY_SUB_NAVIBAR_POPULAR).clicked(tabClickListener);
			query.id(R.id.RL_CATEGORY_SUB_NAVIBAR_RECENT).clicked(tabClickListener);
		}
		// set action bar
		if (idealOnly) {
		    setupToolbar(100007, ContentType.Text, context.getString(R.string.common_like_title));
		} else {
		    // The title is the category name in upper case; an index outside R.array.category
		    // throws here.
		    setupToolbar(100007, ContentType.Text, categoryNames[categoryIndex].toUpperCase());
		}

		return rootView;
	}

    /**
     * Keeps the loading flag and the UI in step. While loading, the progress views are shown and
     * the tab bar and both tabs are disabled, so the sort cannot change mid-request.
     */
    void showLoading(boolean visible) {
        loading = visible;
        query.id(R.id.RL_CATEGORY_SUB_PROGRESS).visibility((visible == true) ? View.VISIBLE : View.GONE);
        query.id(R.id.PB_CATEGORY_SUB_PROGRESS).visibility((visible == true) ? View.VISIBLE : View.GONE);

        query.id(R.id.RL_CATEGORY_SUB_NAVIBAR).getView().setEnabled(!visible);
        query.id(R.id.RL_CATEGORY_SUB_NAVIBAR_POPULAR).getView().setEnabled(!visible);
        query.id(R.id.RL_CATEGORY_SUB_NAVIBAR_RECENT).getView().setEnabled(!visible);
    }

	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			adapterCallback = (AdapterCallback) activity;
		} catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
        }
	}

    /**
     * id is the view id of the chosen tab. That tab's line is shown and its text set to
     * color_00bcd4, while the other tab's line is hidden and its text set to color_black_54. Any
     * other id changes nothing.
     */
    void updateTabStyles(int id) {
        switch (id) {
        case R.id.RL_CATEGORY_SUB_NAVIBAR_POPULAR:
            query.id(R.id.IV_CATEGORY_SUB_NAVIBAR_POPULAR_LINE).visibility(View.VISIBLE);
            query.id(R.id.TV_CATEGORY_SUB_NAVIBAR_POPULAR_TEXT).textColor(AppUtils.getContext().getResources().getColor(R.color.color_00bcd4));

            query.id(R.id.IV_CATEGORY_SUB_NAVIBAR_RECENT_LINE).visibility(View.INVISIBLE);
            query.id(R.id.TV_CATEGORY_SUB_NAVIBAR_RECENT_TEXT).textColor(AppUtils.getContext().getResources().getColor(R.color.color_black_54));
            break;

        case R.id.RL_CATEGORY_SUB_NAVIBAR_RECENT:
            query.id(R.id.IV_CATEGORY_SUB_NAVIBAR_POPULAR_LINE).visibility(View.INVISIBLE);
            query.id(R.id.TV_CATEGORY_SUB_NAVIBAR_POPULAR_TEXT).textColor(AppUtils.getContext().getResources().getColor(R.color.color_black_54));

            query.id(R.id.IV_CATEGORY_SUB_NAVIBAR_RECENT_LINE).visibility(View.VISIBLE);
            query.id(R.id.TV_CATEGORY_SUB_NAVIBAR_RECENT_TEXT).textColor(AppUtils.getContext().getResources().getColor(R.color.color_00bcd4));
            break;
        }
    }

    /**
     * Created with the fragment and bound to it, so each helper acts on this instance's fields.
     */
    EndlessScrollListener2 scrollListener = new CategorySubScrollListener(this);
    ApiClient.ResultCallback apiCallback = new CategorySubApiCallback(this);

    private View.OnClickListener tabClickListener = new CategorySubTabListener(this);
}
