/*
 * Runs the two-step load used when the photo detail screen opens from a single photo id. A result
 * with code 9 carries that photo. It is stored on the fragment, and then the same listener asks
 * for the owner's profile list. Code 5 carries that list, which is merged with the stored photo,
 * loaded into the pager adapter and scrolled to the opened photo's position. Other codes and null
 * results are ignored.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.adapter.PhotoPagerAdapter;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

final class PhotoLoadHandler
    implements ApiClient.ResultCallback
{

    PhotoLoadHandler(PhotoDetailFragment photodetailfragment)
    {
        fragment = photodetailfragment;
    }

    @Override
    public final void onResult(int i, Object obj)
    {
        if(obj != null)
        {
            if(i == 9)
            {
                fragment.photoInfo = (PhotoInfo)obj;
                // The same listener is passed again, so the list reply comes back to this method.
                ApiClient.getInstance().getProfileList(AppUtils.getUserInfo().userId, fragment.photoInfo.userId, 0L, fragment.photoListener);
                return;
            }
            if(i == 5)
            {
                // The adapter is created only if none exists and is given the activity callback,
                // just as setupPhotos does on the list path.
                if(fragment.pagerAdapter == null)
                {
                    PhotoDetailFragment photodetailfragment = fragment;
                    photodetailfragment.pagerAdapter = new PhotoPagerAdapter(photodetailfragment.context);
                    fragment.pagerAdapter.callback = fragment.adapterCallback;
                }
                // The adapter is set on the pager before its items are filled.
                fragment.pager.setAdapter(fragment.pagerAdapter);
                obj = (ArrayList)obj;
                // The list carries only each photo's id and image: the opened photo's page takes
                // its own info, and every other page its owner's.
                ArrayList<PhotoInfo> list = (ArrayList)obj;
                for(int j = 0; fragment.photoInfo != null && j < list.size(); j++)
                {
                    PhotoInfo item = list.get(j);
                    if(item.photoId == fragment.photoInfo.photoId)
                    {
                        list.set(j, fragment.photoInfo);
                        continue;
                    }
                    item.userId = fragment.photoInfo.userId;
                    item.userName = fragment.photoInfo.userName;
                    item.userPhoto = fragment.photoInfo.userPhoto;
                    item.userGender = fragment.photoInfo.userGender;
                    item.sortOrder = fragment.photoInfo.sortOrder;
                }
                fragment.pagerAdapter.setItems(((ArrayList) (obj)));
                if(fragment.photoInfo != null)
                {
                    // Find the position of the loaded photo in the list
                    fragment.currentIndex = 0;
                    // The loop counts entries until the match, e.g. with ids 7, 3, 9 and a loaded
                    // photo 3, the index becomes 1. If the photo is not in the list, the index
                    // ends at the list size.
                    for(Iterator iterator = ((ArrayList) (obj)).iterator(); iterator.hasNext();)
                        if(((PhotoInfo)iterator.next()).photoId == fragment.photoInfo.photoId)
                            break;
                        else
                            fragment.currentIndex++;

                }
                // The pager then scrolls to that index with animation.
                fragment.pager.setCurrentItem(fragment.currentIndex, true);
            }
        }
    }

    final PhotoDetailFragment fragment;
}
