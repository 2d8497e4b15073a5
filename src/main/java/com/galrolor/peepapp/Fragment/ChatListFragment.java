/*
 * Shows the signed-in user's chat rooms, loaded through ApiClient into the shared
 * ChatListDataCallback. The list reloads on local broadcasts and after block or leave actions.
 * Each view creation stores the fragment in a static field, so callbacks such as
 * LeaveChatCallback2 reach it through getInstance. onCreateView builds the list and its listeners
 * once per view. onResume registers the broadcast receiver and requests the list and the
 * new-message count, and onPause unregisters the receiver. Leave and block confirmations come back
 * to onPositive, which branches on the dialog tag.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.galrolor.peepapp.Data.ChatListInfo;
import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.adapter.ChatListAdapter;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.util.ArrayList;

public class ChatListFragment extends ActionBarFragment
		implements ConfirmDialog.DialogListener {
	/**
	 * Holds the fragment whose view was created last, so helper callbacks reload that fragment's
	 * list.
	 */
	private static volatile ChatListFragment instance;

	Context context;
	AQuery query;
	ArrayList<ChatListInfo> chatList;
	ChatListAdapter adapter;
	/**
	 * Set from the signed-in user's id in onCreateView and used as the id for every getChatList
	 * request.
	 */
	long chatId;
	UserInfo userInfo;
	boolean vip = false;
	/**
	 * First visible row, saved by ChatListItemClickListener just before a chat is opened.
	 */
	int lastPosition;
	/**
	 * Every list request from this fragment uses this one callback, including those from
	 * ChatListReceiver and the block and leave callbacks.
	 */
	ApiClient.ResultCallback chatListener = new ChatListDataCallback(this);

	public static ChatListFragment getInstance() {
		if (instance == null)
			synchronized (ChatListFragment.class) {
				if (instance == null)
					instance = new ChatListFragment();
			}
		return instance;
	}

	/**
	 * Reloads the list with the shared callback and relies on chatId having been set in
	 * onCreateView.
	 */
	public final void registerChatListener() {
		ApiClient.getInstance().getChatList(chatId, chatListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker = ((PeepApplication) getActivity().getApplication()).getTracker();
		tracker.set("&cd", "CHATLIST");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (this != null)
			instance = this;

		// rootView is cleared in onDestroyView, so this setup runs once for each new view and is
		// skipped while the view still exists.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_chatlist, container, false);
			query = new AQuery(getActivity(), rootView);
			context = getActivity().getApplicationContext();
			chatId = AppUtils.getUserInfo().userId;
			userInfo = AppUtils.getUserInfo();
			vip = Preferences.getBoolean("PREFERENCE_USERINFO_VIP", context);

			adapter = new ChatListAdapter(context, vip, chatList, adapterCallback);
			query.id(R.id.LV_CHATLIST_LISTVIEW).adapter(adapter);
			query.id(R.id.RL_CHATLIST_AVAILABLE_BOX).clicked(new VipRemainClickListener(this));

			query.id(R.id.LV_CHATLIST_LISTVIEW).getListView().setOnItemClickListener(new ChatListItemClickListener(this));
		}

		setupToolbar(100001, ContentTypes.ContentType.Normal, "");
		updateBadges();
		updateActionBarSelection(100001);

		return rootView;
	}

	@Override
	public void onResume() {
		// The receiver is registered here and removed in onPause, so broadcasts reload the list
		// only while the fragment is resumed.
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("com.withplay.comet_LOCAL_INTENT_CHATLIST"));
		// The progress overlay is shown before both requests are sent, and both report to
		// chatListener.
		showProgress(true);
		ApiClient.getInstance().getChatList(chatId, chatListener);
		ApiClient.getInstance().getNewCount(AppUtils.getUserInfo().userId, chatListener);
		super.onResume();
	}

	private BroadcastReceiver receiver = new ChatListReceiver(this);

	@Override
	public void onPause() {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement AdapterCallback, because opening chats and joining
			// VIP go through it.
			adapterCallback = (AdapterCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
		}
	}

	@Override
	public final void onPositive(ConfirmDialog dialog) {
		String tag = dialog.getTag();
		// Both tags read the id from the dialog's longValue argument, a chat id for leave and a
		// partner user id for block.
		if (tag.equals("DIALOG_CHAT_LEAVE")) {
			long targetId = dialog.getArguments().getLong("longValue");
			ApiClient.getInstance().postChatOut(targetId, userInfo.userId, new LeaveChatCallback2(this));
		} else if (tag.equals("DIALOG_CHAT_BLOCK")) {
			long targetId = dialog.getArguments().getLong("longValue");
			ApiClient.getInstance().postBlockStat(userInfo.userId, targetId, true, new BlockChatCallback2(this));
		}

		// The dialog is dismissed for every tag, including tags that matched neither branch.
		dialog.dismiss();
	}

	@Override
	public final void onNegative(ConfirmDialog dialog) {
		dialog.dismiss();
	}

	@Override
	public final void onNeutral() {
	}

	void showProgress(boolean loading) {
		query.id(R.id.RL_CHATLIST_PROGRESS).visibility(loading ? View.VISIBLE : View.GONE);
	}
}
