/*
 * Handles the server reply to an approve or reject post. For code 64 it shows the returned flag in
 * a toast and then drops the front card.
 */
package com.galrolor.peepapp.Fragment;

import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;

final class PhotoCertCallback implements ApiClient.ResultCallback {
    final AdminPhotoConfirmFragment fragment;

     PhotoCertCallback(AdminPhotoConfirmFragment fragment) {
        this.fragment = fragment;
    }

     @Override
     public final void onResult(int actionId, Object resultObj) {
        // 사진 보내준 결과
        if (actionId == 64) {
            // A null result skips the toast, but the card is still removed below.
            if (resultObj != null) {
                int arg1 = ((Integer)resultObj).intValue();
                if (arg1 == 1) {
                    AppUtils.showToast(fragment.context, "accept UserPhoto", Toast.LENGTH_SHORT);
                } else if (arg1 == 2) {
                    AppUtils.showToast(fragment.context, "reject UserPhoto", Toast.LENGTH_SHORT);
                }
            }
            // Index 0 is removed and the adapter is refreshed; the size check keeps an empty list
            // from throwing.
            if (fragment.photoList.size() > 0) {
                fragment.photoList.remove(0);
                fragment.cardAdapter.notifyDataSetChanged();
            }
        }
    }
}
