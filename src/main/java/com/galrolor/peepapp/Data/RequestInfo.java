package com.galrolor.peepapp.Data;

/**
 * Plain holder for one request entry.
 */
public final class RequestInfo {
    public long id;
    public long userId;
    public String userName;
    public String userPhoto;
    public long registDate;
    public int status;
    public boolean isHot;
    public boolean isFollowing;
    // list_type of a new-count entry: "follower", "visitor" or "chat"
    public String listType;
}
