/*
 * Shows the category overview grid. On first view creation it shows the progress overlay and
 * starts a CategoryLoadTask, whose onPreExecute sends the category list request on the UI thread.
 * The response comes back through VerifyCallback to CategoryApiCallback, which calls
 * parseCategories to refill the shared photos list and, the first time only, create the grid
 * adapter. execute is given an empty array, so the parseCategories call in doInBackground returns
 * 0 without touching the list. retryCount is shared with CategoryNearEndListener, which the
 * adapter receives as its load listener.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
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
import com.galrolor.peepapp.api.VerifyCallback;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryMainFragment extends ActionBarFragment {
	private PhotoGridAdapter adapter;
	private com.google.android.gms.analytics.Tracker tracker;
	private AQuery query;
	private Context context;

    private ArrayList<PhotoInfo> photos;

	/**
	 * Raised by CategoryNearEndListener; once it reaches 12, later calls hide the progress overlay
	 * instead.
	 */
	int retryCount = 0;
	private NearEndListener listener = new CategoryNearEndListener(this);
	public interface NearEndListener {
		void onNearEnd();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reports a screen view named CategoryMain; the "&cd" key sets the screen name on the
		// tracker, so later hits from the same tracker carry it too.
		tracker = ((PeepApplication) getActivity().getApplication()).getTracker();
		tracker.set("&cd", "CategoryMain");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and the load started only once; a recreated view reuses the cached
		// rootView without a new request, while the toolbar is set up on every call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_category_main, container, false);
			query = new AQuery(getActivity(), rootView);
			context = getActivity().getApplicationContext();

            // Keeps the grid hidden and disabled until the list arrives.
            showProgress(true);
            CategoryLoadTask task = new CategoryLoadTask();
            if (task.getStatus() != AsyncTask.Status.RUNNING) {
                task.execute(new JSONArray[0]);
            }
		}

		setupToolbar(100006, ContentType.Text, getString(R.string.index_txt_upper_categoty));
		return rootView;
	}

    /**
     * true shows the overlay and spinner and makes the grid invisible and disabled; false hides
     * both and shows and enables the grid.
     */
    void showProgress(boolean visible) {
        query.id(R.id.RL_CATEGORY_PROGRESS).visibility((visible == true) ? View.VISIBLE : View.GONE);
        query.id(R.id.PB_CATEGORY_PROGRESS).visibility((visible == true) ? View.VISIBLE : View.GONE);
        query.id(R.id.GV_CATEGORY_MAIN_GRIDVIEW).visibility((visible == true) ? View.INVISIBLE : View.VISIBLE);
        query.id(R.id.GV_CATEGORY_MAIN_GRIDVIEW).enabled((visible == false));
    }

	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
            // The host activity must implement AdapterCallback; otherwise attaching fails with a
            // ClassCastException naming the activity.
            adapterCallback = (AdapterCallback) activity;
		} catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
        }
	}

    final class CategoryLoadTask extends AsyncTask<JSONArray, Void, Integer> {

        @Override
        protected Integer doInBackground(JSONArray... args) {
            return parseCategories(args);
        }

        @Override
        protected void onPreExecute() {
            ApiClient client = ApiClient.getInstance();
            long userId = AppUtils.getUserInfo().userId;
            // Runs on the UI thread before doInBackground and sends the request itself; for userId
            // 42 the URL ends in /category/getList/?userId=42&appVer= followed by the app version.
            StringBuilder params = new StringBuilder("");
            params.append("?userId=");
            params.append(userId);
            params.append("&appVer=").append(AppUtils.getAppVersion());
            client.queryClient.ajax(ApiClient.SERVER_ADDR + "/category/getList/" + params, JSONArray.class,
                    new VerifyCallback(client, responseCallback));
        }

        /**
         * Called with the server's JSONArray from CategoryApiCallback. It reuses one photos list,
         * clearing it on repeat calls. It returns 1 whenever an array is given, even an empty one,
         * and 0 when args is null or empty.
         */
        protected Integer parseCategories(JSONArray... args) {
            int result = 0;
            if (args != null && args.length != 0) {
                JSONArray arrJson = args[0];
            	final int len = arrJson.length();

            	if (photos == null) {
                    photos = new ArrayList<PhotoInfo>();
            	} else {
            		photos.clear();
            	}

        		// An entry missing cate_id, id or filename is logged and skipped, so the list can
        		// be shorter than the array.
        		for (int i = 0; i < len; i++) {
        			try {
        				PhotoInfo photoInfo = new PhotoInfo();

        				final JSONObject object = arrJson.getJSONObject(i);
        				photoInfo.categoryId = object.getInt("cate_id");
        				photoInfo.photoId = object.getLong("id");
        				photoInfo.imagePath = object.getString("filename");
        				// userId and userName get fixed values here and are not read from the
        				// entry.
        				photoInfo.userId = 0;
        				photoInfo.userName = "dummy";

        	        	photos.add(photoInfo);
        			} catch (JSONException e) {
        				e.printStackTrace();
        			}
        		}
        		result = 1;

            	// The adapter is built and attached on the first parse only; later parses refill
            	// the same list object the adapter was given.
            	if (adapter == null) {
            	    adapter = new PhotoGridAdapter(context, adapterCallback, R.layout.item_category, photos, 1);
            	    adapter.loadListener = listener;
            	    adapter.setPhotos(photos);
            	    query.id(R.id.GV_CATEGORY_MAIN_GRIDVIEW).adapter(adapter);
            	}

            }
            return Integer.valueOf(result);
         }

        /**
         * Created with the task, so the callback passed in onPreExecute reports back to this same
         * task instance.
         */
        private ApiClient.ResultCallback responseCallback = new CategoryApiCallback(this);

         @Override
        protected void onPostExecute(Integer result) {
         }

    }
}
