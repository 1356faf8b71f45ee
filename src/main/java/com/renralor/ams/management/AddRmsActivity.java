/*
 * Creates a rent agreement. The renter and apartment fields act as buttons: each tap fetches the
 * current list, and picking an item stores its id in renterId or apartmentId and shows its name or
 * number. The apartment pick also copies that apartment's rent into the rent field, where it can
 * still be edited. The add button requires both ids, then sends them with the typed terms through
 * sendChange, which returns to ManagementActivity on success.
 */
package com.renralor.ams.management;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.renralor.ams.R;
import com.renralor.ams.model.Apartment;
import com.renralor.ams.model.Management;
import com.renralor.ams.model.Renter;
import com.renralor.ams.networking.ApiClient;
import com.renralor.ams.networking.ApiInterface;
import com.renralor.ams.utils.BaseActivity;

/**
 * Screen for a new rent agreement: renter and apartment are picked from the server's lists, the
 * apartment's rent fills the rent field, and the terms are typed.
 */
public class AddRmsActivity extends BaseActivity {

    EditText etxtRenter, etxtApartment, etxtRent, etxtRentDuration, etxtRentStartDate, etxtAdvanced, etxtDeduction;
    TextView txtAddRms;
    /**
     * An empty string means nothing has been picked yet. The add button checks these ids rather
     * than the field text, so only a pick sets them.
     */
    String renterId = "", apartmentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_rms);
        setUpActionBar(R.string.add_rms);

        etxtRenter = findViewById(R.id.etxt_renter_name);
        etxtApartment = findViewById(R.id.etxt_apartment_no);
        etxtRent = findViewById(R.id.etxt_rent_price);
        etxtRentDuration = findViewById(R.id.etxt_rent_duration);
        etxtRentStartDate = findViewById(R.id.etxt_rent_start_date);
        etxtAdvanced = findViewById(R.id.etxt_advanced_amount);
        etxtDeduction = findViewById(R.id.etxt_deduction_amount);
        txtAddRms = findViewById(R.id.txt_add_rms);

        final ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        // getRenter() is called on every tap, so the list is fetched again each time rather than
        // cached.
        etxtRenter.setOnClickListener(v -> pick(getString(R.string.select_renter), apiInterface.getRenter(),
                Renter::getRenterName, renter -> {
                    renterId = renter.getRenterId();
                    etxtRenter.setText(renter.getRenterName());
                    // Clears any error left on the field by an earlier add attempt without a
                    // renter.
                    etxtRenter.setError(null);
                }));

        etxtApartment.setOnClickListener(v -> pick(getString(R.string.select_apartment), apiInterface.getApartment(),
                Apartment::getApartmentNo, apartment -> {
                    apartmentId = apartment.getApartmentId();
                    etxtApartment.setText(apartment.getApartmentNo());
                    etxtApartment.setError(null);
                    // This overwrites any rent typed before. For example, picking an apartment
                    // whose rent is "5000" sets the field to 5000 even if 4500 had been entered.
                    etxtRent.setText(apartment.getApartmentRent());
                }));

        txtAddRms.setOnClickListener(v -> {
            // The renter is checked before the apartment. Duration, start date, advanced and
            // deduction may be empty and are sent as typed.
            if (renterId.isEmpty()) {
                etxtRenter.setError(getString(R.string.select_renter));
                etxtRenter.requestFocus();
            } else if (apartmentId.isEmpty()) {
                etxtApartment.setError(getString(R.string.select_apartment));
                etxtApartment.requestFocus();
            } else {
                sendChange(apiInterface.addRms(getEmail(), renterId, apartmentId,
                        etxtRent.getText().toString().trim(),
                        etxtRentDuration.getText().toString().trim(),
                        etxtRentStartDate.getText().toString().trim(),
                        etxtAdvanced.getText().toString().trim(),
                        etxtDeduction.getText().toString().trim()),
                        Management::getValue, "Rent Management Successfully Added!", ManagementActivity.class);
            }
        });
    }
}
