/*
 * Replaces the photo being shown in the fragment's passed-in list with fresh info from the API,
 * then moves the pager back to it.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.api.ApiClient;

final class PhotoUpdateHandler
    implements ApiClient.ResultCallback
{

    PhotoUpdateHandler(PhotoDetailFragment photodetailfragment)
    {
        fragment = photodetailfragment;
    }

    @Override
    public final void onResult(int i, Object obj)
    {
        if(obj != null)
        {
            obj = (PhotoInfo)obj;
            // Removing and then adding at the same index keeps the list's length and order
            // unchanged.
            fragment.photos.remove(fragment.currentIndex);
            fragment.photos.add(fragment.currentIndex, (PhotoInfo)obj);
            fragment.pager.setCurrentItem(fragment.currentIndex, true);
        }
    }

    final PhotoDetailFragment fragment;
}
