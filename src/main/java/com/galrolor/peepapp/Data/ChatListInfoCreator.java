package com.galrolor.peepapp.Data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds ChatListInfo objects from a Parcel on behalf of ChatListInfo.CREATOR.
 */
final class ChatListInfoCreator implements Parcelable.Creator<ChatListInfo> {
    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
     *
     * @param source The Parcel to read the object's data from.
     * @return Returns a new instance of the Parcelable class.
     */
    @Override
    public ChatListInfo createFromParcel(Parcel source) {
        // Delegates to the Parcel constructor, which expects the field order written by
        // writeToParcel.
        return new ChatListInfo(source);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public ChatListInfo[] newArray(int size) {
        // Returns an array of the given size, with every slot null.
        return new ChatListInfo[size];
    }
}
