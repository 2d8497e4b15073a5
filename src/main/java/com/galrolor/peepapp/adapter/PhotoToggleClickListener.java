/*
 * On tap, records the row position and fades the row's toggle view. For a featured photo it fades
 * the toggle view out, and also fades out the secondary view if that is visible. For any other
 * photo it fades the toggle view in. Each fade listener gets this object, so it can reach the
 * adapter, the holder and the photo.
 */
package com.galrolor.peepapp.adapter;

import android.view.View;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.withplay.comet.R;

final class PhotoToggleClickListener implements View.OnClickListener {
    final TimelineAdapter fragment;

    final PhotoInfo photo;

    final TimelineAdapter.ViewHolder holder;

    final int position;

    PhotoToggleClickListener(TimelineAdapter fragment, int position, PhotoInfo photo, TimelineAdapter.ViewHolder main) {
        this.fragment = fragment;
        this.position = position;
        this.photo = photo;
        this.holder = main;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.selectedPosition = this.position;

        if (this.photo.isFeatured) {
            this.fragment.query.id(this.holder.toggleView).animate(R.anim.abc_fade_out, new ToggleFadeOutListener(this));

            // The secondary view is animated only while it is visible, so a hidden one is left
            // untouched.
            if (this.fragment.query.id(this.holder.secondaryView).getView().getVisibility() == View.VISIBLE) {
                this.fragment.query.id(this.holder.secondaryView).animate(R.anim.abc_fade_out, new SecondaryFadeOutListener(this));
            }
        } else {
            this.fragment.query.id(this.holder.toggleView).animate(R.anim.abc_fade_in, new ToggleFadeInListener(this));
        }
    }
}
