/*
 * Edits a rent agreement's terms. onCreate fills the form from string extras and keeps "rm_id" to
 * name the record. The update button asks through confirm, and after Yes sends rent, duration,
 * start date, advanced and deduction with sendChange, which returns to ManagementActivity on
 * success.
 */
package com.renralor.ams.management;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.renralor.ams.R;
import com.renralor.ams.model.Management;
import com.renralor.ams.networking.ApiClient;
import com.renralor.ams.networking.ApiInterface;
import com.renralor.ams.utils.BaseActivity;

/**
 * Screen for changing the terms of a rent agreement, filled from the extras ManagementAdapter
 * puts. Renter and apartment are shown but fixed, since updateRMS names the record by rm_id alone.
 */
public class EditManagementActivity extends BaseActivity {

    EditText etxtRenter, etxtApartment, etxtRent, etxtRentDuration, etxtRentStartDate, etxtAdvanced, etxtDeduction;
    TextView txtUpdateRms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_management);
        setUpActionBar(R.string.edit_rms);

        etxtRenter = findViewById(R.id.etxt_renter_name);
        etxtApartment = findViewById(R.id.etxt_apartment_no);
        etxtRent = findViewById(R.id.etxt_rent_price);
        etxtRentDuration = findViewById(R.id.etxt_rent_duration);
        etxtRentStartDate = findViewById(R.id.etxt_rent_start_date);
        etxtAdvanced = findViewById(R.id.etxt_advanced_amount);
        etxtDeduction = findViewById(R.id.etxt_deduction_amount);
        txtUpdateRms = findViewById(R.id.txt_update_rms);

        // The keys are plain strings that must match the sender's keys exactly; a missing key
        // yields null.
        Bundle extras = getIntent().getExtras();
        final String rmId = extras.getString("rm_id");
        // The renter field is filled from the "renter_id" extra. Neither it nor the apartment
        // field is read again, so their text never reaches the server.
        etxtRenter.setText(extras.getString("renter_id"));
        etxtApartment.setText(extras.getString("apartment_no"));
        etxtRent.setText(extras.getString("rent"));
        etxtRentDuration.setText(extras.getString("rent_duration"));
        etxtRentStartDate.setText(extras.getString("rent_start_date"));
        etxtAdvanced.setText(extras.getString("advanced"));
        etxtDeduction.setText(extras.getString("deduction"));

        // Nothing is checked before sending: empty fields go out as empty strings, and the values
        // are read when Yes is pressed.
        txtUpdateRms.setOnClickListener(v -> confirm(R.string.want_to_update_rms, () -> {
            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            sendChange(apiInterface.updateRMS(getEmail(), rmId,
                    etxtRent.getText().toString().trim(),
                    etxtRentDuration.getText().toString().trim(),
                    etxtRentStartDate.getText().toString().trim(),
                    etxtAdvanced.getText().toString().trim(),
                    etxtDeduction.getText().toString().trim()),
                    Management::getValue, getString(R.string.update_successfully), ManagementActivity.class);
        }));
    }
}
