/*
 * Models one alarm entry parsed from JSON by Gson: each annotated field is filled from the JSON
 * key named in its SerializedName, and the class exposes them only through getters. Most values,
 * including the creation time and the target sequences, stay raw strings. The push type carries no
 * SerializedName key, so callers assign it after parsing through setPushType.
 */
package com.branovio.withlearn.rest.alarm;

import com.branovio.withlearn.rest.WRImage;
import com.google.gson.annotations.SerializedName;

public class WOAlarm {
    /**
     * Each constant holds a fixed integer code, 0 to 3, returned by getValue. The code is set in
     * the constructor, not taken from ordinal(), so reordering the constants keeps the codes.
     */
    public enum PUSH_TYPE {
        QUESTION(0),
        ADD_REPLY(1),
        ADD_EXPLAN(2),
        SCORING(3);

        private final int value;

        PUSH_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The JSON key profile_id maps to a WRImage object, not a string, and getProfileId returns
     * that image.
     */
    @SerializedName("profile_id")
    private WRImage userImage;

    public WRImage getProfileId()
    {
        return userImage;
    }

    @SerializedName("user_state")
    private String userState;

    public String getUserState()
    {
        return userState;
    }

    /**
     * The creation time is kept as the server's raw string and is not parsed here.
     */
    @SerializedName("alarm_ctime")
    private String ctime;

    public String getCtime()
    {
        return ctime;
    }

    @SerializedName("alarm_type")
    private String type;

    public String getType()
    {
        return type;
    }

    @SerializedName("target_seq")
    private String targetSeq;

    public String getTargetSeq()
    {
        return targetSeq;
    }

    @SerializedName("target_type")
    private String targetType;

    public String getTargetType()
    {
        return targetType;
    }

    @SerializedName("target_group_seq")
    private String targetGroupSeq;

    public String getTargetGroupSeq()
    {
        return targetGroupSeq;
    }

    @SerializedName("target_user_seq")
    private String targetUserSeq;

    public String getTargetUserSeq()
    {
        return targetUserSeq;
    }

    @SerializedName("alarm_title")
    private String alarmTitle;

    public String getAlarmTitle()
    {
        return alarmTitle;
    }

    @SerializedName("target_group_name")
    private String targetGroupName;

    public String getTargetGroupName()
    {
        return targetGroupName;
    }

    @SerializedName("target_user_name")
    private String targetUserName;

    public String getTargetUserName()
    {
        return targetUserName;
    }

    /**
     * Gson gives no value here unless the JSON has a key matching the field name, so it stays null
     * until setPushType is called.
     */
    private PUSH_TYPE mPushType;

    public PUSH_TYPE getPushType()
    {
        return mPushType;
    }

    public void setPushType(PUSH_TYPE type)
    {
        mPushType = type;
    }
}
