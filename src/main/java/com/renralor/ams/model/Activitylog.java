package com.renralor.ams.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for an activity-log entry; all fields arrive as strings and are read-only after
 * parsing.
 */
public class Activitylog {
    @SerializedName("a_id")
    private String activityId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("description")
    private String userDescription;
    @SerializedName("time")
    private String activityTime;
    @SerializedName("value")
    private String value;
    /**
     * The getter is spelled getMassage but maps to the server's "message" key; callers must use
     * that spelling.
     */
    @SerializedName("message")
    private String massage;

    public String getActivityId() {
        return activityId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public String getValue() {
        return value;
    }

    public String getMassage() {
        return massage;
    }
}
