/*
 * Edits one invoice. onCreate copies the string extras into the form and keeps the invoice and
 * renter ids, which are not form fields but go out with the update. The month field opens a fixed
 * twelve-month picker instead of being typed. On the update button, BaseActivity.confirm asks
 * first. After Yes, only the invoice number and month are required, and every other field is sent
 * trimmed as typed. sendChange then handles the wait dialog, the result and the return to
 * InvoiceActivity.
 */
package com.renralor.ams.invoice;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.renralor.ams.R;
import com.renralor.ams.model.Invoice;
import com.renralor.ams.networking.ApiClient;
import com.renralor.ams.networking.ApiInterface;
import com.renralor.ams.utils.BaseActivity;

/**
 * Screen for changing an invoice, filled from the extras InvoiceAdapter puts; the month is picked
 * from the same list as on the add screen. After a confirmation it sends the update and returns to
 * the invoice list on success.
 */
public class EditInvoiceActivity extends BaseActivity {

    EditText etxtInvoiceNo, etxtRenterName, etxtApartmentNo, etxtRentAmount, etxtAdvancedAmount, etxtDeductionAmount, etxtRentMonth;
    TextView txtUpdateInvoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_invoice);
        setUpActionBar(R.string.edit_invoice);

        etxtInvoiceNo = findViewById(R.id.etxt_invoice_no);
        etxtRenterName = findViewById(R.id.etxt_renter_name);
        etxtApartmentNo = findViewById(R.id.etxt_apartment_no);
        etxtRentAmount = findViewById(R.id.etxt_rent_price);
        etxtAdvancedAmount = findViewById(R.id.etxt_advanced_amount);
        etxtDeductionAmount = findViewById(R.id.etxt_deduction_amount);
        etxtRentMonth = findViewById(R.id.etxt_rent_month);
        txtUpdateInvoice = findViewById(R.id.txt_update_invoice);

        // The keys are plain strings, not Constant fields, so they must match the sender's keys
        // exactly; a missing key yields null.
        Bundle extras = getIntent().getExtras();
        final String invoiceId = extras.getString("invoice_id");
        // The renter name field is for display only: its text is never sent, and the update names
        // the renter by this id.
        final String renterId = extras.getString("renter_id");
        etxtInvoiceNo.setText(extras.getString("invoice_number"));
        etxtRenterName.setText(extras.getString("renter_name"));
        etxtApartmentNo.setText(extras.getString("apartment_no"));
        etxtRentAmount.setText(extras.getString("rent"));
        etxtAdvancedAmount.setText(extras.getString("advanced"));
        etxtDeductionAmount.setText(extras.getString("deduction"));
        etxtRentMonth.setText(extras.getString("rent_month"));

        etxtRentMonth.setOnClickListener(v -> {
            // Picking an item replaces the month text with that name; for example, position 2
            // gives "March". Cancel leaves the text as it was.
            final String[] monthList = new String[] {"January", "February", "March", "April",
                    "May", "June", "July", "August", "September", "October", "November", "December"};
            new AlertDialog.Builder(this)
                    .setTitle("SELECT MONTH")
                    .setItems(monthList, (dialog, position) -> etxtRentMonth.setText(monthList[position]))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        });

        txtUpdateInvoice.setOnClickListener(v -> confirm(R.string.want_to_update_invoice, () -> {
            String invoiceNo = etxtInvoiceNo.getText().toString().trim();
            String rentMonth = etxtRentMonth.getText().toString().trim();
            // The invoice number is checked before the month, and the apartment and amount fields
            // may be empty.
            if (invoiceNo.isEmpty()) {
                etxtInvoiceNo.setError("Can't be empty!");
                etxtInvoiceNo.requestFocus();
            } else if (rentMonth.isEmpty()) {
                etxtRentMonth.setError("Can't be empty!");
                etxtRentMonth.requestFocus();
            } else {
                ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                // The apartment number and amounts are read when Yes is pressed and sent as text;
                // nothing here checks that they are numbers.
                sendChange(apiInterface.updateInvoice(getEmail(), invoiceId, invoiceNo, renterId,
                        etxtApartmentNo.getText().toString().trim(),
                        etxtRentAmount.getText().toString().trim(),
                        etxtAdvancedAmount.getText().toString().trim(),
                        etxtDeductionAmount.getText().toString().trim(), rentMonth),
                        Invoice::getValue, getString(R.string.update_successfully), InvoiceActivity.class);
            }
        }));
    }
}
