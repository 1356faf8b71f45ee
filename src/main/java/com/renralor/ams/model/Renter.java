/*
 * Read-only Gson model of a renter profile: contact details, parents' names, nid, address and an
 * image value, each mapped from its own JSON key. No setters exist, so values come only through
 * deserialization, and missing keys leave fields null.
 */
package com.renralor.ams.model;

import com.google.gson.annotations.SerializedName;

public class Renter {
    @SerializedName("renter_id")
    private String renterId;
    @SerializedName("renter_name")
    private String renterName;
    @SerializedName("renter_email")
    private String renterEmail;
    @SerializedName("father_name")
    private String fatherName;
    @SerializedName("mother_name")
    private String motherName;
    @SerializedName("renter_phone")
    private String renterPhone;
    @SerializedName("renter_nid")
    private String renterNid;
    @SerializedName("renter_address")
    private String renterAddress;
    /**
     * The field name renterImage differs from its key "image"; the annotation governs parsing.
     */
    @SerializedName("image")
    private String renterImage;

    /**
     * The value and message keys sit alongside the profile fields, so the same type also carries
     * them whenever a response includes those keys.
     */
    @SerializedName("value")
    private String value;
    @SerializedName("message")
    private String message;

    public String getRenterId() {
        return renterId;
    }

    public String getRenterName() {
        return renterName;
    }

    public String getRenterEmail() {
        return renterEmail;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getMotherName() {
        return motherName;
    }

    public String getRenterPhone() {
        return renterPhone;
    }

    public String getRenterNid() {
        return renterNid;
    }

    public String getRenterAddress() {
        return renterAddress;
    }

    /**
     * Returns the image string exactly as parsed, or null when the response had no image key.
     */
    public String getRenterImage() {
        return renterImage;
    }

    public String getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }
}
