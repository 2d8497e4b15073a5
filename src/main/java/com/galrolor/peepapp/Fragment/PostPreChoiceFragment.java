/*
 * Chooser screen shown before posting a photo, offering a body-shot row and a daily-photos row.
 * The view is built once, both rows share one PreChoiceClickListener, and the choice goes to the
 * hosting activity through adapterCallback, so the activity must implement AdapterCallback.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.withplay.comet.R;

public final class PostPreChoiceFragment extends ActionBarFragment {

	private com.google.android.gms.analytics.Tracker tracker;
	private Bundle args; 

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PeepApplication application = (PeepApplication) getActivity()
				.getApplication();
		tracker = application.getTracker();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// As in PostPhotoFragment, rootView is reused when the view is recreated, so inflation and
		// listener setup run once while the toolbar is set up on every call.
		if (rootView == null) {
			rootView = inflater.inflate( R.layout.layout_post_pre_choice_picture, container, false);

			context = getActivity().getApplicationContext();
			
			args = getArguments();

			rootView.findViewById(R.id.RL_POST_PRE_CHOICE_BODY_SHOT).setOnClickListener(clickListener);
			rootView.findViewById(R.id.RL_POST_PRE_CHOICE_DAILY_PHOTOS).setOnClickListener(clickListener);
			
			// Both buttons start in their selected drawable state.
			rootView.findViewById(R.id.BTN_POST_PRE_CHOICE_BODY_SHOT).setSelected(true);
			rootView.findViewById(R.id.BTN_POST_PRE_DAILY_PHOTOS_SHOT).setSelected(true);
		}
		
		setupToolbar(100031, ContentTypes.ContentType.Text, getString(R.string.index_category_title));

		return rootView;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Field initializer runs at construction, so the listener exists before onCreateView attaches
	 * it.
	 */
	View.OnClickListener clickListener = new PreChoiceClickListener(this); 

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The cast fails at attach time if the activity does not implement AdapterCallback,
			// and the error is rethrown naming the activity.
			adapterCallback = (AdapterCallback) activity;

		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnSelectedListener");
		}
	}
}
