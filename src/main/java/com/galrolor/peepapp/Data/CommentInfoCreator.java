package com.galrolor.peepapp.Data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Declared with the raw Creator type, so both methods return Object and callers must cast to
 * CommentInfo.
 */
final class CommentInfoCreator implements Parcelable.Creator {
    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
     *
     * @param source The Parcel to read the object's data from.
     * @return Returns a new instance of the Parcelable class.
     */
    @Override
    public Object createFromParcel(Parcel source) {
        // The CommentInfo(Parcel) constructor reads the Parcel's fields.
        return new CommentInfo(source);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public Object[] newArray(int size) {
        // The runtime type is CommentInfo[] even though the declared return type is Object[].
        return new CommentInfo[size];
    }
}
