/*
 * Receives photo info for a PhotoMenuDialog and picks the follow-up by actionType: 10 sends an
 * action for photoId to the photo's owner, and any other value saves the photo.
 */
package com.galrolor.peepapp.dialogs;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.api.ApiClient;

/**
 * Passes the loaded photo info on to the photo menu dialog
 */
final class PhotoActionListener implements ApiClient.ResultCallback {
    final PhotoMenuDialog manager;
    final int actionType, photoId;

    PhotoActionListener(PhotoMenuDialog manager, int actionType, int photoId) {
        this.manager = manager;
        this.actionType = actionType;
        this.photoId = photoId;
    }

    @Override
    public final void onResult(int callbackCode, Object result) {
        // Only callback code 9 with a non-null result is acted on; any other code or a null result
        // does nothing.
        if (callbackCode == 9) {
            if (result != null) {
                PhotoInfo photoInfo = (PhotoInfo) result;
                if (actionType == 10) {
                    manager.sendPhotoAction(photoId, photoInfo.userId);
                } else {
                    manager.savePhoto(photoInfo);
                }
            }
        }
    }
}
