/*
 * Tutorial screen built around a grid of category photos. onCreate wires a PhotoGridAdapter whose
 * selector is a TutorialStateCallback, attaches key and click listeners, sends analytics, and
 * reads reset and Facebook flags from the intent. The static helpers take the activity explicitly.
 * They fetch a category's photos for a TutorialDataListener, refresh the step texts from
 * tutorialStep and stepIndex, and count marked photos. setLoading keeps the loading field, grid
 * and progress views in step.
 */
package com.galrolor.peepapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.adapter.PhotoGridAdapter;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.api.PhotoListCallback;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class TutorialActivity extends Activity
{
	AQuery androidQuery;
	Context appContext;
	private AdapterCallback itemAdapter;
	PhotoGridAdapter categoryAdapter;
	private TutorialAdapterHost selectListener;
	private View.OnClickListener clickListener = new TutorialCheckClickListener(this);
	/**
	 * Selects the text in updateStepText: 0 shows STEP 1, 1 shows STEP 2, and any other value
	 * blanks both title and description.
	 */
	int tutorialStep;
	boolean resetTutorial;
	boolean fromFacebook;
	ArrayList<PhotoInfo> photoList;

	/**
	 * A 1-based category position. Step 1 reads categoryNames[stepIndex - 1], so it must be at
	 * least 1 by then.
	 */
	int stepIndex = 0;
	int selectedCount;
	String[] categoryNames;
	/**
	 * Holds the value passed to the last setLoading call.
	 */
	boolean loading;
	com.google.android.gms.analytics.Tracker analyticsTracker;

	public TutorialActivity()
	{
		this.resetTutorial = false;
		this.fromFacebook = false;
	}

	/**
	 * The query follows the path directly. For category 3, the URL ends with
	 * /tutorial/get02List/?cateId=3&appVer= plus the app version.
	 */
	static void requestTutorialList(TutorialActivity activity, String categoryId)
	{
		ApiClient apiClient = ApiClient.getInstance();
		TutorialDataListener listener = new TutorialDataListener(activity);
		StringBuilder params = new StringBuilder("");
		params.append("?cateId=");
		params.append(categoryId);
		params.append("&appVer=").append(AppUtils.getAppVersion());
		// The response is parsed as a JSONArray and reaches the TutorialDataListener through
		// PhotoListCallback.
		apiClient.queryClient.ajax(ApiClient.SERVER_ADDR + "/tutorial/get02List/" + params, JSONArray.class,
				new PhotoListCallback(apiClient, listener));
	}

	static void updateStepText(TutorialActivity activity)
	{
		String title;
		String description;
		// Step 0 also clears the grid's photos, hides the check button, unmarks every loaded photo
		// and ends the loading state.
		if(activity.tutorialStep == 0)
		{
			title = "STEP 1";
			description = activity.getResources().getString(R.string.tutorial_select_body);
			activity.categoryAdapter.setPhotos(null);
			activity.androidQuery.id(R.id.IV_TUTORIAL_CHECK).visibility(View.GONE);
			if(activity.photoList != null)
			{
				for(PhotoInfo info : activity.photoList)
				{
					info.isHidden = false;
				}
			}
			activity.setLoading(false);
		}
		else if(activity.tutorialStep == 1)
		{
			// For example, stepIndex 2 puts categoryNames[1] in place of #1.
			String categoryName = activity.categoryNames[activity.stepIndex - 1];
			description = activity.getResources().getString(R.string.login_tutorial_desc).replace("#1", categoryName);
			title = "STEP 2";
		}
		else
		{
			title = "";
			description = "";
		}
		activity.androidQuery.id(R.id.TV_TUTORIAL_TITLE).text(title);
		activity.androidQuery.id(R.id.TV_TUTORIAL_DESC).text(description);
	}

	/**
	 * Counts photos whose isHidden flag is set, the flag that step 0 clears. photoList must be
	 * non-null here, unlike in updateStepText.
	 */
	static int countSelectedPhotos(TutorialActivity activity)
	{
		int count = 0;
		for(PhotoInfo info : activity.photoList)
		{
			if(info.isHidden)
			{
				count++;
			}
		}
		return count;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tutorial);
		androidQuery = new AQuery(this);
		appContext = getApplicationContext();

		// The content root is made focusable in touch mode so it can receive the key events
		// handled by TutorialKeyListener.
		ViewGroup mRoot = (ViewGroup)findViewById(android.R.id.content);
		mRoot.setFocusableInTouchMode(true);
		mRoot.setOnKeyListener(new TutorialKeyListener(this));

		tutorialStep = 0;
		selectListener = new TutorialStateCallback(this);
		categoryNames = appContext.getResources().getStringArray(R.array.category);
		// The adapter starts with no photo list, and its selector is assigned right after
		// creation.
		categoryAdapter = new PhotoGridAdapter(appContext, itemAdapter, R.layout.item_category, null, 6);
		categoryAdapter.selector = selectListener;
		androidQuery.id(R.id.GV_TUTORIAL_GRIDVIEW).adapter(categoryAdapter);
		androidQuery.id(R.id.IV_TUTORIAL_CHECK).clicked(clickListener);
		
		analyticsTracker = ((PeepApplication)getApplication()).getTracker();
		analyticsTracker.set("&cd", "TutorialActivity");
		analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("CAT_TUTORIAL").setAction("ACTION_CLICK").build());

		// Both flags keep their constructor default of false when there are no extras or a key is
		// absent.
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			this.resetTutorial = extras.getBoolean("BUNDLE_RESETTUTORIAL", false);
			this.fromFacebook = extras.getBoolean("BUNDLE_FACEBOOK", false);
		}
	}

	/**
	 * While loading, the grid is disabled and both progress views are shown; false reverses all
	 * three.
	 */
	final void setLoading(boolean isLoading)
	{
		loading = isLoading;
		androidQuery.id(R.id.GV_TUTORIAL_GRIDVIEW).getView().setEnabled(!isLoading);
		androidQuery.id(R.id.RL_TUTORIAL_PROGRESS).visibility(isLoading ? View.VISIBLE : View.GONE);
		androidQuery.id(R.id.PB_TUTORIAL_PROGRESS).visibility(isLoading ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		GoogleAnalytics.getInstance((Context)this).reportActivityStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		GoogleAnalytics.getInstance((Context)this).reportActivityStop(this);
	}

	/**
	 * Type of the adapter's selector; onCreate installs a TutorialStateCallback as the
	 * implementation.
	 */
	public interface TutorialAdapterHost
	{
		public int getSelectedCount();
		public void onItemAction(int type, Object listener);
		public boolean isLocked();
	}
}
