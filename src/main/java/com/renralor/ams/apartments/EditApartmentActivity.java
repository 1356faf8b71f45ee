/*
 * Edits one apartment. onCreate fills the form from the intent extras and keeps APARTMENT_ID,
 * which is never shown but names the record in the update. The update button first asks through
 * BaseActivity.confirm. Only after Yes are the fields read, checked and sent with sendChange,
 * which returns to ApartmentActivity on success.
 */
package com.renralor.ams.apartments;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.renralor.ams.R;
import com.renralor.ams.model.Apartment;
import com.renralor.ams.networking.ApiClient;
import com.renralor.ams.networking.ApiInterface;
import com.renralor.ams.utils.BaseActivity;

import static com.renralor.ams.Constant.APARTMENT_DESCRIPTION;
import static com.renralor.ams.Constant.APARTMENT_ID;
import static com.renralor.ams.Constant.APARTMENT_NO;
import static com.renralor.ams.Constant.APARTMENT_RENT;

/**
 * Screen for changing an apartment, filled from the extras ApartmentAdapter puts; after a
 * confirmation it sends the update and returns to the apartment list on success.
 */
public class EditApartmentActivity extends BaseActivity {

    EditText etxtApartmentNo, etxtApartmentDescription, etxtApartmentRent;
    TextView txtUpdateApartment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_apartment);
        setUpActionBar(R.string.edit_apartment);

        etxtApartmentNo = findViewById(R.id.etxt_apartment_no);
        etxtApartmentDescription = findViewById(R.id.etxt_apartment_description);
        etxtApartmentRent = findViewById(R.id.etxt_apartment_rent);
        txtUpdateApartment = findViewById(R.id.txt_update_apartment);

        // The confirm callback below captures this id and sends it unchanged with every update.
        final String apartmentId = getIntent().getExtras().getString(APARTMENT_ID);
        etxtApartmentNo.setText(getIntent().getExtras().getString(APARTMENT_NO));
        etxtApartmentDescription.setText(getIntent().getExtras().getString(APARTMENT_DESCRIPTION));
        etxtApartmentRent.setText(getIntent().getExtras().getString(APARTMENT_RENT));

        // Validation runs inside the Yes callback, so an empty field is reported only after the
        // user confirms. confirm runs the callback before it dismisses its dialog.
        txtUpdateApartment.setOnClickListener(v -> confirm(R.string.want_to_update_apartment, () -> {
            String apartmentNo = etxtApartmentNo.getText().toString().trim();
            String description = etxtApartmentDescription.getText().toString().trim();
            String rent = etxtApartmentRent.getText().toString().trim();

            // The rules match the add screen: the number is checked before the rent, and the
            // description may be empty.
            if (apartmentNo.isEmpty()) {
                etxtApartmentNo.setError(getString(R.string.apartment_no_cannot_be_empty));
                etxtApartmentNo.requestFocus();
            } else if (rent.isEmpty()) {
                etxtApartmentRent.setError(getString(R.string.rent_cannot_be_empty));
                etxtApartmentRent.requestFocus();
            } else {
                ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                sendChange(apiInterface.updateApartment(getEmail(), apartmentId, apartmentNo, description, rent),
                        Apartment::getValue, getString(R.string.update_successfully), ApartmentActivity.class);
            }
        }));
    }
}
