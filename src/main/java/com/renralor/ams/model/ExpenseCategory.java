package com.renralor.ams.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-filled pair of category id and name, plus the value and message keys that several other
 * models also map. Fields absent from the JSON stay null.
 */
public class ExpenseCategory {
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("category_name")
    private String categoryName;

    @SerializedName("value")
    private String value;
    @SerializedName("message")
    private String message;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }
}
