/*
 * Shows translation information on two ViewFlipper pages that the user switches by swiping
 * horizontally, each page with a button that closes the dialog. onCreateView builds the first page
 * text and adds a line with the gem cost only when showExtraMessage is true, so that flag must be
 * set before the view is created. onStart then pins the window to the top centre, below the action
 * bar, and the hosting activity must implement AdapterCallback.
 */
package com.galrolor.peepapp.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

/**
 * Dialog with information about translation, shown below the action bar
 */
public final class TranslateInfoDialogFragment extends DialogFragment implements View.OnTouchListener {

    /**
     * Read once in onCreateView; changing it after the view exists does not update the text.
     */
    public boolean showExtraMessage = false;

    private View rootView;
    private Context appContext;
    private AdapterCallback host;
    private ViewFlipper flipper;
    /**
     * X position of the last ACTION_DOWN on the flipper, compared with the ACTION_UP position to
     * find the swipe direction.
     */
    private float touchStartX;

    /**
     * Public so a caller can set it; called from onDismiss before the base handling.
     */
    public DialogInterface.OnDismissListener dismissListener;

    private View.OnClickListener clickListener = new TranslateInfoClickListener(this);

    public static TranslateInfoDialogFragment newInstance() {
        TranslateInfoDialogFragment fragment = new TranslateInfoDialogFragment();
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        appContext = getActivity().getApplicationContext();

        rootView = inflater.inflate(R.layout.layout_translate_info_popup, container, false);
        flipper = rootView.findViewById(R.id.VF_TRANSLATE_INFO_DIALOG);
        flipper.setOnTouchListener(this);

        TextView page1Yes = rootView.findViewById(R.id.TV_TRANSLATE_INFO_DIALOG_PAGE1_BTN);
        TextView page2Yes = rootView.findViewById(R.id.TV_TRANSLATE_INFO_DIALOG_PAGE2_BTN);

        // Same default as in the translate dialog: a cost of zero or less becomes 30 and is saved
        // back.
        int needGem = Preferences.getInt("PREFERENCE_NEED_GEM_TRANSLATE", appContext);
        if (needGem <= 0) {
            needGem = 30;
            Preferences.putInt("PREFERENCE_NEED_GEM_TRANSLATE", needGem, appContext);
        }

        StringBuilder page1Message = new StringBuilder(getString(R.string.translate_info_dialog_page_1_message_1));
        // E.g. with showExtraMessage true and a cost of 30, the text is message 1, a line break,
        // then message 2 with "#1" replaced by 30.
        if (showExtraMessage) {
            page1Message.append("\n");
            page1Message.append(getString(R.string.translate_info_dialog_page_1_message_2).replace("#1", String.valueOf(needGem)));
        }
        ((TextView) rootView.findViewById(R.id.TV_TRANSLATE_DIALOG_INFO_PAGE1_MESSAGE)).setText(page1Message);

        page1Yes.setOnClickListener(clickListener);
        page2Yes.setOnClickListener(clickListener);

        return rootView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean result = true;
        // Only the flipper is handled; for other views false is returned so the touch is not
        // consumed.
        if (v.getId() == R.id.VF_TRANSLATE_INFO_DIALOG) {
            // Returning true on ACTION_DOWN is what lets this listener receive the later ACTION_UP
            // of the same gesture.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:   //손가락 터치
                    touchStartX = event.getX();
                    break;
                case MotionEvent.ACTION_UP :    //손가락 뗌
                    float currentX = event.getX();
                    // A right-to-left swipe (start x greater than end x) moves to page 1 unless
                    // already there, e.g. down at 300 and up at 120 on page 0 shows page 1, while
                    // equal positions change nothing.
                    if (touchStartX > currentX) {
                        if (flipper.getDisplayedChild() != 1) {
                            flipper.setInAnimation(appContext, R.anim.slide_in_from_right);
                            flipper.setOutAnimation(appContext, R.anim.slide_out_to_left);
                            flipper.showNext();
                        }
                    } else if (touchStartX < currentX) {
                        // A left-to-right swipe goes back to page 0 with mirrored slide
                        // animations; on page 0 it does nothing.
                        if (flipper.getDisplayedChild() != 0) {
                            flipper.setInAnimation(appContext, R.anim.slide_in_from_left);
                            flipper.setOutAnimation(appContext, R.anim.slide_out_to_right);
                            flipper.showPrevious();
                        }
                    }
                    break;

                default:
                    break;
            }
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Skipped when the fragment has no dialog.
        if (getDialog() != null) {
            float margin_y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 43, getResources().getDisplayMetrics());
            getDialog().getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            float actionbarHeight = getResources().getDimension(R.dimen.actionbar_height);
            // With top gravity, y is a pixel offset from the top edge: e.g. at density 2, 43dp is
            // 86px, and with an action bar height of 112px the dialog starts 198px down.
            layoutParams.y = (int) (margin_y + actionbarHeight);
            getDialog().getWindow().setAttributes(layoutParams);
        }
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
