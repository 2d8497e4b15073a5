/*
 * Groups the ContentType enum, which lists seven content kinds from Normal through None.
 */
package com.galrolor.peepapp.Data;

public final class ContentTypes {

    public enum ContentType {
        Normal, Text, Post, Hide, Chat, Profile, None
    }
}
