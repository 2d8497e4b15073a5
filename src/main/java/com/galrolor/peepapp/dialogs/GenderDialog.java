/*
 * Shows a three-option gender picker at the top-end corner, just below the action bar.
 * onCreateDialog inflates the layout and binds one GenderClickListener to the both, male and
 * female options. That listener reads clickListener directly, forwards 0, 1 or 2, and dismisses
 * the dialog. onDismiss passes the event to the caller's dismiss listener, and onStart and onStop
 * report visibility to GoogleAnalytics.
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

import com.withplay.comet.R;

public final class GenderDialog extends DialogFragment {

    /**
     * Package-visible for GenderClickListener and must be non-null by the time an option is
     * tapped.
     */
    DialogInterface.OnClickListener clickListener;
    private Context context;
    private static volatile GenderDialog instance;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Both listeners must be non-null, because onDismiss and GenderClickListener call them without
     * a check.
     */
    public static GenderDialog newInstance(Context context, DialogInterface.OnClickListener clickListener, DialogInterface.OnDismissListener dismissListener) {
        final GenderDialog dialog = new GenderDialog();
        dialog.clickListener = clickListener;
        dialog.context = context;
        dialog.dismissListener = dismissListener;
        return dialog;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // The caller's listener runs first, then the fragment's own dismiss handling.
        dismissListener.onDismiss(dialog);
        super.onDismiss(dialog);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if(this != null) {
            // Stores in the static instance field the fragment whose dialog was built most
            // recently.
            instance = this;
        }
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        final LayoutInflater layout = getActivity().getLayoutInflater();
        final View dialogView = layout.inflate(R.layout.layout_dialog_gender, null);
        dialogBuilder.setView(dialogView);

        // One listener serves all three options and tells them apart by view id.
        final GenderClickListener listener = new GenderClickListener(this);
        dialogView.findViewById(R.id.TV_GENDER_DIALOG_BOTH).setOnClickListener(listener);
        dialogView.findViewById(R.id.TV_GENDER_DIALOG_MALE).setOnClickListener(listener);
        dialogView.findViewById(R.id.TV_GENDER_DIALOG_FEMALE).setOnClickListener(listener);

        final Dialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // Reports start here and stop in onStop to GoogleAnalytics while the picker is visible.
        com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) getActivity()).reportActivityStart(getActivity());

        if (getDialog() != null)
        {
            // Top-end gravity with y at the action-bar height places the picker just below the bar
            // on the trailing side.
            getDialog().getWindow().setGravity(Gravity.TOP | Gravity.END);
            WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();
            wmlp.y = (int) getResources().getDimension(R.dimen.actionbar_height);
            getDialog().getWindow().setAttributes(wmlp);
            // The 200dp width is converted to pixels for the screen density, for example 400px at
            // density 2.
            float w = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200.f, getResources().getDisplayMetrics());
            getDialog().getWindow().setLayout((int) w, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) getActivity()).reportActivityStop(getActivity());
    }

}
