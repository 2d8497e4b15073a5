/*
 * Applies a photo page from the sub-category or liked-photo requests to CategorySubFragment.
 * Result ids 2 and 33 replace the list when lastSeq is 0 and append to it otherwise.
 */
package com.galrolor.peepapp.Fragment;

import java.util.ArrayList;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.api.ApiClient;

final class CategorySubApiCallback implements ApiClient.ResultCallback {
	
	final CategorySubFragment fragment;
	
	CategorySubApiCallback(CategorySubFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResult(int resultId, Object resultObject) {
		switch (resultId) {
		case 2: {
			if (resultObject != null) {
				if (fragment.lastSeq == 0) {
					fragment.photos = (ArrayList<PhotoInfo>) resultObject;
				} else {
					fragment.photos.addAll((ArrayList<PhotoInfo>) resultObject);
				}
			}
		}
		break;
		case 33: {
			if (resultObject != null) {
				if (fragment.lastSeq == 0) {
					fragment.photos = (ArrayList<PhotoInfo>) resultObject;
				} else {
					fragment.photos.addAll((ArrayList<PhotoInfo>) resultObject);
				}
			}
		}
		break;
		}

		// Runs for every result id, and also for a null result, so the adapter is refreshed and
		// the loading state ends after each response.
		fragment.adapter.setPhotos(fragment.photos);
		fragment.showLoading(false);
	}
}
