/*
 * Shows one chat conversation and drives its network traffic. onCreateView wires the send, scroll,
 * menu and translate listeners, then asks for the partner's info. The shared ChatResponseCallback
 * turns each reply into screen updates and follow-up requests. State such as messages,
 * partnerInfo, loading, pendingText and translating lives in package fields that those listener
 * and callback classes read and write directly. A local broadcast receiver reloads the message
 * list when told of a new message. Dialog results arrive through onPositive, keyed by the tag each
 * dialog was shown with.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.adapter.ChatAdapter;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.Data.ChatInfo;
import com.galrolor.peepapp.Data.ContentTypes;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.dialogs.ConfirmDialog;
import com.galrolor.peepapp.dialogs.TranslateDialogFragment;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.util.ArrayList;

public class ChatFragment extends ActionBarFragment implements ConfirmDialog.DialogListener {
    /**
     * Holds the last fragment returned by getInstance or whose view was created.
     * TranslateChatCallback reaches the screen through it, so a translate result updates whichever
     * fragment this holds.
     */
    private static ChatFragment instance;
    private Bundle arguments;
    ChatAdapter adapter;
    /**
     * Registered in onResume and unregistered in onPause, so new-message notices only reload the
     * list while the fragment is resumed.
     */
    private BroadcastReceiver chatReceiver = new ChatReceiver(this);
    /**
     * True while waiting for the first message list or for partner info; ChatSendClickListener
     * ignores every tap while it is set.
     */
    boolean loading = false;
    ArrayList<ChatInfo> messages;
    UserInfo myInfo;
    UserInfo partnerInfo;
    /**
     * Text of a send the server answered with status 4. It is cleared only by a later status-1
     * send and is posted again on every onResume while non-empty.
     */
    String pendingText;
    private View.OnClickListener sendClickListener = new ChatSendClickListener(this);
    /**
     * Set while the chat menu dialog or the translate tutorial is up, so menu taps do nothing;
     * TutorialDismissListener clears it when the tutorial closes.
     */
    boolean tutorialShown = false;
    long userId;

    /**
     * Creates a fragment lazily when none is held yet; onCreateView later replaces the held
     * instance with whichever fragment builds its view.
     */
    public static ChatFragment getInstance() {
        if (instance == null) {
            synchronized (ChatFragment.class) {
                if (instance == null) {
                    instance = new ChatFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports a screen view named CHAT to the application's analytics tracker each time the
        // fragment is created.
        this.tracker = ((PeepApplication) getActivity().getApplication()).getTracker();
        this.tracker.set("&cd", "CHAT");
        this.tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Reads partnerInfo.userName, so it is only called once partner info is known.
     */
    final void updateActionBar() {
        setupToolbar(100018, ContentTypes.ContentType.Chat, this.partnerInfo.userName);
        hideShadow();
    }

    /**
     * Hides the soft keyboard using the root view's window token before the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        ((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(this.rootView.getWindowToken(), 0);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this != null) {
            instance = this;
        }
        this.arguments = getArguments();
        // rootView survives view recreation, so inflating, wiring listeners and the first
        // partner-info request happen once per fragment instance; later calls reuse the existing
        // view.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.layout_chat, container, false);
            this.aQuery = new AQuery(getActivity(), this.rootView);
            this.context = getActivity().getApplicationContext();
            // Shows the progress overlay and blocks sends until ChatResponseCallback receives a
            // non-null message list.
            setLoading(true);
            this.userId = AppUtils.getUserInfo().userId;
            this.aQuery.id(R.id.IV_CHAT_SEND).clicked(this.sendClickListener);
            this.aQuery.id(R.id.RL_CHAT_EDITBOX).visibility(View.VISIBLE);
            this.aQuery.id(R.id.RL_CHAT_TOPBOX).visibility(View.VISIBLE);
            this.aQuery.id(R.id.RL_CHAT_TRANSLATE_BOX).visibility(View.VISIBLE);
            if (this.arguments != null) {
                // A missing argument leaves chatId at 0.
                this.chatId = this.arguments.getLong("BUNDLE_CHATID", 0L);
                new StringBuilder("CHAT ID : ").append(this.chatId);
            }
            ((ListView) this.aQuery.id(R.id.LV_CHAT_LISTVIEW).getView()).setOnScrollListener(new ChatScrollListener(this));
            this.aQuery.id(R.id.ET_CHAT_EDITBOX).getEditText().setOnEditorActionListener(new ChatEditorActionListener(this));
            this.rootView.findViewById(R.id.IB_ACTIONBAR_CHAT).setOnClickListener(new ChatMenuClickListener(this));
            this.aQuery.id(R.id.IV_CHAT_TRANSLATE_GOOGLE).clicked(new TranslateClickListener(this));
            // messages and partnerInfo are normally still null here. The reply to getChatUserInfo
            // fills partnerInfo, attaches this adapter to the list and then requests the messages.
            this.adapter = new ChatAdapter(this.context, this.adapterCallback, this.messages, this.partnerInfo);
            ApiClient.getInstance().getChatUserInfo(this.userId, this.chatId, this.apiCallback);
        }
        // On a later view creation partner info is already known, so the toolbar can be set at
        // once.
        if (this.partnerInfo != null) {
            updateActionBar();
        }
        this.myInfo = AppUtils.getUserInfo();
        // For gender value 2 translation shows as on; ChatResponseCallback keeps it on for that
        // value after every message load.
        if (2 == this.myInfo.gender) {
            setTranslating(true);
        }
        this.aQuery.id(R.id.TV_CHAT_TRANSLATE).clicked(new TranslateClickListener(this));
        return this.rootView;
    }

    /**
     * Opens the paid translate dialog only once partner info is loaded; with translation already
     * on it only shows a toast.
     */
    public final void showTranslateDialog() {
        if (this.translating) {
            AppUtils.showToast(this.context, this.context.getString(R.string.translate_chat_already_enabled), Toast.LENGTH_SHORT);
        } else if (this.partnerInfo != null) {
            TranslateDialogFragment dialog = TranslateDialogFragment.newInstance(this.partnerInfo.userName, this.partnerInfo.userId, this.chatId);
            dialog.onConfirmListener = new PaidDialogClickListener(this);
            dialog.show(AppUtils.getFragmentManager(), "dialog");
        }
    }

    /**
     * Sets the translate label's text, colour and clickability together; while translating the
     * label cannot be clicked.
     */
    public final void setTranslating(boolean isTranslating) {
        this.translating = isTranslating;
        if (this.translating) {
            this.aQuery.id(R.id.TV_CHAT_TRANSLATE).text(R.string.translate_translating).textColor(AppUtils.getContext().getResources().getColor(R.color.color_b0b0b0)).clickable(false);
        } else {
            this.aQuery.id(R.id.TV_CHAT_TRANSLATE).text(R.string.chat_translate).textColor(AppUtils.getContext().getResources().getColor(R.color.main_color)).clickable(true);
        }
    }

    @Override
    public void onResume() {
        // Each resume reloads the newest messages from offset 0 and posts any deferred text again.
        // partnerInfo is non-null then, because pendingText is only set after a send that required
        // it.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.chatReceiver, new IntentFilter("com.withplay.comet_LOCAL_INTENT_CHAT"));
        ApiClient.getInstance().getChatSubList(this.userId, this.chatId, 0L, this.apiCallback);
        if (this.pendingText != null && !AppUtils.isEmpty(this.pendingText)) {
            ApiClient.getInstance().postChatMessage(this.userId, this.partnerInfo.userId, this.chatId, this.pendingText, this.apiCallback);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.chatReceiver);
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement AdapterCallback; if not, attaching fails with a
            // ClassCastException.
            this.adapterCallback = (AdapterCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSelectedListener");
        }
    }

    @Override
    public final void onPositive(ConfirmDialog dialog) {
        // Leave and block read the chat id stored under longValue; any tag not listed here only
        // shows the already-translating toast.
        String tag = dialog.getTag();
        if (tag.equals("DIALOG_CHAT_LEAVE")) {
            long blockId = dialog.getArguments().getLong("longValue");
            ApiClient.getInstance().postChatOut(blockId, AppUtils.getUserInfo().userId, new LeaveChatCallback(this));
        } else if (tag.equals("DIALOG_CHAT_BLOCK")) {
            long blockId2 = dialog.getArguments().getLong("longValue");
            ApiClient.getInstance().postBlockStat(AppUtils.getUserInfo().userId, blockId2, true, new BlockChatCallback(this));
        } else if (tag.equals("DIALOG_NOT_ENOUGH_GEM")) {
            this.adapterCallback.notifyItemAction(301, 206, "0");
        } else if (tag.equals("DIALOG_TRANSLATE_ACCEPT")) {
            // Starts the translate chain: TranslateGemCallback spends a gem, then
            // TranslateChatCallback turns translation on and broadcasts a reload.
            ApiClient.getInstance().postConsumeGem(AppUtils.getUserInfo().userId, new TranslateGemCallback(this));
        } else {
            AppUtils.showToast(this.context, this.context.getString(R.string.translate_chat_already_enabled), Toast.LENGTH_SHORT);
        }
        // The dialog is dismissed whichever branch ran.
        dialog.dismiss();
    }

    /**
     * Cancelling does nothing, so a deferred pendingText stays set and onResume still posts it.
     */
    @Override
    public final void onNegative(ConfirmDialog dialog) {
    }

    @Override
    public final void onNeutral() {
    }

    /**
     * A send held back until payment: the dialog's OK opens the gem shop, and onResume sends
     * pendingText again.
     */
    final void onMessageDeferred() {
        ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(this.context);
        builder.setTitle(R.string.common_alert);
        builder.setMessage(R.string.try_after_paid);
        builder.setPositiveButton(R.string.btn_ok, this);
        builder.setNegativeButton(R.string.cancel, this);
        builder.show(AppUtils.getFragmentManager(), "DIALOG_NOT_ENOUGH_GEM");
    }

    /**
     * The overlay and the spinner both follow the flag.
     */
    void setLoading(boolean isOn) {
        this.loading = isOn;
        this.aQuery.id(R.id.RL_CHAT_PROGRESS).visibility(this.loading ? View.VISIBLE : View.GONE);
        this.aQuery.id(R.id.PB_CHAT_PROGRESS).visibility(this.loading ? View.VISIBLE : View.GONE);
    }

    ApiClient.ResultCallback apiCallback = new ChatResponseCallback(this);
    Context context;
    long chatId;
    AQuery aQuery;
    /**
     * Oldest message id already requested by ChatScrollListener; it stops the same older-page
     * request from repeating while the list stays near the top.
     */
    long lastRequestId = 0L;
    /**
     * ChatSendClickListener compares it, in milliseconds, against SystemClock.elapsedRealtime.
     */
    float lastSendTime = 0.0F;
    private boolean busy = false;
    /**
     * Mirrors the translate label state; TranslateClickListener and showTranslateDialog both check
     * it.
     */
    boolean translating = false;
}
