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
	long	lastClickTime = 0;
	
	PhotoGridAdapter	adapter;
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
		tracker.a("&cd", "MY IDEAL TYPE");		
		tracker.a((new com.google.android.gms.b.f.d()).a());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(this != null) instance = this;
		
		if (view == null) {
			view = inflater.inflate(R.layout.layout_category_main, container, false);
			
			query = new AQuery(getActivity(), view);
			
			context = getActivity().getApplicationContext();
		}

		setLoading(true);
		
		query.a(R.id.BTN_CATEGORY_MAIN_SHARE).g(View.VISIBLE);

    	emptyPhoto = new PhotoInfo();
    	emptyPhoto.imagePath = "";
    	emptyPhoto.categoryId = -1;
    	
		adapter = new PhotoGridAdapter(context, callback, R.layout.item_category, photos, 8);
		query.a(R.id.GV_CATEGORY_MAIN_GRIDVIEW).a(adapter);

		ApiClient api = ApiClient.getInstance();
		long userId = AppUtils.getUserInfo().userId;
		StringBuilder params = new StringBuilder("");
		params.append("?userId=");
		params.append(userId);
		params.append("&appVer=").append(AppUtils.getAppVersion());
		api.aq.a("http://api.service.example:3304/photo/getIdealList/" + params, JSONArray.class,
				new IdealListCallback(api, dataCallback));

        view.findViewById(R.id.IB_ACTIONBAR_SHARE).setVisibility(View.GONE);
		view.findViewById(R.id.IB_ACTIONBAR_SHARE).setOnClickListener(new ShareClickListener(this));
		
		query.a(R.id.BTN_CATEGORY_MAIN_SHARE).a(new CaptureUploadClickListener(this));
		
		super.setupActionBar(100002, ContentType.Text, getString(R.string.index_my_ideal_title));

		return view;
	}
	
	void setLoading(boolean bool) {
		
		query.a(R.id.RL_CATEGORY_MAIN).a(!bool);
		query.a(R.id.RL_CATEGORY_PROGRESS).g(bool ? View.VISIBLE : View.GONE);
		query.a(R.id.PB_CATEGORY_PROGRESS).b(bool ? View.VISIBLE : View.GONE);
		query.a(R.id.BTN_CATEGORY_MAIN_SHARE).a(!bool);
	}

	@Override
	public void onDestroyView() {
		if (view != null) {
			view.findViewById(R.id.IB_ACTIONBAR_SHARE).setVisibility(View.GONE);
		}
		super.onDestroyView();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callback = (AdapterCallback) activity;
		} catch(ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
		}
	}

	@Override
	public void onPositive(ConfirmDialog dialog) {
		if (dialog.getTag().equals("DIALOG_NOT_EXIST_IDEAL")) {
			callback.notifyItemAction(107, 100, "0");
			loading = false;
		}
	}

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
