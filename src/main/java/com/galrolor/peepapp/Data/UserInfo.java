/*
 * Model of one app user, filled from server JSON in one of two shapes: loadProfile reads a full
 * profile object and loadBrief reads a short list entry, each overwriting only the fields it
 * reads. loadSummaries appends linked user entries to the summaries list, which the constructor
 * starts empty. position and animated hold list display state rather than server data, and
 * toString renders most fields as one string.
 */
package com.galrolor.peepapp.Data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfo {

    public int resultCode;
    public long id;
    public long userId;
    public String userName;
    public int gender;
    public String facebookId;
    public String photoPath;
    private String photo2;
    public String location;
    private int followCount;
    public int followerCount;
    private int likeCount;
    public int badgeCount;
    public int gem;
    private int msgCount;
    public String regId;
    public boolean follow;
    public String email;
    public int level;

    public String bio;
    public String bioText;
    public int heightType;
    public int purposeType;
    public int bodyType;
    public String language;

    private int pushStatus1;
    private int pushStatus2;
    private int pushStatus3;

    public String birthDay, age;
    public String password;
    public int vip;
    public String vipDate;
    public int chatRoomCount;
    public int transFlag;

    public int profileUpdateFlag;

    public long seq;
    public boolean pendingFlag;
    public boolean hot;
    // adapter position of the row showing this user in the user list
    public long position;
    // set once the user list has played the row's entry animation
    public boolean animated;

    /**
     * Created empty in the constructor and only appended to by loadSummaries, so it is non-null
     * unless reassigned.
     */
    public ArrayList<UserSummary> summaries;

    public UserInfo() {
        summaries = new ArrayList<UserSummary>();
    }

    /**
     * True when level is nonzero and at most 4: a level of 3 gives true, while 0 or 5 give false.
     */
    public final boolean hasValidLevel() {
        return level != 0 && 4 >= level;
    }

    @Override
    public final String toString() {

        return "UserInfo{" +
                "nRet=" + resultCode +
                ", lId=" + id +
                ", lUserId=" + userId +
                ", strUserName='" + userName + '\'' +
                ", strAge='" + age + '\'' +
                ", nGender=" + gender +
                ", strFacebookId='" + facebookId + '\'' +
                ", strPhotoPath='" + photoPath + '\'' +
                ", strLocation='" + location + '\'' +
                ", nCountFollow=" + followCount +
                ", nCountFollower=" + followerCount +
                ", nCountLike=" + likeCount +
                ", nCountBadge=" + badgeCount +
                ", nGem=" + gem +
                ", nCountMsg=" + msgCount +
                ", strRegID='" + regId + '\'' +
                ", bIsFollow=" + follow +
                ", strEmail='" + email + '\'' +
                ", nLevel=" + level +
                ", nHeightType=" + heightType +
                ", nPurposeType=" + purposeType +
                ", nBodyType=" + bodyType +
                ", nPushStatus1=" + pushStatus1 +
                ", nPushStatus2=" + pushStatus2 +
                ", nPushStatus3=" + pushStatus3 +
                ", strBirthDay='" + birthDay + '\'' +
                ", strPasswd='" + password + '\'' +
                ", nVip=" + vip +
                ", strVipDate='" + vipDate + '\'' +
                ", nCountChatRoom=" + chatRoomCount +
                ", nTransFlag=" + transFlag +
                ", nProfileUpdateFlag=" + profileUpdateFlag +
                '}';
    }

    /**
     * Each get call throws JSONException when its key is missing or has the wrong type. That makes
     * id, name, gender, age, photo, location, fb_id, reg_id, the five keys cnt_gem, cnt_msg,
     * cnt_follow, cnt_follower and cnt_badge, and level required. Fields assigned before a failing
     * key keep their new values. The opt calls never throw and fall back to defaults instead.
     */
    public final void loadProfile(JSONObject jsonArray) throws JSONException {

        // retVal is optional, and resultCode becomes 0 when it is absent.
        resultCode = jsonArray.optInt("retVal", 0);
        userId = jsonArray.getLong("id");
        userName = jsonArray.getString("name");
        gender = jsonArray.getInt("gender");
        age = jsonArray.getString("age");
        photoPath = jsonArray.getString("photo");
        photo2 = jsonArray.optString("photo2");
        location = jsonArray.getString("location");
        facebookId = jsonArray.getString("fb_id");
        regId = jsonArray.getString("reg_id");

        gem = jsonArray.getInt("cnt_gem");
        msgCount = jsonArray.getInt("cnt_msg");

        followCount = jsonArray.getInt("cnt_follow");
        followerCount = jsonArray.getInt("cnt_follower");
        badgeCount = jsonArray.getInt("cnt_badge");

        level = jsonArray.getInt("level");
        // The isNull guard leaves bio unchanged when the key is absent or holds JSON null, instead
        // of storing optString's fallback for it; bio_text below is handled the same way.
        if (!jsonArray.isNull("bio")) {
            bio = jsonArray.optString("bio");
        }

        if (!jsonArray.isNull("bio_text")) {
            bioText = jsonArray.optString("bio_text");
        }

        heightType = jsonArray.optInt("height_type");
        purposeType = jsonArray.optInt("purpose_type");
        bodyType = jsonArray.optInt("body_type");

        language = jsonArray.optString("sel_language");
        vip = jsonArray.optInt("vip", 0);
        // vipDate is read only when vip equals 1; for any other value it keeps whatever it held
        // before this call.
        if (1 == vip) {
            vipDate = jsonArray.optString("vip_date");
        }
        chatRoomCount = jsonArray.optInt("cnt_chatroom", 0);
        follow = jsonArray.optBoolean("chk_follow", false);
        // Passing the current email as the fallback keeps the existing value when the response has
        // no email key.
        email = jsonArray.optString("email", email);
        // flag_profile_update defaults to 2 when absent, not 0.
        profileUpdateFlag = jsonArray.optInt("flag_profile_update", 2);
    }

    /**
     * A null object leaves every field untouched. Otherwise all nine keys are required, and a
     * missing one throws JSONException after the earlier fields were already set. Here the follow
     * flag comes from chk_match, not chk_follow as in loadProfile.
     */
    public final void loadBrief(JSONObject jsonArray) throws JSONException {

        if (null != jsonArray) {
            seq = jsonArray.getLong("seq");
            userId = jsonArray.getLong("user_id");
            userName = jsonArray.getString("user_name");
            age = jsonArray.getString("user_age");
            photoPath = jsonArray.getString("user_photo");
            gender = jsonArray.getInt("user_gender");
            follow = jsonArray.getBoolean("chk_match");
            purposeType = jsonArray.getInt("purpose_type");
            hot = jsonArray.getBoolean("chk_hot");
        }
    }

    /**
     * Appends one UserSummary per array element without clearing the list, so loading twice
     * duplicates entries. A null array is ignored. A malformed element stops the loop and prints
     * the error rather than throwing it, keeping the summaries parsed before it.
     */
    public final void loadSummaries(JSONArray summariesArr) {

        if (null == summariesArr || null == summariesArr) {
            return;
        }

        try {
            for (int index = 0; index < summariesArr.length(); index++) {
                JSONObject summariesJObj = summariesArr.getJSONObject(index);
                UserSummary userInfo = new UserSummary();
                userInfo.entryId = summariesJObj.getInt("id");
                userInfo.userId = summariesJObj.getLong("user_id");
                userInfo.userName = summariesJObj.getString("user_name");
                userInfo.userPhoto = summariesJObj.getString("user_photo");
                this.summaries.add(userInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
