/*
 * Shows the notification-settings screen. It reads seven boolean preferences, mirrors them into
 * toggle views, and gives every toggle one shared NotificationToggleClickListener that writes
 * changes back. The view is inflated and wired only once per fragment instance because rootView is
 * cached, and later calls only reset the toolbar. The aq and context fields are package-visible
 * because the listener uses them to find toggles and to write preferences.
 */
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

public final class NotificationFragment extends ActionBarFragment {
	
	AQuery aq;
	
	Context context;
	
	private boolean notificationsAll;
	private boolean newMessageEnabled;
	private boolean likePhotoEnabled;
	private boolean commentEnabled;
	private boolean newPostEnabled;
	private boolean likedMatchEnabled;
	private boolean profileVisitorEnabled;
	
	/**
	 * Created during field initialization, before aq and context exist; it only uses them on
	 * click, after onCreateView has filled them.
	 */
	private View.OnClickListener toggleListener = new NotificationToggleClickListener(this);
	
	public NotificationFragment() {}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Sends a screen view named "Notification" to the application's analytics tracker each
		// time the fragment is created.
		tracker = ((PeepApplication) getActivity().getApplication()).getTracker();
		tracker.set("&cd", "Notification");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Reusing the cached hierarchy keeps the toggles' on-screen state when the fragment's view
		// is requested again.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.layout_notifications, container, false);
			
			aq = new AQuery(this.getActivity(), rootView);
			context = getActivity().getApplicationContext();
			
			// The listener later reads state from the views, not from these fields, so the fields
			// hold only the values seen at first inflation.
			notificationsAll = Preferences.getBoolean("PREFERENCE_NOTIFICATIONS_ALL", context);
			newMessageEnabled = Preferences.getBoolean("PREFERENCE_NOTIFICATIONS_NEW_MESSAGE", context);
			likePhotoEnabled =  Preferences.getBoolean("PREFERENCE_NOTIFICATIONS_LIKE_ON_YOUR_PHOTO", context);
			commentEnabled = Preferences.getBoolean("PREFERENCE_NOTIFICATIONS_COMMENT_ON_MY_PHOTO", context);
			newPostEnabled = Preferences.getBoolean("PREFERENCE_NOTIFICATIONS_NEW_POST", context);
			likedMatchEnabled = Preferences.getBoolean("PREFERENCE_NOTIFICATIONS_LIKED_YOU_IN_MATCH", context);
			profileVisitorEnabled = Preferences.getBoolean("PREFERENCE_NOTIFICATIONS_PROFILE_VISITOR", context);
			
			aq.id(R.id.TB_NOTIFICATIONS_ALL).checked(notificationsAll);
			aq.id(R.id.TB_NOTIFICATIONS_NEW_MESSAGE).checked(newMessageEnabled);
			aq.id(R.id.TB_NOTIFICATIONS_LIKE_PHOTO).checked(likePhotoEnabled);
			aq.id(R.id.TB_NOTIFICATIONS_COMMENT).checked(commentEnabled);
			aq.id(R.id.TB_NOTIFICATIONS_NEW_POST).checked(newPostEnabled);
			aq.id(R.id.TB_NOTIFICATIONS_LIKED_MATCH).checked(likedMatchEnabled);
			aq.id(R.id.TB_NOTIFICATIONS_VISITOR).checked(profileVisitorEnabled);
			
			// The per-type rows are hidden entirely while the master switch is off.
			if(notificationsAll) {
				aq.id(R.id.LL_NOTIFICATIONS_OTHER).visibility(View.VISIBLE);
			}else {
				aq.id(R.id.LL_NOTIFICATIONS_OTHER).visibility(View.GONE);
			}
			
			aq.id(R.id.TB_NOTIFICATIONS_ALL).clicked(toggleListener);
			aq.id(R.id.TB_NOTIFICATIONS_NEW_MESSAGE).clicked(toggleListener);
			aq.id(R.id.TB_NOTIFICATIONS_LIKE_PHOTO).clicked(toggleListener);
			aq.id(R.id.TB_NOTIFICATIONS_COMMENT).clicked(toggleListener);
			aq.id(R.id.TB_NOTIFICATIONS_NEW_POST).clicked(toggleListener);
			aq.id(R.id.TB_NOTIFICATIONS_LIKED_MATCH).clicked(toggleListener);
			aq.id(R.id.TB_NOTIFICATIONS_VISITOR).clicked(toggleListener);
		}
		
		// Runs on every call, unlike the block above; context is set only inside that block, so
		// this relies on an earlier call having gone through it.
		setupToolbar(100026, ContentTypes.ContentType.Text, context.getString(R.string.setting_menu_notifications));
		
		return rootView;
	}
}
