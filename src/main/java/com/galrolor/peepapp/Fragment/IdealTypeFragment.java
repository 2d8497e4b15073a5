/*
 * Shows the user's ideal-type photos in a grid with a share button. Each view creation enters the
 * loading state, rebuilds the placeholder and PhotoGridAdapter, and requests the list from the
 * server. IdealTypeCallback then pads and installs the photos and ends loading. The in-page share
 * button runs CaptureUploadClickListener, which uploads a screenshot and reports back through
 * UploadCallback. Helper classes in this package read and write the package-private fields
 * directly.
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
import com.galrolor.peepapp.adapter.PhotoGridAdapter;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.api.IdealListCallback;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class IdealTypeFragment extends ActionBarFragment implements ConfirmDialog.DialogListener, ConfirmDialog.DialogDismissListener {
	private static volatile IdealTypeFragment instance = null;
	
	Context context;
	AQuery query;
	public boolean loading = false;
	/**
	 * CaptureUploadClickListener drops clicks made within a second of this value.
	 */
	long	lastClickTime = 0;
	
	PhotoGridAdapter	adapter;
	/**
	 * Stays null until IdealTypeCallback assigns the server list, so the first adapter is built
	 * with null photos.
	 */
	ArrayList<PhotoInfo>	photos;
	PhotoInfo	emptyPhoto;
	private ApiClient.ResultCallback dataCallback = new IdealTypeCallback(this);

	public static IdealTypeFragment getInstance() {
		if (instance == null) {
			synchronized (IdealTypeFragment.class) {
				if (instance == null) {
					instance = new IdealTypeFragment();
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		PeepApplication application = (PeepApplication)getActivity().getApplication();
		tracker = application.getTracker();
		tracker.set("&cd", "MY IDEAL TYPE");		
		tracker.send((new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder()).build());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(this != null) instance = this;
		
		// Only inflation and AQuery setup are kept across view recreation; everything below runs
		// on every onCreateView.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_category_main, container, false);
			
			query = new AQuery(getActivity(), rootView);
			
			context = getActivity().getApplicationContext();
		}

		// setLoading uses query, so it can only run after the block above has created it.
		setLoading(true);
		
		query.id(R.id.BTN_CATEGORY_MAIN_SHARE).visibility(View.VISIBLE);

    	// The placeholder used for padding, with an empty path and category -1; it is recreated on
    	// each view creation.
    	emptyPhoto = new PhotoInfo();
    	emptyPhoto.imagePath = "";
    	emptyPhoto.categoryId = -1;
    	
		adapter = new PhotoGridAdapter(context, adapterCallback, R.layout.item_category, photos, 8);
		query.id(R.id.GV_CATEGORY_MAIN_GRIDVIEW).adapter(adapter);

		ApiClient api = ApiClient.getInstance();
		long userId = AppUtils.getUserInfo().userId;
		StringBuilder params = new StringBuilder("");
		params.append("?userId=");
		params.append(userId);
		params.append("&appVer=").append(AppUtils.getAppVersion());
		// The query is ?userId=<id>&appVer=<version>; the answer reaches IdealTypeCallback through
		// IdealListCallback.
		api.queryClient.ajax(ApiClient.SERVER_ADDR + "/photo/getIdealList/" + params, JSONArray.class,
				new IdealListCallback(api, dataCallback));

        // The action bar share button is kept hidden on this screen, and onDestroyView hides it
        // again.
        rootView.findViewById(R.id.IB_ACTIONBAR_SHARE).setVisibility(View.GONE);
		rootView.findViewById(R.id.IB_ACTIONBAR_SHARE).setOnClickListener(new ShareClickListener(this));
		
		query.id(R.id.BTN_CATEGORY_MAIN_SHARE).clicked(new CaptureUploadClickListener(this));
		
		super.setupToolbar(100002, ContentType.Text, getString(R.string.index_my_ideal_title));

		return rootView;
	}
	
	/**
	 * true disables the main layout and share button and shows both progress views; false does the
	 * reverse. It does not change the loading field.
	 */
	void setLoading(boolean bool) {
		
		query.id(R.id.RL_CATEGORY_MAIN).enabled(!bool);
		query.id(R.id.RL_CATEGORY_PROGRESS).visibility(bool ? View.VISIBLE : View.GONE);
		query.id(R.id.PB_CATEGORY_PROGRESS).visibility(bool ? View.VISIBLE : View.GONE);
		query.id(R.id.BTN_CATEGORY_MAIN_SHARE).enabled(!bool);
	}

	@Override
	public void onDestroyView() {
		if (rootView != null) {
			rootView.findViewById(R.id.IB_ACTIONBAR_SHARE).setVisibility(View.GONE);
		}
		super.onDestroyView();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			adapterCallback = (AdapterCallback) activity;
		} catch(ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
		}
	}

	@Override
	public void onPositive(ConfirmDialog dialog) {
		// Only DIALOG_NOT_EXIST_IDEAL forwards action 100 under code 107 and clears loading; other
		// tags leave loading as it is.
		if (dialog.getTag().equals("DIALOG_NOT_EXIST_IDEAL")) {
			adapterCallback.notifyItemAction(107, 100, "0");
			loading = false;
		}
	}

	/**
	 * Every other way of closing a dialog clears the loading flag.
	 */
	@Override
	public void onNeutral() {
		loading = false;
	}

	@Override
	public void onDismiss(ConfirmDialog dialog) {
		loading = false;
	}

	@Override
	public void onNegative(ConfirmDialog dialog) {
		loading = false;
	}
	
}
