package com.galrolor.peepapp.adapter;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.api.ApiClient;

/**
 * Replaces a timeline photo with the fresh copy from a photo info reply (code 9), matched by
 * photo id, and redraws the list.
 */
final class PhotoRefreshCallback implements ApiClient.ResultCallback {
    final TimelineAdapter adapter;

    PhotoRefreshCallback(TimelineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onResult(int type, Object result) {
        // Other reply types and null results are ignored.
        if (type == 9 && result != null) {
            PhotoInfo fresh = (PhotoInfo) result;
            for (int i = 0; i < adapter.items.size(); i++) {
                // Only the first row with this id is replaced; a photo not in the list is dropped.
                if (adapter.items.get(i).photoId == fresh.photoId) {
                    // The open overlay stays open on the new copy.
                    fresh.isFeatured = adapter.items.get(i).isFeatured;
                    adapter.items.set(i, fresh);
                    // Redraws the whole list, which rebinds the row with the new copy.
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
