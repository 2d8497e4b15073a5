/*
 * Holds a RegistUserActivity reference and implements View.OnClickListener with an empty onClick
 * body.
 */
package com.galrolor.peepapp;

import android.view.View;

final class RegistUserClickListener implements View.OnClickListener {
    final RegistUserActivity activity;

    RegistUserClickListener(RegistUserActivity registuseractivity) {
        this.activity = registuseractivity;
    }

    @Override
    public final void onClick(View view) {}
}
