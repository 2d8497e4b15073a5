/*
 * Screen for posting a photo with a message. onCreateView builds the view once, reads the photo
 * path and category from the arguments and wires the OK button, text watcher and Facebook
 * checkbox; PostOkClickListener starts the upload and PhotoUploadCallback finishes it.
 * setUploading toggles the form against the progress views and marks the photo as submitted, and
 * onDestroy deletes the local photo only if no upload was ever started. The hosting activity must
 * implement AdapterCallback, through which results are reported.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.androidquery.AQuery;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.io.File;

public final class PostPhotoFragment extends ActionBarFragment {
	/**
	 * Wraps rootView and is shared with the listener, watcher and callback classes that read and
	 * update the form.
	 */
	public AQuery query;

	private Bundle myglobal;
	String message, photoPath;
	public int category;
	long userId;
	public String[] categories;
	com.google.android.gms.analytics.Tracker tracker;
	Context appContext;
	/**
	 * Elapsed-realtime milliseconds of the last accepted OK click, read by PostOkClickListener for
	 * its one-second debounce.
	 */
	long lastClickTime = 0L;
	/**
	 * Set only by setUploading(true) and never cleared, so a failed upload still keeps the file on
	 * destroy.
	 */
	private boolean photoSubmitted = false;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PeepApplication application = (PeepApplication) getActivity()
				.getApplication();
		tracker = application.getTracker();

		// The screen name is set on the tracker before the screen view hit is sent, so the hit
		// carries it.
		tracker.set("&cd", "POST a photo");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// rootView is reused when the view is recreated, so inflation and wiring happen only the
		// first time, while the toolbar setup below runs on every call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_post,
					container, false);

			query = new AQuery(this.getActivity(), rootView);

			appContext = getActivity().getApplicationContext();
			myglobal = getArguments();

			// Without arguments photoPath stays null and category keeps 0.
			if (myglobal != null) {
				photoPath = myglobal.getString("ACTIVITY_RESULT_PHOTOPATH");
				category = myglobal.getInt("ACTIVITY_RESULT_PHOTOCATEGORY");
			}

			userId = AppUtils.getUserInfo().userId;
			categories = appContext.getResources().getStringArray(
					R.array.category);
			rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK).setEnabled(true);
			rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK).setSelected(true);

			rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK)
					.setOnClickListener(new PostOkClickListener(this));
			((EditText) query.id(R.id.ET_POSTMESSAGE_TEXT).getView())
					.addTextChangedListener(textWatcher);

			// The checkbox starts checked only when the user's Facebook id is non-empty and not
			// "0".
			if (AppUtils.isEmpty(AppUtils.getUserInfo().facebookId)
					|| AppUtils.getUserInfo().facebookId.equalsIgnoreCase("0")) {
				query.id(R.id.CB_POSTMESSAGE_FACEBOOK).checked(false);
			} else {
				query.id(R.id.CB_POSTMESSAGE_FACEBOOK).checked(true);
			}

			if (!(AppUtils.isEmpty(photoPath))) {
				query.id(R.id.IV_POSTMESSAGE_IMAGE).image(photoPath);
			}
			query.id(R.id.LL_POSTMESSAGE_CATEGORY_BOX).visibility(View.GONE);
			query.id(R.id.CB_POSTMESSAGE_FACEBOOK)
					.getCheckBox()
					.setOnCheckedChangeListener(new FacebookCheckListener(this));
		}

		setupToolbar(100011, ContentTypes.ContentType.Post,
				getString(R.string.index_writing));

		return rootView;
	}

	@Override
	public final void onDestroy() {
		setUploading(false);
		if (!photoSubmitted) {
			// photoPath must be set by now, as the File constructor throws NullPointerException on
			// null.
			File downloaded = new File(photoPath);
			if (downloaded.exists()) {
				downloaded.delete();
			}
		}
		super.onDestroy();
	}

	/**
	 * Created along with the fragment, so it exists before onCreateView attaches it to the message
	 * field.
	 */
	final private TextWatcher textWatcher = new PostTextWatcher(this);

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

	/**
	 * rootView and query must already exist; true is passed when an upload starts, false when it
	 * fails or the fragment is destroyed.
	 */
	void setUploading(boolean upload) {
		if (upload) {
			photoSubmitted = true;
		}
		rootView.findViewById(R.id.IB_ACTIONBAR_POST_OK).setEnabled(!upload);

		query.id(R.id.RL_POSTMESSAGE_MAIN).enabled(!upload);

		query.id(R.id.RL_POSTMESSAGE_PROGRESS).visibility(upload ? View.VISIBLE : View.GONE);
		query.id(R.id.PB_POSTMESSAGE).visibility(upload ? View.VISIBLE : View.GONE);
	}

}
