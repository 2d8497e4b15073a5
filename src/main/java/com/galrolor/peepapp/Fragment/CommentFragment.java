/*
 * Lists and posts comments for one photo, whose id comes from the BUNDLE_PHOTOID argument.
 * onCreateView wires the send button, the keyboard action and the list once per view. It then
 * loads the first page with seq 0 and raises the keyboard after 300 ms. CommentScrollListener
 * loads further pages by passing the id of the last loaded comment, and CommentSendClickListener
 * posts new text. Loading and posting both report to commentCallback. Each view creation stores
 * the fragment in a static field reached through getInstance.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.androidquery.AQuery;
import com.galrolor.peepapp.Data.CommentInfo;
import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.adapter.CommentAdapter;
import com.galrolor.peepapp.adapter.EndlessScrollListener2;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.api.CommentListCallback;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class CommentFragment extends ActionBarFragment implements ConfirmDialog.DialogListener {
	private static volatile CommentFragment instance;

	Context context;
	private Bundle arguments;
	AQuery query;
	CommentAdapter commentAdapter;
	/**
	 * The adapter's backing list; the scroll listener reads its last entry to choose the next
	 * firstSeq.
	 */
	ArrayList<CommentInfo> comments = new ArrayList<CommentInfo>();
	long firstSeq = 0L;
	/**
	 * Set to true when a first-page load starts (seq 0) and cleared by scrollToLatest.
	 */
	boolean loading = false;
	long photoId;
	private View.OnClickListener sendClickListener = new CommentSendClickListener(this);
	EndlessScrollListener2 scrollListener = new CommentScrollListener(this);
	ApiClient.ResultCallback commentCallback = new CommentResultListener(this);

	public static CommentFragment getInstance() {
		if (instance == null)
			synchronized (CommentFragment.class) {
				if (instance == null)
					instance = new CommentFragment();
			}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tracker = ((PeepApplication) this.getActivity().getApplication()).getTracker();
		tracker.set("&cd", "COMMENTS");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (this != null)
			instance = this;

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_comment, container, false);
			query = new AQuery(getActivity(), rootView);
			this.arguments = getArguments();
			this.context = getActivity().getApplicationContext();
			// Without arguments, photoId keeps its previous value, which is 0 on a new fragment.
			if (arguments != null)
				photoId = this.arguments.getLong("BUNDLE_PHOTOID");

			query.id(R.id.IV_COMMENT_SEND).clicked(sendClickListener);
			// The adapter is built once per fragment instance, and later inflations of the view
			// skip this block.
			if (commentAdapter == null) {
				commentAdapter = new CommentAdapter(context, adapterCallback, comments);
				query.id(R.id.LV_COMMENT_LISTVIEW).adapter(commentAdapter);
				query.id(R.id.LV_COMMENT_LISTVIEW).getListView().setOnScrollListener(scrollListener);
			}
			loadComments(0L);
			// The keyboard is raised through a Handler 300 ms later rather than at once.
			new Handler().postDelayed(new ShowKeyboardRunnable(this), 300L);
			query.id(R.id.ET_COMMENT_TEXT).getEditText().setOnEditorActionListener(new CommentEditorActionListener(this));
		}

		setupToolbar(100009, ContentTypes.ContentType.Text, getString(R.string.index_comments_title));

		return rootView;
	}

	/**
	 * Called once a page is shown at the newest comment; ends the load so later pages append.
	 */
	static void scrollToLatest(CommentFragment fragment) {
		fragment.loading = false;
	}

	/**
	 * Builds a GET URL from photoId, seq and the app version and sends it through the shared
	 * AQuery client of ApiClient. For example, photoId 42 and seq 0 give SERVER_ADDR +
	 * "/photo/getCmtList/?photoId=42&firstSeq=0&appVer=" followed by the version.
	 */
	public final void loadComments(long seq) {
		if (seq == 0L) {
			loading = true;
			seq = 0L;
		}

		ApiClient api = ApiClient.getInstance();
		long pid = photoId;
		ApiClient.ResultCallback resultCallback = commentCallback;

		StringBuilder request = new StringBuilder("");
		request.append("?photoId=");
		request.append(pid);
		request.append("&firstSeq=");
		request.append(seq);
		request.append("&appVer=" + AppUtils.getAppVersion());
		String url = ApiClient.SERVER_ADDR + "/photo/getCmtList/" + request;

		// The JSONArray reply goes to CommentListCallback, which is built with the api and
		// commentCallback.
		api.queryClient.ajax(url, JSONArray.class, new CommentListCallback(api, resultCallback));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Hides the soft keyboard using the text field's window token. It runs after
		// super.onDestroyView and relies on rootView and context still being set.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(rootView.findViewById(R.id.ET_COMMENT_TEXT).getWindowToken(), 0);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			adapterCallback = (AdapterCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
		}
	}

	@Override
	public final void onPositive(ConfirmDialog dialog) {
		// Only the upload-photo prompt acts on the positive button, sending actions 102 and 106 to
		// the host. No dismiss call is made here, unlike in onNegative.
		if (dialog.getTag().equals("DIALOG_NEED_UPLOAD_PHOPTO"))
			adapterCallback.notifyItemAction(102, 106, "");
	}

	@Override
	public final void onNegative(ConfirmDialog confirmDialog) {
		confirmDialog.dismiss();
	}

	@Override
	public final void onNeutral() {
	}
}
