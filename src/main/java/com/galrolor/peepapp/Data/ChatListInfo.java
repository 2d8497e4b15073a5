/*
 * Row model for a chat or photo list entry that can be passed between Android components as a
 * Parcelable. It carries the other user's name and photo, the last message, counters and photo
 * data. writeToParcel and the Parcel constructor form a matched pair: the constructor reads values
 * back in the same positional order and types, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.galrolor.peepapp.Data;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatListInfo implements Parcelable {
    public long chatId;
    public String userName;
    public String userPhoto;
    public long lastChatDate;
    public String lastMessage;
    private String lastMessageImage;
    public long userId;
    public int status;
    // user who wrote the last message
    public long senderId;
    public int badgeId;
    public int messageType;
    public String translatedMessage;
    // 1: translated
    public int transFlag;

    public String imagePath;
    public long registDate;

    public int countLike;
    public int countChat;
    public int countComment;
    public boolean like;

    public int categoryId;

    public long photoId;
    public String photoPath;
    public ChatListInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data carries no field names, so each write here must line up in order and type
        // with the read at the same position in the Parcel constructor; adding a field means
        // appending it to both sides in the same place.
        dest.writeLong(this.chatId);
        dest.writeString(this.userName);
        dest.writeString(this.userPhoto);
        dest.writeLong(this.lastChatDate);
        dest.writeString(this.lastMessage);
        dest.writeString(this.lastMessageImage);
        dest.writeLong(this.userId);
        dest.writeInt(this.status);
        dest.writeString(this.imagePath);
        dest.writeLong(this.registDate);
        dest.writeInt(this.countLike);
        dest.writeInt(this.countChat);
        dest.writeInt(this.countComment);
        // The boolean travels as an int, 1 for true and 0 for false, and is read back by comparing
        // it to 1.
        dest.writeInt(this.like ? 1 : 0);
        dest.writeInt(this.categoryId);
        dest.writeLong(photoId);
        dest.writeString(this.photoPath);
    }

    public ChatListInfo(Parcel in) {
        this.chatId = in.readLong();
        this.userName = in.readString();
        this.userPhoto = in.readString();
        this.lastChatDate = in.readLong();
        this.lastMessage = in.readString();
        this.lastMessageImage = in.readString();
        this.userId = in.readLong();
        this.status = in.readInt();
        this.imagePath = in.readString();
        this.registDate = in.readLong();
        this.countLike = in.readInt();
        this.countChat = in.readInt();
        this.countComment = in.readInt();
        this.like = in.readInt() == 1;
        this.categoryId = in.readInt();
        this.photoId = in.readLong();
        this.photoPath = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new ChatListInfoCreator();
}
