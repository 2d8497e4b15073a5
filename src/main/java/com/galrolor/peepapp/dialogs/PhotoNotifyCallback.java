/*
 * When the photo lookup returns code 9 with a PhotoInfo, sends the host activity codes 100000 and
 * 100006 along with the full image URL, built by putting IMAGE_SERVER in front of the stored path;
 * other results are dropped.
 */
package com.galrolor.peepapp.dialogs;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.api.ApiClient;

final class PhotoNotifyCallback implements ApiClient.ResultCallback {
    final PhotoMenuClickListener parent;

    PhotoNotifyCallback(PhotoMenuClickListener parent2) {
        this.parent = parent2;
    }

    @Override
    public final void onResult(int resultCode, Object data) {
        if (resultCode == 9 && data != null) {
            PhotoInfo photo = (PhotoInfo) data;
            this.parent.fragment.listener.notifyItemAction(100000, 100006, com.galrolor.peepapp.util.AppUtils.IMAGE_SERVER + photo.imagePath);
        }
    }
}
