/*
 * Collects a new guard's name, phone, NID and address, checks that the first three are filled in,
 * and posts them with the logged-in user's email through the Retrofit ApiInterface. The add
 * button's click handler validates the input and calls addGuard. addGuard shows a blocking
 * progress dialog until the asynchronous reply arrives. The reply's value string picks the
 * outcome: success returns to GuardActivity, failure closes this screen, and any other value
 * leaves it open.
 */
package com.renralor.ams.guards;

import android.app.ProgressDialog;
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
import com.renralor.ams.model.Guard;
import com.renralor.ams.networking.ApiClient;
import com.renralor.ams.networking.ApiInterface;
import com.renralor.ams.utils.BaseActivity;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddGuardActivity extends BaseActivity {

    /**
     * Bound in onCreate after setContentView; the click handler reads their text when the button
     * is clicked, not when the screen is created.
     */
    EditText etxtGuardName, etxtGuardPhone, etxtGuardNid, etxtGuardAddress;
    TextView txtAddGuard;

    SharedPreferences sp;
    /**
     * Created anew on each addGuard call and dismissed in every branch of both callbacks, because
     * the user cannot cancel it.
     */
    ProgressDialog loading;

    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_guard);

        sp = getSharedPreferences("com.renralor.ams", MODE_PRIVATE);
        // The email saved under "email" goes with the request; if none was stored it is the empty
        // string and is still sent as is.
        final String email = sp.getString("email", "");


        // The home button enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.add_guard);


        etxtGuardName = findViewById(R.id.etxt_guard_name);
        etxtGuardPhone = findViewById(R.id.etxt_guard_phone);
        etxtGuardNid = findViewById(R.id.etxt_guard_nid);
        etxtGuardAddress = findViewById(R.id.etxt_guard_address);
        txtAddGuard = findViewById(R.id.txt_add_guard);


        txtAddGuard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {

                // Values are trimmed, so a field holding only spaces counts as empty below.
                String guardName = etxtGuardName.getText().toString().trim();
                String guardPhone = etxtGuardPhone.getText().toString().trim();
                String guardNid = etxtGuardNid.getText().toString().trim();
                String guardAddress = etxtGuardAddress.getText().toString().trim();

                // Checks run in order and stop at the first empty field, which gets the error and
                // the focus; address is optional and may be sent empty.
                if (guardName.isEmpty()) {
                    etxtGuardName.setError("Name Can't be Empty!");
                    etxtGuardName.requestFocus();
                } else if (guardPhone.isEmpty()) {
                    etxtGuardPhone.setError("Phone Can't be Empty!");
                    etxtGuardPhone.requestFocus();
                } else if (guardNid.isEmpty()) {
                    etxtGuardNid.setError("NID Can't be Empty!");
                    etxtGuardNid.requestFocus();
                } else {
                    addGuard(email, guardName, guardPhone, guardNid, guardAddress);
                }
            }
        });
    }


//    Adding Guard
    private void addGuard ( String email, String name, String phone, String nid, String address) {

        // setCancelable(false) keeps back presses from closing the dialog while the request is in
        // flight.
        loading = new ProgressDialog(this);
        loading.setCancelable(false);
        loading.setMessage(getString(R.string.please_wait));
        loading.show();


        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<Guard> call = apiInterface.addGuard( email, name, phone, nid, address);
        // enqueue runs the call off the main thread; Retrofit on Android delivers the callbacks on
        // the main thread, so they can touch views and toasts.
        call.enqueue(new Callback<Guard>() {
            @Override
            public void onResponse(Call<Guard> call, Response<Guard> response) {
                if (response.isSuccessful() && response.body() != null) {

                    String value = response.body().getValue();

                    // "success" and "failure" are matched exactly; any other value shows the
                    // failure toast but keeps the screen open so the user can retry.
                    if (value.equals("success")) {
                        loading.dismiss();
                        Toasty.success(AddGuardActivity.this, "Guard Successfully Added!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(AddGuardActivity.this, GuardActivity.class);
                        // With CLEAR_TOP, an existing GuardActivity in the task is brought forward
                        // and the activities above it, this one included, are closed.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else if (value.equals("failure")) {
                        loading.dismiss();
                        Toasty.error(AddGuardActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        loading.dismiss();
                        Toasty.error(AddGuardActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-2xx status or an empty body is only logged; the user sees no toast.
                    loading.dismiss();
                    Log.d("Error", "Error");
                }
            }

            @Override
            public void onFailure(Call<Guard> call, Throwable t) {
                loading.dismiss();
                Log.d("Error! ", t.toString());
                // onFailure covers transport problems such as no connection or an unreadable
                // reply, so the network message is shown.
                Toasty.error(AddGuardActivity.this, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // Matches the up arrow enabled in onCreate; other items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
