/*
 * Minimal reference to a photo, holding its owner's id and name and the image path.
 */
package com.galrolor.peepapp.Data;

public final class PhotoPreview {
    public long userId;
    public long photoId;
    public String imagePath;
    public String userName;
}
