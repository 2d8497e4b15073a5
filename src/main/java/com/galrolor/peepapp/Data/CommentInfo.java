/*
 * Holds one photo comment and carries it between components as a Parcel. The protected constructor
 * reads back the seven fields that writeToParcel writes.
 */
package com.galrolor.peepapp.Data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable comment on a photo, filled by CommentListCallback. The constructor and writeToParcel
 * share one field order.
 */
public class CommentInfo implements Parcelable {
    public long id;
    public long photoId;
    public String text;
    public long registDate;
    public long userId;
    public String userName;
    public String userPhoto;

    public CommentInfo() {
    }

    /**
     * Reading in any order other than the one writeToParcel writes would shift every later field,
     * so adding a field means changing both methods together.
     */
    protected CommentInfo(Parcel in) {
        id = in.readLong();
        photoId = in.readLong();
        text = in.readString();
        registDate = in.readLong();
        userId = in.readLong();
        userName = in.readString();
        userPhoto = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(photoId);
        dest.writeString(text);
        dest.writeLong(registDate);
        dest.writeLong(userId);
        dest.writeString(userName);
        dest.writeString(userPhoto);
    }

    /**
     * The platform looks this field up by name when it rebuilds the object from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new CommentInfoCreator();
}
