/*
 * Shows a title-less, transparent writing guide whose single button hands off to
 * WriteGuideClickListener, which uses this fragment's host and application context. host is set in
 * onAttach, which fails unless the activity implements AdapterCallback, and appContext in
 * onCreateView, so both exist before the button can be clicked.
 */
package com.galrolor.peepapp.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galrolor.peepapp.adapter.AdapterCallback;
import com.withplay.comet.R;

/**
 * Guide dialog for writing, closed with a "got it" button
 */
public final class WriteGuideDialogFragment extends DialogFragment {

    private View rootView;

    /**
     * Package-private so the click listener can write the preference with it.
     */
    Context appContext;

    /**
     * Package-private so the click listener can notify the activity.
     */
    AdapterCallback host;

    private View.OnClickListener clickListener = new WriteGuideClickListener(this);

    /**
     * Create new instance
     *
     * @return New dialog
     */
    public static WriteGuideDialogFragment newInstance() {
        WriteGuideDialogFragment fragment = new WriteGuideDialogFragment();

        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rootView = inflater.inflate(R.layout.layout_write_guide_popup, container, false);

        TextView gotit = rootView.findViewById(R.id.TV_BUTTON_GOTIT);

        gotit.setOnClickListener(clickListener);

        // Taken after the listener is attached but before the view is returned, so no click can
        // reach the listener while it is null.
        appContext = getActivity().getApplicationContext();

        return rootView;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // Verify that the host activity/fragment implements the callback interface
        try {
            host = (AdapterCallback) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
        }
    }
}
