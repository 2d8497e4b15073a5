/*
 * Shows the gift shop grid. The first view creation inflates the layout and picks the target user
 * from the BUNDLE_USERID argument, falling back to the signed-in user. It then requests the gift
 * list and binds an empty GiftAdapter, which GiftShopCallback fills when the response arrives.
 * Later calls reuse the kept root view and only reset the toolbar. Positive confirm-dialog answers
 * are forwarded to the host activity through adapterCallback.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.galrolor.peepapp.Data.CategoryInfo;
import com.galrolor.peepapp.Data.ContentTypes.ContentType;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.adapter.GiftAdapter;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.api.GiftShopListCallback;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class GiftShopFragment extends ActionBarFragment implements ConfirmDialog.DialogListener {
	/**
	 * Most recent fragment handed out by getInstance or whose view was created; volatile so the
	 * double-checked lazy creation in getInstance sees a fully built object.
	 */
	private static volatile GiftShopFragment instance = null;
	
	private AQuery query;
	private Context context;
	
	private Bundle arguments;
	
	private long userId;
	private long selectedUserId;

	ArrayList<CategoryInfo> giftList;
	GiftAdapter adapter;

	private ApiClient.ResultCallback dataCallback = new GiftShopCallback(this);

	public static GiftShopFragment getInstance() {
		if (instance == null) {
			synchronized (GiftShopFragment.class) {
				if (instance == null) {
					instance = new GiftShopFragment();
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
		tracker.set("&cd", "GIFT SHOP");		
		tracker.send((new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder()).build());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(this != null) instance = this;
		
		// rootView is kept across view recreation, so the layout, list, target user and server
		// request are set up once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_gift, container, false);
			
			query = new AQuery(getActivity(), rootView);

			context = getActivity().getApplicationContext();
			
			arguments = getArguments();
			
			giftList = new ArrayList<CategoryInfo>();

			userId = AppUtils.getUserInfo().userId;
			
			// Example: with BUNDLE_USERID absent, or passed as 0, selectedUserId is still 0 after
			// this block. The next block then sets it to the signed-in user's id and clears the
			// target user, undoing any target of 0 set here.
			if (arguments != null) {
				selectedUserId = arguments.getLong("BUNDLE_USERID", 0);
				
				UserInfo userInfo = new UserInfo();
				userInfo.userId = selectedUserId;
				AppUtils.setTargetUser(userInfo);
			}
			
			if (selectedUserId == 0) {
				selectedUserId = userId;
				
				AppUtils.setTargetUser(null);
			}
			
			ApiClient api = ApiClient.getInstance();
			// The query string becomes ?userId=<id>&appVer=<version>. The request is asynchronous,
			// and its result is handed to dataCallback through GiftShopListCallback.
			StringBuilder params = new StringBuilder("");
			params.append("?userId=");
			params.append(userId);
			params.append("&appVer=").append(AppUtils.getAppVersion());
			api.queryClient.ajax(ApiClient.SERVER_ADDR + "/pay/getGiftshopList/" + params, JSONArray.class,
					new GiftShopListCallback(api, dataCallback));

		    // The adapter shares giftList, so entries the callback appends show up when it calls
		    // notifyDataSetChanged.
		    adapter = new GiftAdapter(context, giftList);
		    
		    query.id(R.id.GV_GIFT_MAIN_GRIDVIEW).adapter(adapter);

		    query.id(R.id.TV_GIFT_TEXT).getTextView().append(" " + getString(R.string.gift_shop_desc_txt));
		}

	    super.setupToolbar(100017, ContentType.Text, getString(R.string.index_gift_shop_title));

		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement AdapterCallback; otherwise attaching fails with a
			// ClassCastException.
			adapterCallback = (AdapterCallback) activity;
		} catch(ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
		}
	}
	
	@Override
	public void onPositive(ConfirmDialog dialog) {
		// The dialog tag chooses the action. DIALOG_NOT_ENOUGH_GEM sends 206 with "0".
		// DIALOG_GIFT_BADGE sends 207 with the longValue argument as text, or "0" when that key is
		// absent. Any other tag does nothing.
		String tag = dialog.getTag();
		
		if (tag.equals("DIALOG_NOT_ENOUGH_GEM")) {
			adapterCallback.notifyItemAction(100003, 206, "0");
		} else if (tag.equals("DIALOG_GIFT_BADGE")) {
			long sendUserId = 0;
			
			Bundle argument = dialog.getArguments();

			if (argument.containsKey("longValue")) {
				sendUserId = dialog.getArguments().getLong("longValue");
			}
			
			adapterCallback.notifyItemAction(100003, 207, String.valueOf(sendUserId));
		}  
	}

	@Override
	public void onNeutral() {
	}

	@Override
	public void onNegative(ConfirmDialog dialog) {
	}

}
