/*
 * Model of one posted photo with owner details, like and comment counts, visibility flags and its
 * loaded comments, passed between Android components as a Parcelable. writeToParcel flattens the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order, including the nested comment list. Both constructors start with an empty
 * comments list.
 */
package com.galrolor.peepapp.Data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PhotoInfo implements Parcelable {
    public long photoId;
    public long userId;
    public String userName;
    public String userPhoto;
    public String imagePath;
    public boolean like;
    public long registDate;
    public int countLike;
    public int countComment;
    public int categoryId;
    public int userGender;
    public boolean requested;
    public ArrayList<CommentInfo> comments;
    public long lastUpdate;
    public boolean isHidden;
    public String thumbnail;
    public boolean isFeatured;
    public boolean isPublic;
    public int sortOrder;
    public boolean isBlocked;

    public PhotoInfo() {
        comments = new ArrayList<CommentInfo>();
    }

    /**
     * The list is created before reading because readTypedList fills a list supplied by the caller
     * rather than returning a new one.
     */
    protected PhotoInfo(Parcel in) {
        comments = new ArrayList<CommentInfo>();
        photoId = in.readLong();
        userId = in.readLong();
        userName = in.readString();
        userPhoto = in.readString();
        imagePath = in.readString();
        // Booleans are stored as single bytes; any nonzero byte reads as true, matching the 1 or 0
        // written in writeToParcel.
        like = in.readByte() != 0;
        registDate = in.readLong();
        countLike = in.readInt();
        countComment = in.readInt();
        categoryId = in.readInt();
        // Comments are rebuilt with the CommentInfo creator, so the element type must match what
        // writeTypedList wrote at this point in the stream.
        in.readTypedList(comments, CommentInfo.CREATOR);
        lastUpdate = in.readLong();
        isHidden = in.readByte() != 0;
        thumbnail = in.readString();
        isFeatured = in.readByte() != 0;
        isPublic = in.readByte() != 0;
        sortOrder = in.readInt();
        isBlocked = in.readByte() != 0;
        userGender = in.readInt();
        requested = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: userGender and requested come last, after isBlocked, and
        // the constructor reads them in that same place. Reordering either side shifts every later
        // field.
        dest.writeLong(photoId);
        dest.writeLong(userId);
        dest.writeString(userName);
        dest.writeString(userPhoto);
        dest.writeString(imagePath);
        dest.writeByte((byte) (like ? 1 : 0));
        dest.writeLong(registDate);
        dest.writeInt(countLike);
        dest.writeInt(countComment);
        dest.writeInt(categoryId);
        dest.writeTypedList(comments);
        dest.writeLong(lastUpdate);
        dest.writeByte((byte) (isHidden ? 1 : 0));
        dest.writeString(thumbnail);
        dest.writeByte((byte) (isFeatured ? 1 : 0));
        dest.writeByte((byte) (isPublic ? 1 : 0));
        dest.writeInt(sortOrder);
        dest.writeByte((byte) (isBlocked ? 1 : 0));
        dest.writeInt(userGender);
        dest.writeByte((byte) (requested ? 1 : 0));
    }

    public static final Creator<PhotoInfo> CREATOR = new PhotoInfoCreator();

    @Override
    public String toString() {
        return "==== PHOTO INFO ====" + "PhotoId : " + photoId + "\nUserID : " + userId + "\nUserName : " + userName + "\nUserPhoto : " + userPhoto + "\nImagePath : " + imagePath + "\nLike : " + like + "\nlRegistDate : " + registDate + "\nCountLike : " + countLike + "\nCountComment : " + countComment + "\nCategoryID : " + categoryId + "\nUserGender : " + userGender + "\nRequested : " + requested;
    }
}
