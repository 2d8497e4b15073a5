/*
 * For API id 20 with non-null data, replaces the tutorial photo list, passes it to the category
 * adapter and clears loading. Any other response leaves loading unchanged.
 */
package com.galrolor.peepapp;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.api.ApiClient;

import java.util.ArrayList;

final class TutorialDataListener implements ApiClient.ResultCallback {
    final TutorialActivity activity;

    TutorialDataListener(TutorialActivity tutorialactivity) {
        this.activity = tutorialactivity;
    }

    @Override
    public final void onResult(int apiId, Object data) {
        if (apiId == 20 && data != null) {
            // This is an unchecked cast; the result for id 20 must be an ArrayList of PhotoInfo.
            activity.photoList = (ArrayList<PhotoInfo>) data;
            activity.categoryAdapter.setPhotos(activity.photoList);
            activity.setLoading(false);
        }
    }
}
