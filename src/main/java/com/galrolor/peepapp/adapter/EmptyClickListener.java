/*
 * A click listener tied to a TimelineAdapter whose onClick does nothing, so a tap on it has no
 * effect.
 */
package com.galrolor.peepapp.adapter;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final TimelineAdapter fragment;

    EmptyClickListener(TimelineAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {}
}
