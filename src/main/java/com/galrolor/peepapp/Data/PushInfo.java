/*
 * Holds one push notification: its type, sending user, title and text, linked photo and chat ids,
 * view flag, badge and an enabled flag.
 */
package com.galrolor.peepapp.Data;

public final class PushInfo {
    private long pushId;
    public int pushType;
    public long pushUserId;
    private long pushUid;
    public String pushTitle;
    private String pushText;
    private long pushPhotoId;
    private int pushViewFlag;
    private long chatId;
    private int badgeId;
    public boolean pushEnabled;

    /**
     * The string covers the ids, type, text, view flag and badge; pushTitle and pushEnabled are
     * not included.
     */
    @Override
    public final String toString() {
        return "PushInfo{" +
                "lPushId=" + pushId +
                ", nPushTypeId=" + pushType +
                ", lPushUserId=" + pushUserId +
                ", lPushUId=" + pushUid +
                ", strPushText='" + pushText + '\'' +
                ", lPushPhotoId=" + pushPhotoId +
                ", nPushViewFlag=" + pushViewFlag +
                ", lChatId=" + chatId +
                ", nBadgeId=" + badgeId +
                '}';
    }
}
