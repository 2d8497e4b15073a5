/*
 * Turns a list of ChatInfo messages into chat rows, reusing one recycled item_chat layout per row.
 * getView first splits each message by sender: the local user, read at construction, or the other
 * user, set by the constructor or updatePeep. It then splits by messageType and shows at most one
 * of five boxes through ViewHolder.showView. A date header is worked out from the regDate of the
 * current and previous message. Translation system messages become localized text, and some rows
 * get click listeners from this package that read the adapter's package-private context, callback
 * and targetPeep fields.
 */
package com.galrolor.peepapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.galrolor.peepapp.Data.ChatInfo;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class ChatAdapter extends BaseAdapter {
    /**
     * Package-private so listener classes in this package can reach it; NeedHelpClickListener uses
     * it for strings, preferences and its dialog.
     */
    Context context;
    private AQuery query;
    /**
     * Package-private; TargetBadgeClickListener and TargetMessageClickListener call
     * notifyItemAction on it when the other user's photo is tapped.
     */
    AdapterCallback callback;

    private LayoutInflater inflater;
    private int itemLayoutId;

    /**
     * Read once in the constructor and never reassigned; each row's userId is compared with its
     * userId to decide whether the message is the local user's.
     */
    private UserInfo selfPeep;
    /**
     * Package-private; listeners read it only when clicked, so after updatePeep they see the new
     * user's id and transFlag.
     */
    UserInfo targetPeep;
    private long lastUpdated;

    private ImageOptions imageOptions;

    /**
     * Holds the caller's list reference itself, not a copy; null is allowed and counts as zero
     * rows.
     */
    private ArrayList<ChatInfo> messages;
    private boolean dirty = false;

    public ChatAdapter(Context context, AdapterCallback callback, ArrayList<ChatInfo> messages, UserInfo targetPeep) {
        this.context = context;
        this.callback = callback;

        itemLayoutId = R.layout.item_chat;
        this.messages = messages;
        this.targetPeep = targetPeep;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        query = new AQuery(this.context);
        imageOptions = new ImageOptions();
        // Applied only to profile photos in loadUserImage; badge images are loaded without these
        // options.
        imageOptions.round = 80;

        selfPeep = AppUtils.getUserInfo();
    }

    /**
     * Replaces the other user whose name fills #1 in system messages, whose photo is loaded and
     * whose id the listeners report, then redraws all rows.
     */
    public final void updatePeep(UserInfo otherPeep, long lastUpdated) {
        this.targetPeep = otherPeep;
        this.lastUpdated = lastUpdated;
        notifyDataSetChanged();
    }

    /**
     * Because the reference is kept, later changes to the same list show up after the next
     * notifyDataSetChanged.
     */
    public final void setMessages(ArrayList<ChatInfo> messages) {
        this.messages = messages;
        dirty = false;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        return getMessageAt(position);
    }

    public final ChatInfo getMessageAt(int position) {
        // Returns null for any position outside 0 to count-1, and getView relies on this for the
        // previous-message lookup. With 3 messages, positions 0, 1 and 2 return items, while -1
        // and 3 return null, so the first row has no previous message.
        return position >= 0 && position <= getCount() - 1 ? messages.get(position) : null;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Child views are looked up once and kept in a ViewHolder tag. A recycled row reuses that
        // holder, so each view keeps whatever the previous row left until a branch below sets it
        // again.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.dateText = (TextView) convertView.findViewById(R.id.TV_CHAT_ITEM_DATE);
            viewHolder.systemMessageText = (TextView) convertView.findViewById(R.id.TV_CHAT_ITEM_SYSTEM_MESSAGE);

            viewHolder.peepMessageBox = (RelativeLayout) convertView.findViewById(R.id.RL_CHAT_ITEM_PEEP_MESSAGE_BOX);
            viewHolder.peepContentTop = (RelativeLayout) convertView.findViewById(R.id.RL_CHAT_ITEM_PEEP_MESSAGE_CONTENT_TOP);
            viewHolder.peepContentBottom = (RelativeLayout) convertView.findViewById(R.id.RL_CHAT_ITEM_PEEP_MESSAGE_CONTENT_BOTTOM);
            viewHolder.peepUserImage = (ImageView) convertView.findViewById(R.id.IV_CHAT_ITEM_PEEP_MESSAGE_USER_IMAGE);
            viewHolder.peepMessageText = (TextView) convertView.findViewById(R.id.TV_CHAT_ITEM_PEEP_MESSAGE);
            viewHolder.peepTranslateImage = (ImageView) convertView.findViewById(R.id.IV_CHAT_ITEM_PEEP_MESSAGE_TRANSLATE_IMAGE);
            viewHolder.peepSendTime = (TextView) convertView.findViewById(R.id.TV_CHAT_ITEM_PEEP_MESSAGE_SEND_TIME);

            viewHolder.targetMessageBox = (RelativeLayout) convertView.findViewById(R.id.RL_CHAT_ITEM_TARGET_MESSAGE_BOX);
            viewHolder.targetUserImage = (ImageView) convertView.findViewById(R.id.IV_CHAT_ITEM_TARGET_MESSAGE_USER_IMAGE);
            viewHolder.targetOriginalText = (TextView) convertView.findViewById(R.id.TV_CHAT_ITEM_TARGET_MESSAGE_ORIGINAL);
            viewHolder.targetSeparator = convertView.findViewById(R.id.V_CHAT_ITEM_TARGET_MESSAGE_SEPARATOR);
            viewHolder.targetTranslateText = (TextView) convertView.findViewById(R.id.TV_CHAT_ITEM_TARGET_MESSAGE_TRANSLATE);
            viewHolder.targetSendTime = (TextView) convertView.findViewById(R.id.TV_CHAT_ITEM_TARGET_MESSAGE_SEND_TIME);
            viewHolder.targetTranslatedText = (TextView) convertView.findViewById(R.id.TV_CHAT_ITEM_TARGET_MESSAGE_TRANSLATED_TXT);

            viewHolder.targetBadgeBox = (LinearLayout) convertView.findViewById(R.id.LL_CHAT_ITEM_TARGET_BADGE_BOX);
            viewHolder.targetBadgeUserImage = (ImageView) convertView.findViewById(R.id.IV_CHAT_ITEM_TARGET_BADGE_USER_IMAGE);
            viewHolder.targetBadgeMessage = (TextView) convertView.findViewById(R.id.TV_CHAT_ITEM_TARGET_BADGE_MESSAGE);
            viewHolder.targetBadgeImage = (ImageView) convertView.findViewById(R.id.IV_CHAT_ITEM_TARGET_BADGE_IMAGE);
            viewHolder.targetBadgeSendTime = (TextView) convertView.findViewById(R.id.TV_CHAT_ITEM_TARGET_BADGE_SEND_TIME);

            viewHolder.myMessageBox = (LinearLayout) convertView.findViewById(R.id.LL_CHAT_ITEM_MY_MESSAGE_BOX);
            viewHolder.mySendTime = (TextView) convertView.findViewById(R.id.TV_CHAT_ITEM_MY_MESSAGE_SEND_TIME);
            viewHolder.myOriginalText = (TextView) convertView.findViewById(R.id.TV_CHAT_ITEM_MY_MESSAGE_ORIGINAL);
            viewHolder.mySeparator = convertView.findViewById(R.id.V_CHAT_ITEM_MY_MESSAGE_SEPARATOR);
            viewHolder.myTranslateText = (TextView) convertView.findViewById(R.id.TV_CHAT_ITEM_MY_MESSAGE_TRANSLATE);
            viewHolder.myTranslatedText = (TextView) convertView.findViewById(R.id.TV_CHAT_ITEM_MY_MESSAGE_TRANSLATED_TXT);

            viewHolder.myBadgeBox = (LinearLayout) convertView.findViewById(R.id.LL_CHAT_ITEM_MY_BADGE_BOX);
            viewHolder.myBadgeImage = (ImageView) convertView.findViewById(R.id.IV_CHAT_ITEM_MY_BADGE_IMAGE);
            viewHolder.myBadgeSendTime = (TextView) convertView.findViewById(R.id.TV_CHAT_ITEM_MY_SEND_TIME_BADGE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ChatInfo chatInfo = getMessageAt(position);

        if (chatInfo != null) {
            try {
                Calendar calendar = Calendar.getInstance();
                Calendar previousCalendar = Calendar.getInstance();
                // The Date constructor reads regDate as epoch milliseconds. Both calendars use the
                // device's default time zone, so day boundaries are local.
                Date chatDate = new Date(chatInfo.regDate);
                Date previousTime = null;
                calendar.setTime(chatDate);
                calendar.setTimeZone(TimeZone.getDefault());

                // For position 0 this lookup uses -1 and yields null, so previousCalendar stays at
                // the current time and only the position test below decides.
                ChatInfo previousChat = getMessageAt(position - 1);

                if (previousChat != null) {
                    previousTime = new Date(previousChat.regDate);
                    previousCalendar.setTime(previousTime);
                    previousCalendar.setTimeZone(TimeZone.getDefault());
                }

                // The condition groups as (same day and position != 0) or messageType == 3, so
                // system messages never get a header, and position 0 always gets one otherwise.
                // For example, a previous message at 23:50 and this one at 00:10 local time differ
                // in DAY_OF_YEAR, so the header shows. The YEAR test keeps the same day number in
                // two different years apart.
                if (previousTime != null || position == 0) {
                    // The date header is shown only above the first message of a day
                    if (previousCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                            && previousCalendar.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)
                            && position != 0 || chatInfo.messageType == 3) {
                        query.id(viewHolder.dateText).visibility(View.GONE);
                    } else {
                        query.id(viewHolder.dateText).visibility(View.VISIBLE);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        query.id(viewHolder.dateText).text(simpleDateFormat.format(chatDate));
                    }
                }
            } catch (Exception e) {
                // A failure while building the header is only printed; binding carries on with the
                // message body and leaves the header as it was.
                e.printStackTrace();
            }

            new StringBuilder("chatInfo:").append(chatInfo);

            // The local user's id is checked first, then the other user's; a message from neither
            // id changes no box.
            if (chatInfo.userId == selfPeep.userId) {
                int badgeId = 0;

                if (chatInfo.badgeId != 0) {
                    badgeId = chatInfo.badgeId;
                }

                // In the local user's rows a non-zero badgeId wins over messageType, so a message
                // of any type that carries a badge shows the badge box.
                if (badgeId != 0) {
                    viewHolder.showView(viewHolder.myBadgeBox);

                    if (badgeId != 0) {
                        String badgeImageUrl = AppUtils.IMAGE_SERVER + AppUtils.getBadgeImagePath(badgeId);
                        // The AQuery arguments turn on memory and file caching, ask for no target
                        // width, and fall back to badge_opacity_1 if loading fails.
                        query.id(viewHolder.myBadgeImage).image(badgeImageUrl, true, true, 0, R.drawable.badge_opacity_1);
                    }

                    // SEND TIME SETTING
                    String sendTime = AppUtils.formatSendTime(chatInfo.regDate);
                    query.id(viewHolder.myBadgeSendTime).text(sendTime);
                } else if (chatInfo.messageType == 3) {
                    UserInfo selfPeep = this.selfPeep;
                    String message = chatInfo.chatText;

                    // SYS_TRANS_END always hides the whole row, and every translation system
                    // message does so when the local user's gender value is 2. After hideBoxes no
                    // box is visible, and the date header is already GONE for type 3.
                    if ((2 == selfPeep.gender && isTransSystemMessage(message))
                            || TextUtils.equals(message, "SYS_TRANS_END")) {
                        viewHolder.hideBoxes();
                    } else {
                        viewHolder.showView(viewHolder.peepMessageBox);

                        // These are the local user's own system messages, shown with the
                        // sender-side strings. Only OFFER and FREE_END show the bottom strip and
                        // attach a listener, and each of these opens the translate dialog.
                        if (message.equals("SYS_TRANS_REQUEST")) { // My Translate Request
                            query.id(viewHolder.peepContentTop).background(R.drawable.chat_1);
                            query.id(viewHolder.peepContentBottom).visibility(View.GONE);
                            query.id(viewHolder.peepTranslateImage).visibility(View.GONE);

                            query.id(viewHolder.peepMessageText).text(R.string.translate_chat_need_help_request);
                        } else if (message.equals("SYS_TRANS_ACCEPT")) { // My Translate Accept
                            query.id(viewHolder.peepContentTop).background(R.drawable.chat_1);
                            query.id(viewHolder.peepContentBottom).visibility(View.GONE);
                            query.id(viewHolder.peepTranslateImage).visibility(View.GONE);

                            query.id(viewHolder.peepMessageText).text(R.string.translate_chat_start_2);
                        } else if (message.equals("SYS_TRANS_OFFER")) { // My Translate Offer
                            query.id(viewHolder.peepContentTop).background(R.drawable.chat_image_line_1);
                            query.id(viewHolder.peepContentBottom).visibility(View.VISIBLE);
                            query.id(viewHolder.peepTranslateImage).visibility(View.GONE);

                            query.id(viewHolder.peepMessageText).text(R.string.translate_chat_lang_different);
                            query.id(viewHolder.peepContentBottom).clicked(new MyOfferClickListener(this));
                        } else if (message.equals("SYS_TRANS_START")) { // My Translate Start
                            query.id(viewHolder.peepContentTop).background(R.drawable.chat_1);
                            query.id(viewHolder.peepContentBottom).visibility(View.GONE);
                            query.id(viewHolder.peepTranslateImage).visibility(View.GONE);

                            query.id(viewHolder.peepMessageText).text(R.string.translate_chat_start_2);
                        } else if (message.equals("SYS_TRANS_FREE_START")) {
                            query.id(viewHolder.peepContentTop).background(R.drawable.chat_1);
                            query.id(viewHolder.peepContentBottom).visibility(View.GONE);
                            query.id(viewHolder.peepTranslateImage).visibility(View.GONE);

                            query.id(viewHolder.peepMessageText).text(R.string.translate_trial_start);
                        } else if (message.equals("SYS_TRANS_FREE_END")) { // My Translate Trial End
                            query.id(viewHolder.peepContentTop).background(R.drawable.chat_image_line_1);
                            query.id(viewHolder.peepContentBottom).visibility(View.VISIBLE);
                            query.id(viewHolder.peepTranslateImage).visibility(View.GONE);
                            // #1 in the trial-end string is replaced with the other user's name,
                            // so targetPeep must be set before this row is bound.
                            String peepMessage = context.getString(R.string.translate_trial_end).replace("#1", targetPeep.userName);
                            query.id(viewHolder.peepMessageText).text(peepMessage);
                            query.id(viewHolder.peepContentBottom).clicked(new MyTrialEndClickListener(this));
                        }

                        // Send Time Setting
                        String sendTime = AppUtils.formatSendTime(chatInfo.regDate);
                        query.id(viewHolder.peepSendTime).text(sendTime);
                    }
                } else {
                    UserInfo selfPeep = this.selfPeep;
                    // Any other message type from the local user without a badge lands in the
                    // plain text box.
                    viewHolder.showView(viewHolder.myMessageBox);

                    query.id(viewHolder.myOriginalText).visibility(View.VISIBLE);
                    query.id(viewHolder.myOriginalText).text(chatInfo.chatText);

                    // The translated text, separator and label are shown or hidden together, so a
                    // recycled row never keeps part of an earlier translation.
                    boolean shouldShowTranslation = shouldShowTranslation(selfPeep, chatInfo);
                    if (shouldShowTranslation) {
                        query.id(viewHolder.myTranslateText).visibility(View.VISIBLE);
                        query.id(viewHolder.myTranslateText).text(chatInfo.transChatText);

                        query.id(viewHolder.mySeparator).visibility(View.VISIBLE);
                        query.id(viewHolder.myTranslatedText).visibility(View.VISIBLE);
                    } else {
                        query.id(viewHolder.myTranslateText).visibility(View.GONE);
                        query.id(viewHolder.mySeparator).visibility(View.GONE);
                        query.id(viewHolder.myTranslatedText).visibility(View.GONE);
                    }

                    // Send Time Setting
                    String sendTime = AppUtils.formatSendTime(chatInfo.regDate);
                    query.id(viewHolder.mySendTime).text(sendTime);
                }
            } else if (chatInfo.userId == targetPeep.userId) {
                int badgeId = 0;
                if (chatInfo.badgeId != 0) {
                    badgeId = chatInfo.badgeId;
                }

                // In the other user's rows messageType decides: 2 shows the badge box, 3 a system
                // message and 1 a text message; any other value calls no showView.
                if (chatInfo.messageType == 2) {
                    UserInfo targetPeep = this.targetPeep;
                    viewHolder.showView(viewHolder.targetBadgeBox);

                    // Unlike the local user's branch, the badge box is shown even when badgeId is
                    // 0, and then no badge image is loaded.
                    if (badgeId != 0) {
                        String badgeImageUrl = AppUtils.IMAGE_SERVER + AppUtils.getBadgeImagePath(badgeId);
                        query.id(viewHolder.targetBadgeImage).image(badgeImageUrl, true, true, 0, R.drawable.badge_opacity_1);
                    }

                    // SEND TIME SETTING
                    String sendTime = AppUtils.formatSendTime(chatInfo.regDate);
                    query.id(viewHolder.targetBadgeSendTime).text(sendTime);

                    loadUserImage(viewHolder.targetBadgeUserImage, targetPeep);
                    // A tap on the photo reports the other user's id through the callback.
                    query.id(viewHolder.targetBadgeUserImage).clicked(new TargetBadgeClickListener(this));
                } else if (chatInfo.messageType == 3) {
                    UserInfo selfPeep = this.selfPeep;
                    String message = chatInfo.chatText;

                    // Uses the same hide rule as the local user's system messages, based on the
                    // local user's gender value, not the sender's.
                    if ((2 == selfPeep.gender && isTransSystemMessage(message))
                            || TextUtils.equals(message, "SYS_TRANS_END")) {
                        viewHolder.hideBoxes();
                    } else {
                        viewHolder.showView(viewHolder.peepMessageBox);
                        String systemMessage = null;

                        // From the other user, REQUEST and OFFER show the translate icon and a
                        // tappable bottom strip, and FREE_END shows the strip without the icon.
                        // Wherever a name appears, it comes from targetPeep.
                        if (message.equals("SYS_TRANS_REQUEST")) {
                            query.id(viewHolder.peepContentTop).background(R.drawable.chat_image_line_1);
                            query.id(viewHolder.peepTranslateImage).visibility(View.VISIBLE);
                            query.id(viewHolder.peepContentBottom).visibility(View.VISIBLE);

                            systemMessage = context.getString(R.string.translate_chat_need_help).replace("#1", targetPeep.userName);
                            query.id(viewHolder.peepMessageText).text(systemMessage);
                            // A tap here goes to NeedHelpClickListener, which checks
                            // targetPeep.transFlag before showing the gem-cost dialog.
                            query.id(viewHolder.peepContentBottom).clicked(new NeedHelpClickListener(this));
                        } else if (message.equals("SYS_TRANS_ACCEPT")) {
                            query.id(viewHolder.peepContentTop).background(R.drawable.chat_1);
                            query.id(viewHolder.peepTranslateImage).visibility(View.GONE);
                            query.id(viewHolder.peepContentBottom).visibility(View.GONE);

                            systemMessage = context.getString(R.string.translate_chat_need_help_confirm).replace("#1", targetPeep.userName);
                            query.id(viewHolder.peepMessageText).text(systemMessage);
                        } else if (message.equals("SYS_TRANS_OFFER")) {
                            query.id(viewHolder.peepContentTop).background(R.drawable.chat_image_line_1);
                            query.id(viewHolder.peepTranslateImage).visibility(View.VISIBLE);
                            query.id(viewHolder.peepContentBottom).visibility(View.VISIBLE);

                            query.id(viewHolder.peepMessageText).text(R.string.translate_chat_request);
                            query.id(viewHolder.peepContentBottom).clicked(new TargetOfferClickListener(this));
                        } else if (message.equals("SYS_TRANS_START")) {
                            query.id(viewHolder.peepTranslateImage).visibility(View.GONE);
                            query.id(viewHolder.peepContentBottom).visibility(View.GONE);
                            query.id(viewHolder.peepContentTop).background(R.drawable.chat_1);

                            systemMessage = context.getString(R.string.translate_chat_start).replace("#1", targetPeep.userName);
                            query.id(viewHolder.peepMessageText).text(systemMessage);
                        } else if (message.equals("SYS_TRANS_FREE_START")) {
                            query.id(viewHolder.peepTranslateImage).visibility(View.GONE);
                            query.id(viewHolder.peepContentBottom).visibility(View.GONE);
                            query.id(viewHolder.peepContentTop).background(R.drawable.chat_1);

                            query.id(viewHolder.peepMessageText).text(R.string.translate_trial_start);
                        } else if (message.equals("SYS_TRANS_FREE_END")) {
                            query.id(viewHolder.peepContentTop).background(R.drawable.chat_image_line_1);
                            query.id(viewHolder.peepContentBottom).visibility(View.VISIBLE);
                            query.id(viewHolder.peepTranslateImage).visibility(View.GONE);

                            systemMessage = context.getString(R.string.translate_trial_end).replace("#1", targetPeep.userName);
                            query.id(viewHolder.peepMessageText).text(systemMessage);
                            query.id(viewHolder.peepContentBottom).clicked(new TargetTrialEndClickListener(this));
                        }

                        // SEND TIME SETTING
                        String sendTime = AppUtils.formatSendTime(chatInfo.regDate);
                        query.id(viewHolder.peepSendTime).text(sendTime);
                    }
                } else if (chatInfo.messageType == 1) {
                    UserInfo selfPeep = this.selfPeep;
                    UserInfo targetPeep = this.targetPeep;
                    viewHolder.showView(viewHolder.targetMessageBox);

                    query.id(viewHolder.targetOriginalText).text(chatInfo.chatText);
                    // The rule is checked against the local user's gender, not the sender's, so it
                    // is the same rule as for the local user's own rows.
                    boolean shouldShowTranslation = shouldShowTranslation(selfPeep, chatInfo);
                    if (shouldShowTranslation) {
                        query.id(viewHolder.targetTranslateText).visibility(View.VISIBLE);
                        query.id(viewHolder.targetTranslateText).text(chatInfo.transChatText);
                        query.id(viewHolder.targetSeparator).visibility(View.VISIBLE);
                        query.id(viewHolder.targetTranslatedText).visibility(View.VISIBLE);
                    } else {
                        query.id(viewHolder.targetTranslateText).visibility(View.GONE);
                        query.id(viewHolder.targetSeparator).visibility(View.GONE);
                        query.id(viewHolder.targetTranslatedText).visibility(View.GONE);
                    }

                    // SEND TIME SETTING
                    String sendTime = AppUtils.formatSendTime(chatInfo.regDate);
                    query.id(viewHolder.targetSendTime).text(sendTime);

                    loadUserImage(viewHolder.targetUserImage, targetPeep);
                    // The other user's text rows and badge rows both report the same action when
                    // the photo is tapped.
                    query.id(viewHolder.targetUserImage).clicked(new TargetMessageClickListener(this));
                }
            }
        }

        return convertView;
    }

    /**
     * A non-empty photoPath is turned into a URL on the image server with size argument 1 and
     * loaded with rounded imageOptions. Otherwise empty_list_icon is set, so a recycled ImageView
     * never keeps the previous user's photo.
     */
    private void loadUserImage(ImageView targetImage, UserInfo userInfo) {
        String photoPath = userInfo.photoPath;
        if (!AppUtils.isEmpty(photoPath)) {
            String photoUrl = AppUtils.IMAGE_SERVER + AppUtils.getImagePath(photoPath, 1);
            query.cache(photoUrl, 0L);
            query.id(targetImage).image(photoUrl, imageOptions);
        } else {
            query.id(targetImage).image(R.drawable.empty_list_icon);
        }
    }

    /**
     * Shows the translation only when transChatText is non-empty and either the user's gender
     * value is 2 or the message reports isTransmitted. For example, with text present, gender 1
     * and isTransmitted false the result is false, while gender 2 gives true whatever
     * isTransmitted returns.
     */
    private static boolean shouldShowTranslation(UserInfo userInfo, ChatInfo chatInfo) {
        return !TextUtils.isEmpty(chatInfo.transChatText) && (2 == userInfo.gender || chatInfo.isTransmitted());
    }

    /**
     * Includes SYS_TRANS_END, which has no rendering branch, so its rows are always hidden.
     */
    private static boolean isTransSystemMessage(String message) {
        return TextUtils.equals(message, "SYS_TRANS_START") ||
                TextUtils.equals(message, "SYS_TRANS_END") ||
                TextUtils.equals(message, "SYS_TRANS_FREE_START") ||
                TextUtils.equals(message, "SYS_TRANS_FREE_END") ||
                TextUtils.equals(message, "SYS_TRANS_REQUEST") ||
                TextUtils.equals(message, "SYS_TRANS_ACCEPT") ||
                TextUtils.equals(message, "SYS_TRANS_OFFER");
    }

    /**
     * Caches every child view of one inflated row; the five box fields are the only views toggled
     * by showView and hideBoxes.
     */
    private static final class ViewHolder {
        public TextView dateText;
        public TextView systemMessageText;

        public RelativeLayout peepMessageBox;
        public RelativeLayout peepContentTop;
        public RelativeLayout peepContentBottom;
        public ImageView peepUserImage;
        public TextView peepMessageText;
        public ImageView peepTranslateImage;
        public TextView peepSendTime;

        public RelativeLayout targetMessageBox;
        public ImageView targetUserImage;
        public TextView targetOriginalText;
        public View targetSeparator;
        public TextView targetTranslateText;
        public TextView targetSendTime;
        public TextView targetTranslatedText;

        public LinearLayout targetBadgeBox;
        public ImageView targetBadgeUserImage;
        public TextView targetBadgeMessage;
        public ImageView targetBadgeImage;
        public TextView targetBadgeSendTime;

        public LinearLayout myMessageBox;
        public TextView mySendTime;
        public TextView myOriginalText;
        public TextView myTranslateText;
        public View mySeparator;
        public TextView myTranslatedText;

        public LinearLayout myBadgeBox;
        public ImageView myBadgeImage;
        public TextView myBadgeSendTime;

        /**
         * Hides all five boxes before showing the given one, so a recycled row never shows two
         * boxes at once.
         */
        public final void showView(View view) {
            hideBoxes();
            view.setVisibility(View.VISIBLE);
        }

        public final void hideBoxes() {
            myBadgeBox.setVisibility(View.GONE);
            myMessageBox.setVisibility(View.GONE);
            targetBadgeBox.setVisibility(View.GONE);
            targetMessageBox.setVisibility(View.GONE);
            peepMessageBox.setVisibility(View.GONE);
        }
    }
}
