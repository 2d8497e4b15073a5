/*
 * Shows a small chat menu with block and leave options at the top-end corner, and reports the
 * choice through a caller-supplied click listener. onCreateDialog sends an analytics screen view,
 * inflates the layout and attaches one ChatDialogClickListener to both options. That listener
 * reads clickListener directly and then dismisses the dialog. onDismiss forwards to the caller's
 * dismiss listener, and onStart and onStop report visibility to GoogleAnalytics.
 */
package com.galrolor.peepapp.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galrolor.peepapp.PeepApplication;
import com.withplay.comet.R;

public final class ChatDialog extends DialogFragment {

    /**
     * Package-visible for ChatDialogClickListener, which passes 0 for block and 1 for leave.
     */
    DialogInterface.OnClickListener clickListener;
    private DialogInterface.OnDismissListener dismissListener;
    private Context context;

    /**
     * Both listeners must be non-null, because onDismiss and ChatDialogClickListener call them
     * without a check.
     */
    public static ChatDialog newInstance(Context context, DialogInterface.OnClickListener clickListener, DialogInterface.OnDismissListener dismissListener) {
        final ChatDialog dialog = new ChatDialog();
        dialog.clickListener = clickListener;
        dialog.dismissListener = dismissListener;
        dialog.context = context;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The cast requires the application object to be a PeepApplication, which supplies the
        // shared tracker.
        final PeepApplication application = (PeepApplication) getActivity().getApplication();
        final com.google.android.gms.analytics.Tracker tracker = application.getTracker();
        // The "&cd" field is set on the shared tracker before the screen-view hit is built, so the
        // hit carries "CHATDialog".
        tracker.set("&cd", "CHATDialog");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        final LayoutInflater layout = getActivity().getLayoutInflater();
        final View dialogView = layout.inflate(R.layout.layout_dialog_chat, null);
        dialogBuilder.setView(dialogView);

        // One listener serves both options and tells them apart by view id.
        final ChatDialogClickListener listener = new ChatDialogClickListener(this);
        dialogView.findViewById(R.id.TV_CHAT_DIALOG_BLOCK).setOnClickListener(listener);
        dialogView.findViewById(R.id.TV_CHAT_DIALOG_LEAVE).setOnClickListener(listener);

        final Dialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        dismissListener.onDismiss(dialog);
        super.onDismiss(dialog);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) getActivity()).reportActivityStart(getActivity());

        if (getDialog() != null)
        {
            // Top-end gravity places the menu on the trailing side near the top of the screen.
            getDialog().getWindow().setGravity(Gravity.TOP | Gravity.END);
            WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();
            // The cast applies before the division, so the integer result is truncated; for
            // example, a 168px action bar gives y = 5.
            wmlp.y = (int) getResources().getDimension(R.dimen.actionbar_height)/30;
            getDialog().getWindow().setAttributes(wmlp);
            // The 200dp width becomes 400px at density 2.
            float w = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200.f, getResources().getDisplayMetrics());
            getDialog().getWindow().setLayout((int) w, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) getActivity()).reportActivityStop(getActivity());
    }

}
