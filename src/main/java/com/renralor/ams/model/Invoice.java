/*
 * Read-only model of an invoice as Gson parses it from JSON. It joins the invoice number with
 * renter and apartment data, holding both ids and display values such as renter_name and
 * apartment_no, and the amounts rent, advanced and deduction. The amounts and the month are all
 * Strings, so the caller must parse them before computing any total. Fields absent from the
 * response stay null.
 */
package com.renralor.ams.model;

import com.google.gson.annotations.SerializedName;

public class Invoice {
    @SerializedName("invoice_id")
    private String invoiceId;
    @SerializedName("invoice_number")
    private String invoiceNo;
    /**
     * Despite the name invoiceRenter, this holds the renter_id key, not a name; the name is in
     * renterName.
     */
    @SerializedName("renter_id")
    private String invoiceRenter;
    @SerializedName("apartment_id")
    private String invoiceApartmentId;
    @SerializedName("apartment_no")
    private String invoiceApartmentNo;
    @SerializedName("renter_name")
    private String renterName;
    @SerializedName("rent")
    private String invoiceRent;
    @SerializedName("rent_month")
    private String invoiceMonth;
    @SerializedName("advanced")
    private String invoiceAdvanced;
    @SerializedName("deduction")
    private String invoiceDeduction;

    @SerializedName("value")
    private String value;
    @SerializedName("message")
    private String message;

    public String getInvoiceId() {
        return invoiceId;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getInvoiceRenter() {
        return invoiceRenter;
    }

    public String getInvoiceApartmentId() {
        return invoiceApartmentId;
    }

    public String getInvoiceApartmentNo() {
        return invoiceApartmentNo;
    }

    public String getRenterName() {
        return renterName;
    }

    public String getInvoiceRent() {
        return invoiceRent;
    }

    public String getInvoiceMonth() {
        return invoiceMonth;
    }

    public String getInvoiceAdvanced() {
        return invoiceAdvanced;
    }

    public String getInvoiceDeduction() {
        return invoiceDeduction;
    }

    public String getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }
}
