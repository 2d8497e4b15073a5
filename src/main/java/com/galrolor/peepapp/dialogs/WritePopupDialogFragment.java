/*
 * Shows a four-page guide in a ViewFlipper, with a row of four dots that marks the current page.
 * Pages advance through the next buttons or a right-to-left swipe and go back with a left-to-right
 * swipe, and every page change goes through updatePageDots so the dots follow the flipper. The
 * start-post button, handled in WritePopupClickListener, ends the guide using host and appContext,
 * which onAttach and onCreateView set.
 */
package com.galrolor.peepapp.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galrolor.peepapp.adapter.AdapterCallback;
import com.withplay.comet.R;

/**
 * Four page guide dialog shown before writing a post
 */
public final class WritePopupDialogFragment extends DialogFragment implements View.OnTouchListener {

    private View rootView;
    /**
     * Dots for pages 0 to 3 in order; updatePageDots relies on this order.
     */
    private ImageView pageDot1, pageDot2;
    private ImageView pageDot3, pageDot4;
    /**
     * X of the last ACTION_DOWN on the flipper, compared on ACTION_UP to tell the swipe direction.
     */
    private float touchStartX;
    private ViewFlipper flipper;
    Context appContext;

    AdapterCallback host;

    private View.OnClickListener clickListener = new WritePopupClickListener(this);

    /**
     * Create new instance
     *
     * @return New dialog
     */
    public static WritePopupDialogFragment newInstance() {
        WritePopupDialogFragment fragment = new WritePopupDialogFragment();

        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rootView = inflater.inflate(R.layout.layout_write_popup, container, false);

        TextView page1Next = rootView.findViewById(R.id.TV_WRITE_POPUP_NEXT_1);
        TextView page2Next = rootView.findViewById(R.id.TV_WRITE_POPUP_NEXT_2);
        TextView page3Next = rootView.findViewById(R.id.TV_WRITE_POPUP_NEXT_3);
        TextView starPost = rootView.findViewById(R.id.TV_WRITE_POPUP_STARTPOST);

        flipper = rootView.findViewById(R.id.VF_WRITE_POPUP);
        pageDot1 = rootView.findViewById(R.id.IV_WRITE_POPUP_PAGE1);
        pageDot2 = rootView.findViewById(R.id.IV_WRITE_POPUP_PAGE2);
        pageDot3 = rootView.findViewById(R.id.IV_WRITE_POPUP_PAGE3);
        pageDot4 = rootView.findViewById(R.id.IV_WRITE_POPUP_PAGE4);

        page1Next.setOnClickListener(clickListener);
        page2Next.setOnClickListener(clickListener);
        page3Next.setOnClickListener(clickListener);
        starPost.setOnClickListener(clickListener);
        flipper.setOnTouchListener(this);

        // Set before the view is returned, so it exists before any button or swipe can use it for
        // animations or preferences.
        appContext = getActivity().getApplicationContext();

        return rootView;
    }

    /**
     * Called from the next buttons and from swipes; the swipe path skips it on page 3 because
     * ViewFlipper would otherwise wrap from the last page back to the first.
     */
    final void showNextPage() {
        flipper.setInAnimation(appContext, R.anim.slide_in_from_right);
        flipper.setOutAnimation(appContext, R.anim.slide_out_to_left);
        flipper.showNext();

        updatePageDots(flipper.getDisplayedChild());
    }

    /**
     * Every dot is first set to popup_dot_2, then the dot at the page index gets popup_dot_1, e.g.
     * page 2 changes only the third dot; an index outside 0 to 3 leaves all four as popup_dot_2.
     * Until the first page change the dots keep the images from the layout.
     */
    private void updatePageDots(int page) {
        pageDot1.setImageResource(R.drawable.popup_dot_2);
        pageDot2.setImageResource(R.drawable.popup_dot_2);
        pageDot3.setImageResource(R.drawable.popup_dot_2);
        pageDot4.setImageResource(R.drawable.popup_dot_2);

        switch (page) {
            case 0:
                pageDot1.setImageResource(R.drawable.popup_dot_1);
                break;
            case 1:
                pageDot2.setImageResource(R.drawable.popup_dot_1);
                break;
            case 2:
                pageDot3.setImageResource(R.drawable.popup_dot_1);
                break;
            case 3:
                pageDot4.setImageResource(R.drawable.popup_dot_1);
                break;

            default:
                break;
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean result = true;

        // Only flipper touches are handled; others return false so they are not consumed.
        if (v.getId() == R.id.VF_WRITE_POPUP) {
            // Consuming ACTION_DOWN lets this listener receive the ACTION_UP that ends the
            // gesture.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:   //손가락 터치
                    touchStartX = event.getX();
                    break;
                case MotionEvent.ACTION_UP :    //손가락 뗌
                    float currentX = event.getX();
                    // E.g. down at x 400 and up at x 150 on page 1 shows page 2; on page 3 the
                    // swipe is ignored, and equal x values do nothing.
                    if (touchStartX > currentX) {
                        if (flipper.getDisplayedChild() != 3) {
                            showNextPage();
                        }
                    } else if (touchStartX < currentX) {
                        // Going back stops at page 0 and updates the dots after the move, as
                        // showNextPage does.
                        if (flipper.getDisplayedChild() != 0) {
                            flipper.setInAnimation(appContext, R.anim.slide_in_from_left);
                            flipper.setOutAnimation(appContext, R.anim.slide_out_to_right);
                            flipper.showPrevious();

                            updatePageDots(flipper.getDisplayedChild());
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
