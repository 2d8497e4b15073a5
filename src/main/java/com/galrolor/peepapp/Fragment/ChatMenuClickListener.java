/*
 * Opens the chat menu dialog when the toolbar chat button is tapped.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.dialogs.ChatDialog;
import com.galrolor.peepapp.util.AppUtils;

final class ChatMenuClickListener implements View.OnClickListener {
    final ChatFragment fragment;

    ChatMenuClickListener(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public final void onClick(View view) {
        // tutorialShown is set before the dialog is shown so repeated taps do not stack dialogs;
        // it is shared with the translate tutorial, so the menu also stays closed while that is
        // up.
        if (!this.fragment.tutorialShown) {
            this.fragment.tutorialShown = true;
            ChatDialog dialog = ChatDialog.newInstance(this.fragment.context, new ChatDialogClickListener(this), new DialogDismissListener(this));
            dialog.show(AppUtils.getFragmentManager(), "Dialog");
        }
    }
}
