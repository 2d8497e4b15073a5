/*
 * Compact user entry with an entry id, user id, name and photo, plus rank and score values.
 */
package com.galrolor.peepapp.Data;

public final class UserSummary {
	public int entryId;
	public long userId;
	public String userName;
	public String userPhoto;

	public int rank;
	public int score;
}
