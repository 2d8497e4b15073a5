package com.galrolor.peepapp.Data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds PhotoInfo objects from a Parcel on behalf of PhotoInfo.CREATOR.
 */
final class PhotoInfoCreator implements Parcelable.Creator<PhotoInfo> {
    /**
     * Create a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
     *
     * @param source The Parcel to read the object's data from.
     * @return Returns a new instance of the Parcelable class.
     */
    @Override
    public PhotoInfo createFromParcel(Parcel source) {
        // The protected PhotoInfo(Parcel) constructor is reachable here because both classes are
        // in the same package.
        return new PhotoInfo(source);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public PhotoInfo[] newArray(int size) {
        // Returns an array of the given size, with every slot null.
        return new PhotoInfo[size];
    }
}
