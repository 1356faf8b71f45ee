/*
 * Holds one activity-log entry that Gson parses from JSON. Gson fills the private fields by
 * reflection using the @SerializedName keys, so the Java names may differ freely from the wire
 * names. The class offers getters only, and any key missing from the JSON leaves its field null.
 */
package com.renralor.ams.model;

import com.google.gson.annotations.SerializedName;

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
    @SerializedName("message")
    private String message;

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

    public String getMessage() {
        return message;
    }
}
