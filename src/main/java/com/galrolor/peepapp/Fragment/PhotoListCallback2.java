/*
 * Applies a photo list reply (code 65) to the review screen. It replaces the cards on a first-page
 * load and appends otherwise, and it hides the progress views for every reply.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;

import java.util.ArrayList;

final class PhotoListCallback2 implements ApiClient.ResultCallback {
    final AdminPhotoConfirmFragment fragment;

     PhotoListCallback2(AdminPhotoConfirmFragment fragment) {
        this.fragment = fragment;
    }

     @Override
     public final void onResult(int actionId, Object resultObj) {
        if (actionId == 65) {
            if (resultObj != null) {
                // 레벨이 4를 넘으면 이 화면을 닫는다
                if (AppUtils.getUserInfo().level > 4) {
                    // A user above level 4 is sent back by popping this screen before any cards
                    // change.
                    fragment.getFragmentManager().popBackStackImmediate();
                    return;
                }
                // lastSeq 0 marks a fresh load: the old list is emptied and replaced by the reply,
                // and the adapter is pointed at the new list.
                if (fragment.lastSeq == 0) {
                    fragment.photoList.clear();
                    fragment.swipeView.requestLayout();
                    fragment.photoList = (ArrayList<PhotoInfo>) resultObj;
                    fragment.cardAdapter.items = fragment.photoList;

                } else {
                    fragment.photoList.addAll((ArrayList<PhotoInfo>) resultObj);
                    fragment.cardAdapter.items = fragment.photoList;

                }
            }
        }
        fragment.showProgress(false); //로딩멈춰!
    }
}
