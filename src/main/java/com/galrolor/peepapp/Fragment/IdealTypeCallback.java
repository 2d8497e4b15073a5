/*
 * Takes the ideal-type photo list for IdealTypeFragment, pads it to twelve entries, hands it to
 * the grid adapter and ends the loading state.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.api.ApiClient;

import java.util.ArrayList;

final class IdealTypeCallback implements ApiClient.ResultCallback {

    final IdealTypeFragment fragment;

    IdealTypeCallback(IdealTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(int method, Object result) {
        // Other method codes and null results are ignored, so the progress views stay visible.
        if(method != 32 || result == null)
            return;

        // The result list becomes fragment.photos and is padded in place. For example, 5 photos
        // get 7 references to the same emptyPhoto object.
        fragment.photos = (ArrayList)result;
        // Pad the grid up to twelve cells with empty placeholders
        for(; fragment.photos.size() < 12; fragment.photos.add(fragment.emptyPhoto));

        fragment.adapter.setPhotos(fragment.photos);
        fragment.setLoading(false);
    }

}
