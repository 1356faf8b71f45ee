/*
 * Declares the Retrofit endpoints the app uses to read and change apartment, renter,
 * rent-management, invoice, expense, guard, user and activity-log records on a PHP backend. Reads
 * are GET requests that put their filters in the URL query. Writes are POST requests, sent
 * form-encoded, or as multipart where renter data goes up that way. Each method only builds a
 * Call: nothing is sent until the caller enqueues or executes it, and the converter then parses
 * the reply into the declared model type. Most writes also carry an account email in an email
 * field, which AddRenterActivity reads from its shared preferences.
 */
package com.renralor.ams.networking;

import com.renralor.ams.model.Activitylog;
import com.renralor.ams.model.Apartment;
import com.renralor.ams.model.Expense;
import com.renralor.ams.model.ExpenseCategory;
import com.renralor.ams.model.ExpenseReport;
import com.renralor.ams.model.Guard;
import com.renralor.ams.model.Invoice;
import com.renralor.ams.model.Login;
import com.renralor.ams.model.Management;
import com.renralor.ams.model.MonthData;
import com.renralor.ams.model.Renter;
import com.renralor.ams.model.RenterReport;
import com.renralor.ams.model.ShopInformation;
import com.renralor.ams.model.User;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The methods have no bodies because Retrofit builds the implementation at runtime through
 * create(ApiInterface.class). Each relative path is resolved against the base URL of the instance
 * that ApiClient.getApiClient() returns.
 */
public interface ApiInterface {


    @FormUrlEncoded
    @POST("login.php")
    Call<Login> login(@Field("email") String email,
                      @Field("password") String password);

    @GET("get_users.php")
    Call<List<User>> getUsers(@Query("search_text") String search_text);

    /**
     * Both getApartment overloads hit the same endpoint. This one sends no search_text at all,
     * while the overload below adds it.
     */
    @GET("get_apartment.php")
    Call<List<Apartment>> getApartment();

    @GET("get_apartment.php")
    Call<List<Apartment>> getApartment(@Query("search_text") String search_text);

    @GET("get_invoice.php")
    Call<List<Invoice>> getInvoice(@Query("search_text") String search_text);

    @GET("get_expense.php")
    Call<List<Expense>> getExpense(@Query("search_text") String search_text);

    /**
     * This and the next three calls take a single type query string that is passed through
     * unchecked. No value is validated and nothing is filtered on this side.
     */
    @GET("get_expense_report.php")
    Call<List<ExpenseReport>> getExpenseReport(@Query("type") String type);

    @GET("get_all_expense.php")
    Call<List<Expense>> getAllExpense(@Query("type") String type);

    /**
     * The reply is parsed as Management records, the same type that getRms and getRentInvoice
     * return.
     */
    @GET("get_all_rent.php")
    Call<List<Management>> getAllRent(@Query("type") String type);

    @GET("get_renter_report.php")
    Call<List<RenterReport>> getRenterReport(@Query("type") String type);

    /**
     * This overload sends no query. The getRenter overload further down calls the same endpoint
     * with search_text.
     */
    @GET("get_renter.php")
    Call<List<Renter>> getRenter();

    /**
     * The reply is parsed as Management records, not as Invoice.
     */
    @GET("get_rms_invoice.php")
    Call<List<Management>> getRentInvoice();

    @GET("get_renter_invoice.php")
    Call<List<Invoice>> getRenterInvoice(@Query("renter_id") String renter_id);

    /**
     * Even a lookup by a single renter_id is declared to return a List, so the result can hold
     * zero entries or several.
     */
    @GET("get_renter_by_id.php")
    Call<List<Renter>> getRenterById(@Query("renter_id") String renter_id);

    @GET("get_expense_category.php")
    Call<List<ExpenseCategory>> getCategory();

    @GET("get_renter.php")
    Call<List<Renter>> getRenter(@Query("search_text") String search_text);

    @GET("get_guard.php")
    Call<List<Guard>> getGuard(@Query("search_text") String search_text);

    @GET("get_rms.php")
    Call<List<Management>> getRms(@Query("search_text") String search_text);

    /**
     * The reply is parsed as Apartment records, keyed by the apartment_id query value.
     */
    @GET("get_rent.php")
    Call<List<Apartment>> getRent(@Query("apartment_id") String apartment_id);

    @GET("get_log.php")
    Call<List<Activitylog>> getLog(@Query("search_text") String search_text);

    @GET("ams_information.php")
    Call<List<ShopInformation>> shopInformation(@Query("shop_id") String shop_id);

    /**
     * The year goes as a string under yearly, and each reply is a list of MonthData.
     * getMonthlyExpense below mirrors this call for expenses.
     */
    @GET("get_monthly_rent.php")
    Call<List<MonthData>> getMonthlyRent(@Query("yearly") String yearly);

    @GET("get_monthly_expense.php")
    Call<List<MonthData>> getMonthlyExpense(@Query("yearly") String yearly);



    /**
     * The MultipartBody.Part has no name in its annotation, so it keeps the form name it was built
     * with. AddRenterActivity builds it as file, so the request carries the image and a text part
     * holding its file name under that same name. Every other value must already be wrapped as a
     * RequestBody, so a swapped argument still compiles.
     */
    @POST("add_renter.php")
    @Multipart
    Call<Renter> addRenter(@Part MultipartBody.Part file,
                       @Part("file") RequestBody filename,
                       @Part("email") RequestBody useremail,
                       @Part("renter_name") RequestBody renter_name,
                       @Part("renter_email") RequestBody renter_email,
                       @Part("father_name") RequestBody father_name,
                       @Part("mother_name") RequestBody mother_name,
                       @Part("renter_phone") RequestBody renter_phone,
                       @Part("renter_nid") RequestBody renter_nid,
                       @Part("renter_address") RequestBody renter_address);

    /**
     * The same multipart shape as addRenter, with renter_id appended last to pick the record to
     * change.
     */
    @Multipart
    @POST("update_renter.php")
    Call<Renter> updateRenter(@Part MultipartBody.Part file,
                               @Part("file") RequestBody filename,
                               @Part("email") RequestBody useremail,
                               @Part("renter_name") RequestBody renter_name,
                               @Part("renter_email") RequestBody renter_email,
                               @Part("father_name") RequestBody father_name,
                               @Part("mother_name") RequestBody mother_name,
                               @Part("renter_phone") RequestBody renter_phone,
                               @Part("renter_nid") RequestBody renter_nid,
                               @Part("renter_address") RequestBody renter_address,
                               @Part("renter_id") RequestBody renter_id);

    /**
     * This overload hits the same endpoint as form fields instead of multipart, with no image and
     * no email field. Java picks the overload from the argument types, String versus RequestBody.
     */
    @FormUrlEncoded
    @POST("update_renter.php")
    Call<Renter> updateRenter(@Field("renter_id") String renter_id,
                              @Field("renter_name") String renter_name,
                              @Field("renter_email") String renter_email,
                              @Field("father_name") String father_name,
                              @Field("mother_name") String mother_name,
                              @Field("renter_phone") String renter_phone,
                              @Field("renter_nid") String renter_nid,
                              @Field("renter_address") String renter_address);

    /**
     * Sent as multipart to a separate endpoint even though it carries no file. Its parts equal
     * those of the multipart updateRenter minus the two file parts.
     */
    @Multipart
    @POST("update_renter_without_image.php")
    Call<Renter> updateRenterWithoutImage(@Part("email") RequestBody useremail,
                              @Part("renter_name") RequestBody renter_name,
                              @Part("renter_email") RequestBody renter_email,
                              @Part("father_name") RequestBody father_name,
                              @Part("mother_name") RequestBody mother_name,
                              @Part("renter_phone") RequestBody renter_phone,
                              @Part("renter_nid") RequestBody renter_nid,
                              @Part("renter_address") RequestBody renter_address,
                              @Part("renter_id") RequestBody renter_id);

    @FormUrlEncoded
    @POST("delete_renter.php")
    Call<Renter> deleteRenter(@Field("email") String account,
                              @Field("renter_id") String renter_id);

    /**
     * Links a renter to an apartment. Rent, duration, start date, advanced and deduction are all
     * strings sent exactly as given, so their number and date formats are set by the caller.
     */
    @FormUrlEncoded
    @POST("add_rms.php")
    Call<Management> addRms(@Field("email") String account,
                         @Field("renter_id") String renter_id,
                         @Field("apartment_id") String apartment_id,
                         @Field("rent") String rent,
                         @Field("rent_duration") String rent_duration,
                         @Field("rent_start_date") String rent_start_date,
                         @Field("advanced") String advanced,
                         @Field("deduction") String deduction);

    /**
     * The record is picked by rm_id, and renter_id and apartment_id are not sent. An existing link
     * therefore cannot be moved to another renter or apartment through this call.
     */
    @FormUrlEncoded
    @POST("update_rms.php")
    Call<Management> updateRMS(@Field("email") String account,
                            @Field("rm_id") String rm_id,
                            @Field("rent") String rent,
                            @Field("rent_duration") String rent_duration,
                            @Field("rent_start_date") String rent_start_date,
                            @Field("advanced") String advanced,
                            @Field("deduction") String deduction);

    @FormUrlEncoded
    @POST("delete_rms.php")
    Call<Management> deleteRms(@Field("email") String account,
                              @Field("rm_id") String rm_id);

    @FormUrlEncoded
    @POST("add_guard.php")
    Call<Guard> addGuard(@Field("email") String account,
                         @Field("name") String name,
                         @Field("phone") String phone,
                         @Field("nid") String nid,
                         @Field("address") String address);

    /**
     * A guard record is addressed by sg_id here and in deleteGuard, while addGuard sends no id.
     */
    @FormUrlEncoded
    @POST("update_guard.php")
    Call<Guard> updateGuard(@Field("email") String account,
                            @Field("sg_id") String sg_id,
                            @Field("name") String name,
                            @Field("phone") String phone,
                            @Field("nid") String nid,
                            @Field("address") String address);

    @FormUrlEncoded
    @POST("delete_guard.php")
    Call<Guard> deleteGuard(@Field("email") String account,
                            @Field("sg_id") String sg_id);

    /**
     * Category is set only on add; updateExpense has no category_id field.
     */
    @FormUrlEncoded
    @POST("add_expense.php")
    Call<Expense> addExpense(@Field("email") String account,
                             @Field("expense_name") String expense_name,
                             @Field("category_id") String category_id,
                             @Field("expense_amount") String expense_amount,
                             @Field("expense_note") String expense_note,
                             @Field("expense_date") String expense_date,
                             @Field("expense_time") String expense_time);

    /**
     * The date and time go as two separate strings, matching addExpense.
     */
    @FormUrlEncoded
    @POST("update_expense.php")
    Call<Expense> updateExpense(@Field("email") String account,
                                @Field("expense_id") String expense_id,
                                @Field("expense_name") String expense_name,
                                @Field("expense_amount") String expense_amount,
                                @Field("expense_note") String expense_note,
                                @Field("expense_date") String expense_date,
                                @Field("expense_time") String expense_time);

    @FormUrlEncoded
    @POST("delete_expense.php")
    Call<Expense> deleteExpense(@Field("email") String email,
                              @Field("expense_id") String expense_id);

    /**
     * invoice_number is supplied by the caller and differs from the invoice_id that update and
     * delete use. The apartment goes as apartment_no, while addRms sends apartment_id.
     */
    @FormUrlEncoded
    @POST("add_invoice.php")
    Call<Invoice> addInvoice(@Field("email") String account,
                             @Field("invoice_number") String invoice_number,
                             @Field("renter_id") String renter_id,
                             @Field("apartment_no") String apartment_no,
                             @Field("rent") String rent,
                             @Field("advanced") String advanced,
                             @Field("deduction") String deduction,
                             @Field("rent_month") String rent_month);

    @FormUrlEncoded
    @POST("update_invoice.php")
    Call<Invoice> updateInvoice(@Field("email") String account,
                                @Field("invoice_id") String invoice_id,
                                @Field("invoice_number") String invoice_number,
                                @Field("renter_id") String renter_id,
                                @Field("apartment_no") String apartment_no,
                                @Field("rent") String rent,
                                @Field("advanced") String advanced,
                                @Field("deduction") String deduction,
                                @Field("rent_month") String rent_month);

    @FormUrlEncoded
    @POST("delete_invoice.php")
    Call<Invoice> deleteInvoice(@Field("email") String email,
                              @Field("invoice_id") String invoice_id);

    @FormUrlEncoded
    @POST("add_apartment.php")
    Call<Apartment> addApartment(@Field("email") String email,
                            @Field("apartment_no") String apartment_no,
                            @Field("description") String description,
                            @Field("rent") String rent);

    /**
     * apartment_id selects the record, and apartment_no is one of the values written to it.
     */
    @FormUrlEncoded
    @POST("update_apartment.php")
    Call<Apartment> updateApartment(@Field("email") String email,
                                    @Field("apartment_id") String apartment_id,
                                    @Field("apartment_no") String apartment_no,
                                    @Field("description") String description,
                                    @Field("rent") String rent);

    @FormUrlEncoded
    @POST("delete_apartment.php")
    Call<Apartment> deleteApartment(@Field("email") String email,
                              @Field("apartment_id") String apartment_id);

    /**
     * email and user_email are separate fields. The first is the account field the other writes
     * carry, and the second belongs to the user record named by id. The password travels in the
     * form body.
     */
    @FormUrlEncoded
    @POST("update_user.php")
    Call<User> updateUser(@Field("email") String email,
                            @Field("id") String id,
                            @Field("name") String name,
                            @Field("user_email") String user_email,
                            @Field("cell") String cell,
                            @Field("password") String password);

    /**
     * The only write here that sends no email field. a_id alone names the log entry.
     */
    @FormUrlEncoded
    @POST("delete_log.php")
    Call<Activitylog> deleteLog(@Field("a_id") String a_id);

}
