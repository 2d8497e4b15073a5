/*
 * A Runnable that VisitorDataCallback posts with a delay. When it runs on the UI thread it starts
 * a new MaskLoadTask on the visitor fragment.
 */
package com.galrolor.peepapp.Fragment;

final class StartMaskTaskRunnable implements Runnable {

    final VisitorFragment fragment;

    StartMaskTaskRunnable(final VisitorFragment visitorFragment) {
        this.fragment = visitorFragment;
    }

    @Override
    public final void run() {
        this.fragment.new MaskLoadTask().execute();

    }

}
