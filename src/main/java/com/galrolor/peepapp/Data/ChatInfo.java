/*
 * Mutable record of one chat message with its sender, send time, status, badge and message type,
 * plus an optional translated copy of the text marked by transFlag.
 */
package com.galrolor.peepapp.Data;

public final class ChatInfo {

    public long chatId;
    public long userId;
    public String chatText;
    public long regDate;
    public int status;
    public int badgeId;
    public int messageType;
    // translated text
    public String transChatText;
    // 1: translated
    public int transFlag;

    /**
     * Reports whether transFlag marks the message as translated; only the value 1 counts, so 0 or
     * any other value gives false.
     */
    public final boolean isTransmitted() {
        return 1 == transFlag;
    }

    @Override
    public final String toString() {

        return "ChatInfo{" +
                "lChatId=" + chatId +
                ", lUserId=" + userId +
                ", strChatTxt='" + chatText + '\'' +
                ", lRegDate='" + regDate + '\'' +
                ", nStatus=" + status +
                ", nBadgeId=" + badgeId +
                ", nMessageType=" + messageType +
                ", strTransChatTxt='" + transChatText + '\'' +
                ", nTransFlag=" + transFlag +
                '}';
    }
}
