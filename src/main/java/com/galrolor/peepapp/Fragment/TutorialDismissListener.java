/*
 * Clears tutorialShown when the translate tutorial closes, so the chat menu button opens its
 * dialog again.
 */
package com.galrolor.peepapp.Fragment;

import android.content.DialogInterface;

final class TutorialDismissListener implements DialogInterface.OnDismissListener {
    final ChatResponseCallback callback;

    TutorialDismissListener(ChatResponseCallback chatResponseCallback) {
        this.callback = chatResponseCallback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.callback.fragment.tutorialShown = false;
    }
}
