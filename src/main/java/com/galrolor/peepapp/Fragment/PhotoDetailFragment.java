/*
 * Shows a swipeable pager of photos with their comments. setupPhotos picks one of two paths. If a
 * photo list comes in the arguments, it builds the adapter at once and asks PhotoUpdateHandler to
 * refresh the selected photo. If only a photo id is given, it hands off to PhotoLoadHandler, which
 * fetches the photo, then the owner's profile list, and then builds the adapter. The fields are
 * package-visible because those handlers and CommentsLoadHandler read and write them. The root
 * view is kept when the view is re-created, and coming back to it reloads the current page's
 * comments.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.adapter.PhotoPagerAdapter;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;

public final class PhotoDetailFragment extends ActionBarFragment
        implements com.galrolor.peepapp.dialogs.ConfirmDialog.DialogListener {

	private Bundle arguments;
    private String[] categoryNames;
	private TypedArray categoryIcons;
	private long photoId;
	private long userId;
	Context context;
	 	/**
	 	 * This is set again on each onCreateView; CommentsLoadHandler inflates comment rows with
	 	 * it.
	 	 */
	 	LayoutInflater inflater;
	    ViewPager pager;
	    PhotoPagerAdapter pagerAdapter;
	    /**
	     * This is set only from the arguments; PhotoUpdateHandler replaces the entry at
	     * currentIndex.
	     */
	    ArrayList<PhotoInfo> photos;
	    PhotoInfo photoInfo;
	    /**
	     * Index of the photo being shown: taken from BUNDLE_CATEGORY_SELECTED, or found by
	     * PhotoLoadHandler.
	     */
	    int currentIndex;

	public PhotoDetailFragment() {
		photoInfo = new PhotoInfo();
		currentIndex = 0;
		// One listener is created and reused for both the photo request and the profile-list
		// request, which it tells apart by result code.
		photoListener = new PhotoLoadHandler(this);
	}

	@Override
	public final void onCreate(Bundle bundle)
	{
	    super.onCreate(bundle);
	    // Each time the fragment is created, a screen view is sent under the screen name
	    // PHOTODETAIL.
	    tracker = ((PeepApplication)getActivity().getApplication()).getTracker();
	    tracker.set("&cd", "PHOTODETAIL");
	    tracker.send((new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder()).build());
	}

	  private AQuery queryHelper;
	@Override
	public final View onCreateView(LayoutInflater inflater1, ViewGroup viewgroup, Bundle bundle)
	{
	    inflater = inflater1;
	    // rootView is kept, so when the view is re-created the existing layout and pager are
	    // reused instead of being inflated again.
	    if(rootView == null)
	    {
	        rootView = inflater.inflate(R.layout.layout_photodetail_test, viewgroup, false);
	        queryHelper = new AQuery(getActivity(), rootView);
	        setupPhotos();
	    } else
	    if(pager != null)
	    {
	        int i = pager.getCurrentItem();
	        pagerAdapter = (PhotoPagerAdapter)pager.getAdapter();
	        // If the kept pager has lost its adapter, the photos are set up again from the
	        // arguments.
	        if(pagerAdapter == null)
	        {
	            setupPhotos();
	            return rootView;
	        }
	        // Only the current page's comments are reloaded; the adapter's items are indexed by
	        // pager position.
	        PhotoInfo photoinfo = (PhotoInfo)pagerAdapter.items.get(i);
	        ApiClient.getInstance().getPhotoInfo(photoinfo.photoId, userId, new CommentsLoadHandler(this));
	    }
	    setupToolbar(100012, ContentTypes.ContentType.Text, getString(R.string.index_photo_title));
	    return rootView;
	}

	private void setupPhotos() {
        arguments = getArguments();
        context = getActivity().getApplicationContext();
        userId = AppUtils.getUserInfo().userId;
        categoryNames = context.getResources().getStringArray(R.array.category);
        categoryIcons = context.getResources().obtainTypedArray(R.array.category_icon_image);

        // The pager is taken from the inflated root, so queryHelper must be created before this
        // runs.
        pager = (ViewPager)queryHelper.id(R.id.VP_PHOTODETAIL).getView();
        if (arguments != null) {
            // Missing keys default to 0, so with neither a list nor a photo id, no request is
            // made.
            photoId = arguments.getLong("BUNDLE_PHOTOID", 0);
            currentIndex = arguments.getInt("BUNDLE_CATEGORY_SELECTED", 0);
            photos = arguments.getParcelableArrayList("BUNDLE_ARRAY_PHOTOINFO");
        }
        if (photos != null) {
            // An existing adapter is kept, so running this again does not reset its items.
            if(pagerAdapter == null) {
            	pagerAdapter = new PhotoPagerAdapter(context);
            	pager.setAdapter(pagerAdapter);
            	pagerAdapter.setItems(photos);
            	pagerAdapter.callback = adapterCallback;
            }
            // currentIndex indexes into photos, so the selected position has to lie within the
            // passed list.
            ApiClient.getInstance().getPhotoInfo(photos.get(currentIndex).photoId, userId, new PhotoUpdateHandler(this));
        } else if (photoId != 0L) {
			ApiClient.getInstance().getPhotoInfo(photoId, userId, photoListener);
        }

	}
	@Override
	public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // The host activity must implement AdapterCallback; the callback goes to the pager
            // adapter and handles dialog actions.
            adapterCallback = (AdapterCallback)activity;
            return;
        }
        catch(ClassCastException classcastexception)
        {
            throw new ClassCastException((new StringBuilder()).append(activity.toString()).append(" must implement OnSelectedListener").toString());
        }
    }
    ApiClient.ResultCallback photoListener;
    @Override
    public final void onNegative(ConfirmDialog confirmdialog)
    {
    }

    @Override
    public final void onPositive(ConfirmDialog confirmdialog)
    {
        // Only the dialog tagged DIALOG_NEED_UPLOAD_PHOPTO passes an action to the activity; any
        // other positive click does nothing.
        if(confirmdialog.getTag().equals("DIALOG_NEED_UPLOAD_PHOPTO"))
            adapterCallback.notifyItemAction(102, 106, "");
    }

    @Override
    public final void onNeutral()
    {
    }

}
