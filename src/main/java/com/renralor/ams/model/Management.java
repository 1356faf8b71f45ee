/*
 * Read-only Gson model of a record keyed by rm_id that links a renter and an apartment. It carries
 * their ids and display values, the rent amount, duration and start date, and the advanced and
 * deduction values. ManagementActivity receives a list of these from getRms and hands it to
 * ManagementAdapter.
 */
package com.renralor.ams.model;

import com.google.gson.annotations.SerializedName;

public class Management {
    @SerializedName("rm_id")
    private String rmId;
    @SerializedName("renter_id")
    private String renterId;
    @SerializedName("renter_name")
    private String renterName;
    @SerializedName("apartment_id")
    private String apartmentId;
    @SerializedName("apartment_no")
    private String apartmentNo;
    /**
     * The rent key maps to rentAmount. Like every field here it is a String, and Gson's String
     * handling turns a JSON number into its text.
     */
    @SerializedName("rent")
    private String rentAmount;
    @SerializedName("rent_duration")
    private String rentDuration;
    /**
     * The start date is kept as the raw string from the JSON; no date format is applied or checked
     * during parsing.
     */
    @SerializedName("rent_start_date")
    private String rentStartDate;
    @SerializedName("advanced")
    private String advancedRent;
    @SerializedName("deduction")
    private String deductionRent;

    @SerializedName("value")
    private String value;
    @SerializedName("message")
    private String message;

    public String getRmId() {
        return rmId;
    }

    public String getRenterId() {
        return renterId;
    }

    public String getRenterName() {
        return renterName;
    }

    public String getApartmentId() {
        return apartmentId;
    }

    public String getApartmentNo() {
        return apartmentNo;
    }

    public String getRentAmount() {
        return rentAmount;
    }

    public String getRentDuration() {
        return rentDuration;
    }

    public String getRentStartDate() {
        return rentStartDate;
    }

    public String getAdvancedRent() {
        return advancedRent;
    }

    public String getDeductionRent() {
        return deductionRent;
    }

    public String getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }
}
