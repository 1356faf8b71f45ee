/*
 * Read-only Gson model of a user with id, name, cell, email and password fields, plus the value
 * and message keys. getUserPass returns the password key's value exactly as the JSON carried it,
 * or null when the key is absent.
 */
package com.renralor.ams.model;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("id")
    private String userId;
    @SerializedName("name")
    private String userName;
    @SerializedName("cell")
    private String userCell;
    @SerializedName("email")
    private String userEmail;
    @SerializedName("password")
    private String userPass;

    @SerializedName("value")
    private String value;
    @SerializedName("message")
    private String message;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserCell() {
        return userCell;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserPass() {
        return userPass;
    }

    public String getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }
}
