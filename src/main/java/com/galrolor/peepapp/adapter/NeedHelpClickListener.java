/*
 * Handles a tap on the other user's translation request. If targetPeep's transFlag is 0, it shows
 * a confirm dialog stating the gem cost, with both buttons handled by the ChatFragment instance.
 * Otherwise it shows a short toast.
 */
package com.galrolor.peepapp.adapter;

import android.view.View;
import android.widget.Toast;

import com.galrolor.peepapp.Fragment.ChatFragment;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

final class NeedHelpClickListener implements View.OnClickListener {
    final ChatAdapter adapter;

    NeedHelpClickListener(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // transFlag is read from the adapter when clicked, so it reflects the latest updatePeep.
        if (adapter.targetPeep.transFlag == 0) {
            int needGem = Preferences.getInt("PREFERENCE_NEED_GEM_TRANSLATE", adapter.context);
            // Any stored value of 0 or below is replaced by 30 and written back, so the dialog
            // reads 30 and the next click finds 30 stored.
            if (needGem <= 0) {
                needGem = 30;
                Preferences.putInt("PREFERENCE_NEED_GEM_TRANSLATE", 30, adapter.context);
            }

            ConfirmDialog.AlertDialogBuilder alertDialogBuilder = new ConfirmDialog.AlertDialogBuilder(adapter.context);
            alertDialogBuilder.setTitle(R.string.chat_translate);
            alertDialogBuilder.setMessage(adapter.context.getString(R.string.translate_chat_consumed_message).replace("#1", String.valueOf(needGem)));
            alertDialogBuilder.setPositiveButton(R.string.btn_ok, ChatFragment.getInstance());
            alertDialogBuilder.setNegativeButton(R.string.btn_cancel, ChatFragment.getInstance());
            alertDialogBuilder.setCancelable(true);
            // The dialog is shown under the tag DIALOG_TRANSLATE_ACCEPT, and the fragment handles
            // its OK and Cancel buttons.
            alertDialogBuilder.show(AppUtils.getFragmentManager(), "DIALOG_TRANSLATE_ACCEPT");
        } else {
            AppUtils.showToast(adapter.context, adapter.context.getString(R.string.translate_chat_already_enabled), Toast.LENGTH_SHORT);
        }
    }
}
