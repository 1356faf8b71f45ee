/*
 * Gathers the app's string constants in one place: the server addresses, the SharedPreferences
 * file name and keys, the status words the server replies with, and the names used for request
 * fields and Intent extras. Other classes import them statically, so a value stored or sent under
 * one constant is found only by code that reads it under the same string.
 */
package com.renralor.ams;

public class Constant {

    /**
     * Name of the private SharedPreferences file; the adapters open it under this name to read the
     * saved email and currency symbol.
     */
    public static final String SHARED_PREF_NAME = "com.renralor.ams";

    /**
     * Compared against the value field of server replies; the adapters treat SUCCESS as done,
     * FAILURE as an error, and any other word as a network problem.
     */
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";

    public static final String MAIN_URL = "https://demo.vendor.example";
    public static final String RENTER_IMAGE_URL = "https://demo.vendor.example/ams/images/";
    /**
     * Built by appending the API path to MAIN_URL, so changing MAIN_URL moves BASE_URL with it,
     * while RENTER_IMAGE_URL repeats the host as its own literal and does not follow.
     */
    public static final String BASE_URL = MAIN_URL + "/ams/api/";

    public static final String SHOP_NUMBER = "1";

    /**
     * Keys for renter and apartment fields, used for Intent extras and request fields;
     * APARTMENT_RENT and APARTMENT_DESCRIPTION map to the shorter strings rent and description.
     */
    public static final String RENTER_ID = "renter_id";
    public static final String RENTER_NAME = "renter_name";
    public static final String RENTER_EMAIL = "renter_email";
    public static final String RENTER_PHONE = "renter_phone";
    public static final String RENTER_ADDRESS = "renter_address";
    public static final String RENTER_NID = "renter_nid";
    public static final String APARTMENT_ID = "apartment_id";
    public static final String FATHER_NAME = "father_name";
    public static final String MOTHER_NAME = "mother_name";
    public static final String RENT_DURATION = "rent_duration";
    public static final String RENT_MONTH = "rent_month";
    public static final String DEDUCTION = "deduction";
    public static final String APARTMENT_RENT = "rent";
    public static final String RENT_START_DATE = "rent_start_date";

    public static final String APARTMENT_NO = "apartment_no";
    public static final String APARTMENT_DESCRIPTION = "description";


    public static final String USER_ID = "id";
    public static final String USER_NAME = "name";
    public static final String USER_EMAIL = "user_email";
    public static final String USER_PASSWORD = "password";
    public static final String USER_CELL = "cell";


    /**
     * SP_SHOP_NAME holds the string shop_id, the same as SHOP_ID below, so both constants address
     * one stored entry.
     */
    public static final String SP_SHOP_NAME = "shop_id";
    public static final String SP_SHOP_CONTACT = "shop_contact";
    public static final String SP_SHOP_EMAIL = "shop_email";

    /**
     * Several keys share one string: SP_EMAIL and KEY_EMAIL are both email, and SP_PASSWORD,
     * USER_PASSWORD and KEY_PASSWORD are all password, so within one map or request they cannot
     * hold different values.
     */
    public static final String SP_EMAIL = "email";
    public static final String SP_PASSWORD = "password";
    public static final String SP_PHONE = "phone";
    public static final String SP_SHOP_STATUS = "shop_status";
    public static final String SP_SHOP_ADDRESS = "shop_address";
    public static final String SP_CURRENCY_SYMBOL = "currency_symbol";
    public static final String SP_TAX = "tax";

    public static final String SP_STAFF_ID = "staff_id";
    public static final String SP_STAFF_NAME = "staff_name";
    public static final String SP_USER_ID = "user_id";
    public static final String SP_USER_NAME = "user_name";
    public static final String SP_USER_TYPE = "user_type";


    public static final String STATUS_OPEN = "OPEN";
    public static final String STATUS_CLOSED = "CLOSED";

    public static final String KEY_SUCCESS = "success";
    public static final String KEY_FAILURE = "failure";
    public static final String KEY_ERROR = "error";
    public static final String KEY_TYPE = "type";
    public static final String KEY_EXISTS = "exists";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_JSON = "json";
    public static final String KEY_FILE = "file";

    public static final String ADVANCED = "advanced";
    public static final String TAX = "tax";
    public static final String SEARCH_TEXT = "search_text";
    public static final String LOG_ID = "a_id";
    public static final String EXPENSE_ID = "expense_id";
    public static final String EXPENSE_NAME = "expense_name";
    public static final String EXPENSE_CATEGORY = "category_id";
    public static final String EXPENSE_AMOUNT = "expense_amount";
    public static final String EXPENSE_NOTE = "expense_note";
    public static final String EXPENSE_DATE = "expense_date";
    public static final String EXPENSE_TIME = "expense_time";
    public static String expense = "expense";
    public static final String INVOICE_NO = "invoice_number";
    public static final String INVOICE_ID = "invoice_id";
    public static final String SHOP_ID = "shop_id";
    public static final String RM_ID = "rm_id";
    public static final String YEARLY = "yearly";
    /**
     * GUARD_NAME is name, the same string as USER_NAME, and GUARD_PHONE is phone, the same as
     * SP_PHONE.
     */
    public static final String GUARD_NAME = "name";
    public static final String GUARD_ADDRESS = "address";
    public static final String GUARD_PHONE = "phone";
    public static final String GUARD_NID = "nid";
    public static final String GUARD_ID = "sg_id";

    /**
     * Package-private constructor; every member is static, so no instance is needed to use them.
     */
    Constant() {
    }
}
