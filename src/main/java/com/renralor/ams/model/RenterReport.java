/*
 * Gson model holding a total_rent_price figure as a String, plus a value key. Unlike most other
 * models here, it maps no message.
 */
package com.renralor.ams.model;

import com.google.gson.annotations.SerializedName;

public class RenterReport {
    @SerializedName("total_rent_price")
    private String totalRentPrice;

    @SerializedName("value")
    private String value;

    public String getTotalRentPrice() {
        return totalRentPrice;
    }

    public String getValue() {
        return value;
    }
}
