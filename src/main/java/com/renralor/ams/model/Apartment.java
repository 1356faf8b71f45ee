/*
 * Read-only model of an apartment record that Gson builds from JSON keys such as apartment_no and
 * rent. Every field is a String, so the rent is kept as text and must be parsed by whatever code
 * does arithmetic with it.
 */
package com.renralor.ams.model;

import com.google.gson.annotations.SerializedName;

public class Apartment {
    @SerializedName("apartment_id")
    private String apartmentId;
    @SerializedName("apartment_no")
    private String apartmentNo;
    @SerializedName("description")
    private String apartmentDescription;
    @SerializedName("rent")
    private String apartmentRent;

    @SerializedName("value")
    private String value;
    @SerializedName("message")
    private String message;

    public String getApartmentId() {
        return apartmentId;
    }

    public String getApartmentNo() {
        return apartmentNo;
    }

    public String getApartmentDescription() {
        return apartmentDescription;
    }

    public String getApartmentRent() {
        return apartmentRent;
    }

    public String getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }
}
