package com.galrolor.peepapp.Fragment;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.galrolor.peepapp.Data.ChatListInfo;
import com.galrolor.peepapp.adapter.ChatListAdapter;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChatListDataCallback implements ApiClient.ResultCallback {
	final ChatListFragment owner;

	ChatListDataCallback(ChatListFragment chatListFragment) {
		owner = chatListFragment;
	}

	@Override
	public final void onResult(int requestId, Object obj) {
		// request 61 delivers the new-item counters, anything else the chat list
		if (61 == requestId) {
			JSONArray array = (JSONArray) obj;
			if (array != null && array.length() > 0)
				try {
					JSONObject json = array.getJSONObject(0);
					int newFeedback = json.getInt("cnt_new_feedback");
					int newChat = json.getInt("cnt_new_chat");
					int follow = json.getInt("cnt_follow");
					json.getInt("cnt_visitor");
					int newFollow = json.getInt("cnt_new_follow");
					json.getInt("cnt_new_visitor");
					int vip = json.getInt("vip");
					boolean normalVip = !Preferences.getBoolean("PREFERENCE_USERINFO_VIP", owner.context);
					int like = normalVip ? follow : newFollow;
					Preferences.putInt("PREFERENCE_USERINFO_NEW_CHAT_COUNT", newChat, owner.context);
					Preferences.putInt("PREFERENCE_COUNTER_ACTIVITY", newFeedback, owner.context);
					Preferences.putInt("PREFERENCE_COUNTER_LIKEDYOU", like, owner.context);
					Preferences.putBoolean("PREFERENCE_USERINFO_VIP", vip == 1, owner.context);
					owner.updateBadges();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			return;
		}

		owner.chatList = (ArrayList<ChatListInfo>) obj;
		ChatListAdapter chatListAdapter = owner.adapter;
		chatListAdapter.items = owner.chatList;
		chatListAdapter.notifyDataSetChanged();

		if (owner.chatList.size() == 0) {
			owner.query.id(R.id.RL_CHATLIST_NONE_BOX).visibility(View.VISIBLE);
			owner.query.id(R.id.LV_CHATLIST_LISTVIEW).visibility(View.GONE);
		}

		if (owner.isAdded()) {
			int count = owner.chatList.size();
			String countStr = String.valueOf(count);
			String template = owner.getString(R.string.message_conversations_count);
			template = template.replace("#1", countStr);
			int startPos = template.lastIndexOf(countStr);
			SpannableString spannableString;

			if (owner.vip) {
				owner.query.id(R.id.IV_CHATLIST_PLUS).visibility(View.INVISIBLE);
				spannableString = new SpannableString(template.replace("#2", "99"));
				if (count > 99) {
					ForegroundColorSpan fcs = new ForegroundColorSpan(owner.getResources().getColor(R.color.color_1f1f1f));
					spannableString.setSpan(fcs, startPos, startPos + countStr.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} else {
				spannableString = new SpannableString(template.replace("#2", String.valueOf(10)));
				if (count > 10) {
					ForegroundColorSpan fcs = new ForegroundColorSpan(owner.getResources().getColor(R.color.color_1f1f1f));
					spannableString.setSpan(fcs, startPos, startPos + countStr.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
					int width = (int) TypedValue.applyDimension(1, 22.0F, owner.getResources().getDisplayMetrics());
					params.setMargins(0, width, 0, 0);
				}
			}
			owner.query.id(R.id.TV_CHATLIST_AVAILABLE_COUNT).text(spannableString);

			if (owner.userInfo.gender != 2) {
				owner.query.id(R.id.RL_CHATLIST_TOPBOX).visibility(View.VISIBLE);
				owner.query.id(R.id.RL_CHATLIST_AVAILABLE_BOX).visibility(View.VISIBLE);
			}

		}

		owner.showProgress(false);
	}
}
