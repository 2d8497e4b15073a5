/*
 * Maps a tap on the chat dialog's block or leave option to which 0 or 1 on the dialog's click
 * listener, then dismisses the dialog.
 */
package com.galrolor.peepapp.dialogs;

import android.view.View;

import com.withplay.comet.R;

final class ChatDialogClickListener implements View.OnClickListener {

    final ChatDialog dialog;

    ChatDialogClickListener(final ChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.TV_CHAT_DIALOG_BLOCK:
                dialog.clickListener.onClick(dialog.getDialog(), 0);
                break;
            case R.id.TV_CHAT_DIALOG_LEAVE:
                dialog.clickListener.onClick(dialog.getDialog(), 1);
                break;
            default:
                break;
        }
        // Runs for every click, so an id matching neither case still closes the dialog without
        // notifying the listener.
        dialog.getDialog().dismiss();
    }
}
