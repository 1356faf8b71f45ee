/*
 * Builds a new rent invoice for one renter and posts it to the server. On creation it generates an
 * invoice number from the current year and the epoch seconds. It also asks the server for the
 * renter's invoices, so apartment, rent, advance and deduction can be prefilled from the first one
 * returned. The rent month is picked from a twelve-month list dialog. On submit only the invoice
 * number and month are required; addInvoice then shows a blocking progress dialog and branches on
 * the reply's value string, with a separate message when that month is already invoiced.
 */
package com.renralor.ams.invoice;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renralor.ams.R;
import com.renralor.ams.model.Invoice;
import com.renralor.ams.networking.ApiClient;
import com.renralor.ams.networking.ApiInterface;
import com.renralor.ams.utils.BaseActivity;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddInvoiceDetailsActivity extends BaseActivity {

    /**
     * Bound in onCreate; the submit handler reads their current text, so prefilled values that the
     * user edits are sent as edited.
     */
    EditText etxtInvoiceNo, etxtRenterName, etxtApartmentNo, etxtRentAmount, etxtAdvancedAmount, etxtDeductionAmount, etxtRentMonth;
    TextView txtAddInvoice;

    /**
     * Only getInvoice sets these, and only when the server returns a previous invoice; the submit
     * handler reads the text fields instead.
     */
    String invoiceDate, invoiceRent, invoiceApartmentNo, invoiceRenterId, invoiceAdvance, invoiceDeduction, invoiceMonth;
    SharedPreferences sp;
    /**
     * Created anew on each addInvoice call and dismissed in every callback branch, because the
     * user cannot cancel it.
     */
    ProgressDialog loading;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_invoice_details);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.add_invoice);

        sp = getSharedPreferences("com.renralor.ams", MODE_PRIVATE);
        // Empty string when no email was saved; it is sent as is.
        final String email = sp.getString("email", "");

        etxtInvoiceNo = findViewById(R.id.etxt_invoice_no);
        etxtRenterName = findViewById(R.id.etxt_renter_name);
        etxtApartmentNo = findViewById(R.id.etxt_apartment_no);
        etxtRentAmount = findViewById(R.id.etxt_rent_price);
        etxtAdvancedAmount = findViewById(R.id.etxt_advanced_amount);
        etxtDeductionAmount = findViewById(R.id.etxt_deduction_amount);
        etxtRentMonth = findViewById(R.id.etxt_rent_month);
        txtAddInvoice = findViewById(R.id.txt_add_invoice);


        // Clicking the field offers the twelve English month names, and the chosen item is written
        // into it.
        etxtRentMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {

                final String[] monthList = new String[] {"January", "February", "March", "April",
                        "May", "June", "July", "August", "September", "October", "November", "December"};

                AlertDialog.Builder builder = new AlertDialog.Builder(AddInvoiceDetailsActivity.this);
                builder.setTitle("SELECT MONTH");
                // Because the dialog is not cancellable, tapping outside does nothing; it closes
                // when an item is chosen or Cancel is pressed.
                builder.setCancelable(false);
                builder.setItems(monthList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int position) {
                        // Every case does the same thing, writing monthList[position] into the
                        // field; position 3 gives "April". A position outside 0 to 11 matches no
                        // case and leaves the text unchanged.
                        switch (position){
                            case 0:
                                etxtRentMonth.setText(monthList[position]);
                                break;
                            case 1:
                                etxtRentMonth.setText(monthList[position]);
                                break;
                            case 2:
                                etxtRentMonth.setText(monthList[position]);
                                break;
                            case 3:
                                etxtRentMonth.setText(monthList[position]);
                                break;
                            case 4:
                                etxtRentMonth.setText(monthList[position]);
                                break;
                            case 5:
                                etxtRentMonth.setText(monthList[position]);
                                break;
                            case 6:
                                etxtRentMonth.setText(monthList[position]);
                                break;
                            case 7:
                                etxtRentMonth.setText(monthList[position]);
                                break;
                            case 8:
                                etxtRentMonth.setText(monthList[position]);
                                break;
                            case 9:
                                etxtRentMonth.setText(monthList[position]);
                                break;
                            case 10:
                                etxtRentMonth.setText(monthList[position]);
                                break;
                            case 11:
                                etxtRentMonth.setText(monthList[position]);
                                break;
                        }
                    }
                });
                builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int position) {
                        dialog.dismiss();
                    }
                });
                AlertDialog monthDialog=builder.create();
                monthDialog.show();
            }
        });


        // Locale.ENGLISH keeps the year in Western digits whatever the device locale, since the
        // year becomes part of the invoice number.
        String currentYear = new SimpleDateFormat("yyyy", Locale.ENGLISH).format(new Date());
        // Integer division by 1000 turns milliseconds into whole epoch seconds, so two forms
        // opened in the same second get the same number.
        Long tsLong = System.currentTimeMillis() / 1000;
        String ts = tsLong.toString();
        Log.d("Time", ts);
        // The number is "INV", then the four-digit year, then the seconds, with no separators; for
        // year Y and seconds S it reads INV, Y, S joined together.
        final String invoiceNo = "INV" + currentYear + ts;
        etxtInvoiceNo.setText(invoiceNo);

        // The renter id comes from the "ID" extra, which the launching intent must carry;
        // getExtras() returns null otherwise and this line would throw.
        final String getRenterId = getIntent().getExtras().getString("ID");
        // The lookup runs asynchronously, so its prefill can arrive after the user has started
        // typing and will overwrite the four fields it sets.
        getInvoice(getRenterId);


        txtAddInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {

                // The invoice number is read back from the field, so a user edit replaces the
                // generated one; it is not trimmed.
                String invoiceNo = etxtInvoiceNo.getText().toString();
                // Read again from the intent; it is the same value as getRenterId above.
                String getRenterId = getIntent().getExtras().getString("ID");
                String getAppNo = etxtApartmentNo.getText().toString().trim();
                String invoiceRent = etxtRentAmount.getText().toString().trim();
                String advancedAmount = etxtAdvancedAmount.getText().toString().trim();
                String deductionAmount = etxtDeductionAmount.getText().toString().trim();
                String rentMonth = etxtRentMonth.getText().toString().trim();

                // Only the number and the month are checked; apartment, rent, advance and
                // deduction may be empty and are then sent as empty strings.
                if (invoiceNo.isEmpty()) {
                    etxtInvoiceNo.setError("Can't be empty!");
                    etxtInvoiceNo.requestFocus();
                } else if (rentMonth.isEmpty()) {
                    etxtRentMonth.setError("Can't be empty!");
                    etxtRentMonth.requestFocus();
                } else {
                    addInvoice(email, invoiceNo, getRenterId, getAppNo, invoiceRent, advancedAmount, deductionAmount, rentMonth);
                }
            }
        });
    }


//    Getting previous Invoice Info
    public void getInvoice (String id) {

        // Fetches the renter's existing invoices by renter id to prefill the form; no progress
        // dialog is shown for this lookup.
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Invoice>> call = apiInterface.getRenterInvoice(id);
        call.enqueue(new Callback<List<Invoice>>() {
            @Override
            public void onResponse (Call<List<Invoice>> call, Response<List<Invoice>> response) {
                // When the request fails, the body is missing or the renter has no earlier
                // invoice (an empty list), the fields keep whatever they hold.
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()){

                    // Only the first element of the returned list is used, in whatever order the
                    // server sends the list.
                    invoiceApartmentNo = response.body().get(0).getInvoiceApartmentNo();
                    invoiceRenterId = response.body().get(0).getInvoiceRenter();
                    invoiceRent = response.body().get(0).getInvoiceRent();
                    invoiceAdvance = response.body().get(0).getInvoiceAdvanced();
                    invoiceDeduction = response.body().get(0).getInvoiceDeduction();

                    etxtApartmentNo.setText(invoiceApartmentNo);
                    etxtRentAmount.setText(invoiceRent);
                    etxtAdvancedAmount.setText(invoiceAdvance);
                    etxtDeductionAmount.setText(invoiceDeduction);
                }
            }

            // A failed lookup is silent; the form stays blank for manual entry.
            @Override
            public void onFailure (Call<List<Invoice>> call, Throwable t) {

            }
        });
    }

//    Adding Invoice
    private void addInvoice ( String email, String ino, String rid, String ano, String rent, String advance, String deduction, String inmonth) {

        // setCancelable(false) blocks back presses until a callback dismisses the dialog.
        loading = new ProgressDialog(this);
        loading.setCancelable(false);
        loading.setMessage(getString(R.string.please_wait));
        loading.show();

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<Invoice> call = apiInterface.addInvoice(email, ino, rid, ano, rent, advance, deduction, inmonth);
        // Callbacks come back on the main thread, so they can touch views and toasts.
        call.enqueue(new Callback<Invoice>() {
            @Override
            public void onResponse (Call<Invoice> call, Response<Invoice> response) {
                if (response.isSuccessful() && response.body() != null) {

                    String value = response.body().getValue();

                    // "success" returns to InvoiceActivity. "failure" and "error" both close the
                    // screen; "error" gets a message that the month already exists. Any other
                    // value shows the failure toast and keeps the form.
                    if (value.equals("success")) {
                        loading.dismiss();
                        Toasty.success(AddInvoiceDetailsActivity.this, "Successfully Added!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(AddInvoiceDetailsActivity.this, InvoiceActivity.class);
                        // CLEAR_TOP brings an existing InvoiceActivity forward and closes what is
                        // stacked above it, this screen included.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else if (value.equals("failure")) {
                        loading.dismiss();
                        Toasty.error(AddInvoiceDetailsActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (value.equals("error")) {
                        loading.dismiss();
                        Toasty.error(AddInvoiceDetailsActivity.this, "This month already exists!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        loading.dismiss();
                        Toasty.error(AddInvoiceDetailsActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-2xx status or a missing body is only logged; no toast is shown.
                    loading.dismiss();
                    Log.d("Error", "Error");
                }
            }

            @Override
            public void onFailure (Call<Invoice> call, Throwable t) {
                // Reached on transport errors or an unreadable reply, hence the network message.
                loading.dismiss();
                Log.d("Error! ", t.toString());
                Toasty.error(AddInvoiceDetailsActivity.this, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // The up arrow enabled in onCreate closes the form without sending it; other items go to
        // the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
