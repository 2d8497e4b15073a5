/*
 * Handles each Facebook photo upload response, tagged 1, 2 or 3, and collects the uploaded image
 * URIs into activity.stagedImages as graph objects. The tag sets the matching pending flag on
 * MainActivity before the error check, so a failed upload still counts toward completion. Once all
 * three flags are set, it builds a title from the photo at index tag minus 1, calls
 * postOpenGraphPhoto and clears the flags.
 */
package com.galrolor.peepapp;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;
import com.galrolor.peepapp.Data.PhotoInfo;

import java.util.ArrayList;

final class PhotoShareCallback implements Request.Callback
{
	final MainActivity activity;
	final ArrayList photoList;

	PhotoShareCallback(MainActivity activity, ArrayList photoList)
	{
		this.activity = activity;
		this.photoList = photoList;
	}

	@Override
	public final void onCompleted(Response response)
	{
		new StringBuilder("getRawResponse : ").append(response.getRawResponse());
		// The request tag must be an Integer. Tags 1, 2 and 3 map to the three flags, and any
		// other value sets none.
		int type = (Integer)response.getRequest().getTag();

		if(type == 1)
		{
			activity.pendingShare = true;
		}
		else if(type == 2)
		{
			activity.pendingUpload = true;
		}
		else if(type == 3)
		{
			activity.pendingRefresh = true;
		}

		FacebookRequestError error = response.getError();
		if(error != null)
		{
			new StringBuilder("getErrorMessage : ").append(error.getErrorMessage());
		}
		else
		{
			GraphObject graphObject = GraphObject.Factory.create();
			Object url = response.getGraphObject().getProperty("uri");
			graphObject.setProperty("url", url);
			graphObject.setProperty("user_generated", "true");
			graphObject.setProperty("title", "nTag="+type);
			graphObject.setProperty("og:url", "http://google.com");
			
			// stagedImages is created on first use, so successive responses append to one shared
			// list; this callback never clears it.
			if(activity.stagedImages == null)
			{
				activity.stagedImages = GraphObject.Factory.createList(GraphObject.class);
			}
			
			activity.stagedImages.add(graphObject);

			// Publish once all three photo uploads have completed
			if(activity.pendingShare && activity.pendingUpload && activity.pendingRefresh)
			{
				// The title comes from the photo of whichever upload finished last. categoryId is
				// 1-based, so categoryId 2 reads categoryNames[1].
				String buddyName = ((PhotoInfo)photoList.get(type - 1)).userName;
				String categoryName = activity.categoryNames[((PhotoInfo)photoList.get(type - 1)).categoryId-1];
				String preferTitle = buddyName + "'s " + categoryName;
				response.getGraphObject().getProperty("uri");
				MainActivity.postOpenGraphPhoto(activity, preferTitle);
				activity.pendingShare = false;
				activity.pendingUpload = false;
				activity.pendingRefresh = false;
			}
		}
	}
}
