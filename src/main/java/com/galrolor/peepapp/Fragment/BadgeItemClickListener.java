/*
 * Shows a toast describing badges when a grid item is tapped. Taps that AppUtils.isFastClick(2000)
 * reports as too quick are ignored.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

/**
 * Badge 아이템 클릭
 */
final class BadgeItemClickListener implements AdapterView.OnItemClickListener {
    final BadgeFragment fragment;

     BadgeItemClickListener(BadgeFragment fragment) {
        this.fragment = fragment;
    }

     @Override
     public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (!AppUtils.isFastClick(2000)) {
            String guide = fragment.getString(R.string.profile_badge_description);
            // The user's own grid uses the my-badge text. Another user's grid fills the "#1"
            // placeholder with that user's name.
            if(fragment.userId == fragment.myUserId){
                guide = fragment.getString(R.string.profile_badge_description_mybadge);
            }else{
                guide = guide.replace("#1", fragment.userName);
            }
            AppUtils.showToast(fragment.context, guide, Toast.LENGTH_SHORT);
        }
    }
}
