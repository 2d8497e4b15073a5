/*
 * Shows the translate choice popup: a title-less, transparent dialog whose first option is
 * preselected and whose button goes to TranslateDialogClickListener, which reads this fragment's
 * chat, user, view and context fields and reports back through onConfirmListener. The hosting
 * activity must implement AdapterCallback, and newInstance sets userId and chatId, which the click
 * path posts with.
 */
package com.galrolor.peepapp.dialogs;

import android.app.Activity;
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

/**
 * Dialog to choose how a chat translation is requested
 */
public final class TranslateDialogFragment extends DialogFragment {
    /**
     * Set by the click listener on the first click so later clicks on this instance are ignored.
     */
    boolean translateRequested = false;
    private String userName;

    long userId;
    long chatId;

    /**
     * Application context taken in onCreateView; the result callbacks use it for preferences,
     * toasts and broadcasts, so they rely on the view having been created.
     */
    Context appContext;
    View contentView;

    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Receives 0 when gem consumption returns no positive balance, and 1 once the system message
     * after a successful consumption has returned.
     */
    public DialogInterface.OnClickListener onConfirmListener;

    private AdapterCallback host;
    private View.OnClickListener clickListener = new TranslateDialogClickListener(this);

    /**
     * Create new instance
     *
     * @param userName User name
     * @param userId   UserId to use
     * @param chatId   ChatId to use
     * @return New dialog
     */
    public static TranslateDialogFragment newInstance(String userName, long userId, long chatId) {
        TranslateDialogFragment fragment = new TranslateDialogFragment();
        fragment.userName = userName;
        fragment.userId = userId;
        fragment.chatId = chatId;

        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Android requires window features to be requested before content is added, so this runs
        // before the layout is inflated and returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        appContext = getActivity().getApplicationContext();
        contentView = inflater.inflate(R.layout.layout_translate_popup, container, false);
        ((RadioButton) contentView.findViewById(R.id.RB_TRANSLATE_OPTION_1)).setChecked(true);

        contentView.findViewById(R.id.TV_TRANSLATE_DIALOG_BTN).setOnClickListener(clickListener);

        // Log messages are built but not used
        new StringBuilder("USERNAME : ").append(userName);
        new StringBuilder("USERID : ").append(userId);
        new StringBuilder("CHATID : ").append(chatId);

        // A stored cost of zero or less is replaced by 30 and saved, e.g. a stored 0 becomes 30
        // and the text shows 30 where "#1" was, while a stored 50 is shown unchanged.
        int needGem = Preferences.getInt("PREFERENCE_NEED_GEM_TRANSLATE", appContext);
        if (needGem <= 0) {
            needGem = 30;
            Preferences.putInt("PREFERENCE_NEED_GEM_TRANSLATE", needGem, appContext);
        }

        TextView option1Desc = contentView.findViewById(R.id.TV_TRANSLATE_OPTION_1_DESC);
        option1Desc.setText(getString(R.string.translate_dialog_option_1_message).replace("#1", String.valueOf(needGem)));

        return contentView;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The listener runs before the fragment's own dismissal handling.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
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
