/*
 * Shows the match tutorial full screen in an untitled, transparent window, with a close image
 * wired to MatchTutorialClickListener. onCreateView styles the window and inflates the layout.
 * onStart stretches the window to fill its parent. onAttach requires the host activity to
 * implement AdapterCallback.
 */
package com.galrolor.peepapp.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.galrolor.peepapp.adapter.AdapterCallback;
import com.withplay.comet.R;

public final class MatchTutorialDialog extends DialogFragment {

    public View view;
    private DialogInterface.OnDismissListener dismissListener;

    private Context context;
    private AdapterCallback listener;
    /**
     * Created together with the fragment, so the same listener is bound each time the view is
     * inflated.
     */
    private final View.OnClickListener closeListener = new MatchTutorialClickListener(this);

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content is set, which is why the window is
        // adjusted at the start of onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(STYLE_NORMAL, R.style.fullDialog);

        context = getActivity().getApplicationContext();
        view = inflater.inflate(R.layout.layout_match_tutorial, container, false);

        //BIND CLICK LISTENERS
        view.findViewById(R.id.IV_MATCH_TUTORIAL_CLOSED).setOnClickListener(closeListener);

        return view;
    }

    @Override public final void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if(dialog != null) {
            // The layout is set in onStart, once the window exists, so the tutorial fills the
            // screen in both directions.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // A null dismiss listener is allowed and simply skipped.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Attaching to an activity that does not implement AdapterCallback fails at once with
            // a ClassCastException that names the activity.
            listener = (AdapterCallback) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
        }
    }

}
