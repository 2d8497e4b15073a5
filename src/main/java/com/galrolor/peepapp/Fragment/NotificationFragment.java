package com.galrolor.peepapp.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

public final class NotificationFragment extends BaseFragment {
	
	AQuery aq;
	
	Context context;
	
	private boolean notificationsAll;
	private boolean newMessageEnabled;
	private boolean likePhotoEnabled;
	private boolean commentEnabled;
	private boolean newPostEnabled;
	private boolean likedMatchEnabled;
	private boolean profileVisitorEnabled;
	
	private View.OnClickListener toggleListener = new NotificationToggleClickListener(this);
	
	public NotificationFragment() {}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tracker = ((PeepApplication) getActivity().getApplication()).getTracker();
		tracker.a("&cd", "Notification");
		tracker.a(new com.google.android.gms.b.f.d().a());
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.layout_notifications, container, false);
			
			aq = new AQuery(this.getActivity(), rootView);
			context = getActivity().getApplicationContext();
			
			notificationsAll = Preferences.getBoolean("PREFERENCE_NOTIFICATIONS_ALL", context);
			newMessageEnabled = Preferences.getBoolean("PREFERENCE_NOTIFICATIONS_NEW_MESSAGE", context);
			likePhotoEnabled =  Preferences.getBoolean("PREFERENCE_NOTIFICATIONS_LIKE_ON_YOUR_PHOTO", context);
			commentEnabled = Preferences.getBoolean("PREFERENCE_NOTIFICATIONS_COMMENT_ON_MY_PHOTO", context);
			newPostEnabled = Preferences.getBoolean("PREFERENCE_NOTIFICATIONS_NEW_POST", context);
			likedMatchEnabled = Preferences.getBoolean("PREFERENCE_NOTIFICATIONS_LIKED_YOU_IN_MATCH", context);
			profileVisitorEnabled = Preferences.getBoolean("PREFERENCE_NOTIFICATIONS_PROFILE_VISITOR", context);
			
			((AQuery) aq.a(R.id.TB_NOTIFICATIONS_ALL)).b(notificationsAll);
			((AQuery) aq.a(R.id.TB_NOTIFICATIONS_NEW_MESSAGE)).b(newMessageEnabled);
			((AQuery) aq.a(R.id.TB_NOTIFICATIONS_LIKE_PHOTO)).b(likePhotoEnabled);
			((AQuery) aq.a(R.id.TB_NOTIFICATIONS_COMMENT)).b(commentEnabled);
			((AQuery) aq.a(R.id.TB_NOTIFICATIONS_NEW_POST)).b(newPostEnabled);
			((AQuery) aq.a(R.id.TB_NOTIFICATIONS_LIKED_MATCH)).b(likedMatchEnabled);
			((AQuery) aq.a(R.id.TB_NOTIFICATIONS_VISITOR)).b(profileVisitorEnabled);
			
			if(notificationsAll) {
				((AQuery) aq.a(R.id.LL_NOTIFICATIONS_OTHER)).g(View.VISIBLE);
			}else {
				((AQuery) aq.a(R.id.LL_NOTIFICATIONS_OTHER)).g(View.GONE);
			}
			
			((AQuery) aq.a(R.id.TB_NOTIFICATIONS_ALL)).a(toggleListener);
			((AQuery) aq.a(R.id.TB_NOTIFICATIONS_NEW_MESSAGE)).a(toggleListener);
			((AQuery) aq.a(R.id.TB_NOTIFICATIONS_LIKE_PHOTO)).a(toggleListener);
			((AQuery) aq.a(R.id.TB_NOTIFICATIONS_COMMENT)).a(toggleListener);
			((AQuery) aq.a(R.id.TB_NOTIFICATIONS_NEW_POST)).a(toggleListener);
			((AQuery) aq.a(R.id.TB_NOTIFICATIONS_LIKED_MATCH)).a(toggleListener);
			((AQuery) aq.a(R.id.TB_NOTIFICATIONS_VISITOR)).a(toggleListener);
		}
		
		setTitle(100026, ContentTypes.ContentType.Text, context.getString(R.string.setting_menu_notifications));
		
		return rootView;
	}
}
