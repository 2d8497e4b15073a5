/*
 * Mutable record of a comment on a photo: its author, an optional other user, the text and its
 * translation, a parent comment id, a like count and flags for ownership, liking and deletion.
 */
package com.galrolor.peepapp.Data;

public final class CommentInfo2 {
	public long photoId;
	public long userId;
	public String userName;
	public String userPhoto;
	// the other user of a feedback entry (u_id, u_name, u_photo)
	public long otherUserId;
	public String otherUserName;
	public String otherUserPhoto;
	public String commentText;
	public String translatedText;
	public long parentId;
	public long registDate;
	public int likeCount;
	public int badgeId;
	public int commentType;
	public String imagePath;
	public boolean isMine;
	public boolean isLiked;
	public boolean deleted;
	public int status;
}
