package com.renralor.ams.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the login reply: "value" is "success" or "failure", with a "message" on failure.
 */
public class Login {
    /**
     * Gson leaves either field null if the reply omits it. LoginActivity falls back to a default
     * text when the message is null.
     */
    @SerializedName("value")
    private String value;
    @SerializedName("message")
    private String message;

    public String getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }
}
