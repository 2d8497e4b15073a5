/*
 * When run, sets the background of the MainActivity container view to the color_fafafa color
 * resource, using the activity's query helper.
 */
package com.galrolor.peepapp;

import com.withplay.comet.R;

final class ContainerBackgroundRunnable implements Runnable {

    final MainActivity activity;

    ContainerBackgroundRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.query.id(R.id.container).getView().setBackgroundResource(R.color.color_fafafa);
    }
}
