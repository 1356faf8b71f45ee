/*
 * Collects an apartment's number, description and rent, and requires the number and rent; the
 * description may be empty. The add call goes to BaseActivity.sendChange with the signed-in email.
 * sendChange then handles the wait dialog, the result check and the return to ApartmentActivity.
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

/**
 * Screen for entering a new apartment; it sends the fields under the signed-in email and, on
 * success, returns to the apartment list.
 */
public class AddApartmentActivity extends BaseActivity {

    EditText etxtApartmentNo, etxtApartmentDescription, etxtApartmentRent;
    TextView txtAddApartment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_apartment);
        setUpActionBar(R.string.add_apartment);

        etxtApartmentNo = findViewById(R.id.etxt_apartment_no);
        etxtApartmentDescription = findViewById(R.id.etxt_apartment_description);
        etxtApartmentRent = findViewById(R.id.etxt_apartment_rent);
        txtAddApartment = findViewById(R.id.txt_add_apartment);

        txtAddApartment.setOnClickListener(v -> {
            String apartmentNo = etxtApartmentNo.getText().toString().trim();
            String description = etxtApartmentDescription.getText().toString().trim();
            String rent = etxtApartmentRent.getText().toString().trim();

            // The number is checked before the rent, and only the first empty one gets the error
            // and focus.
            if (apartmentNo.isEmpty()) {
                etxtApartmentNo.setError(getString(R.string.apartment_no_cannot_be_empty));
                etxtApartmentNo.requestFocus();
            } else if (rent.isEmpty()) {
                etxtApartmentRent.setError(getString(R.string.rent_cannot_be_empty));
                etxtApartmentRent.requestFocus();
            } else {
                // ApiClient shares one Retrofit instance, but each tap creates a new ApiInterface
                // from it.
                ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                // Rent is sent as the typed text, and nothing here checks that it is a number.
                // Apartment::getValue supplies the result string that sendChange compares, and the
                // success text is a literal, not a string resource.
                sendChange(apiInterface.addApartment(getEmail(), apartmentNo, description, rent),
                        Apartment::getValue, "Apartment Successfully Added!", ApartmentActivity.class);
            }
        });
    }
}
