/*
 * Read-only Gson model for a record keyed by sg_id, with name, phone, address and nid fields, all
 * kept as Strings. There are no setters or constructors, so values can only be set through
 * deserialization, and fields missing in the JSON remain null.
 */
package com.renralor.ams.model;

import com.google.gson.annotations.SerializedName;

public class Guard {
    @SerializedName("sg_id")
    private String guardId;
    @SerializedName("name")
    private String guardName;
    @SerializedName("phone")
    private String guardPhone;
    @SerializedName("address")
    private String guardAddress;
    @SerializedName("nid")
    private String guardNid;

    @SerializedName("value")
    private String value;
    @SerializedName("message")
    private String message;

    public String getGuardId() {
        return guardId;
    }

    public String getGuardName() {
        return guardName;
    }

    public String getGuardPhone() {
        return guardPhone;
    }

    public String getGuardAddress() {
        return guardAddress;
    }

    public String getGuardNid() {
        return guardNid;
    }

    public String getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }
}
