/*
 * Handles taps on the match screen's first photo. When photoList has entries, it sends the first
 * photo's userId as a string to the host's adapterCallback with codes 213 and 301. Otherwise it
 * shows a network error toast.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;
import android.widget.Toast;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

/**
 * PeepApp's FirstPhotoClickListener.
 * <p/>
 */
final class FirstPhotoClickListener implements View.OnClickListener {
    /**
     * Owning fragment.
     */
    final MatchFragment this_;

    /**
     * Constructor of FirstPhotoClickListener.
     *
     * @param matchFragment matchFragment
     */
    FirstPhotoClickListener(final MatchFragment matchFragment) {
        this_ = matchFragment;
    }

    @Override
    public final void onClick(View arg0) {
        // Guards get(0): a null or empty list shows the toast instead of throwing.
        if (this_.photoList != null && this_.photoList.size() > 0) {
            this_.adapterCallback.notifyItemAction(213, 301, String.valueOf(((PhotoInfo) this_.photoList.get(0)).userId));
        } else {
            AppUtils.showToast(this_.context, this_.getString(R.string.common_net_error_check), Toast.LENGTH_SHORT);
        }
    }

}
