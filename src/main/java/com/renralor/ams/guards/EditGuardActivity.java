/*
 * Shows an existing guard's details, received as intent extras, in editable fields and sends the
 * edited values to the server's update endpoint. Pressing the update button first opens a
 * confirmation dialog. Only its Yes button validates name, phone and NID and calls updateGuard,
 * keyed by the guard id passed in as "sg_id". updateGuard shows a non-cancellable progress dialog,
 * enqueues the Retrofit call and branches on the reply's value string: it goes back to
 * GuardActivity on success and closes the screen on failure.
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

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.renralor.ams.R;
import com.renralor.ams.model.Guard;
import com.renralor.ams.networking.ApiClient;
import com.renralor.ams.networking.ApiInterface;
import com.renralor.ams.utils.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditGuardActivity extends BaseActivity {

    EditText etxtGuardName, etxtGuardPhone, etxtGuardNid, etxtGuardAddress;
    TextView txtUpdateGuard;

    SharedPreferences sp;
    /**
     * Recreated by each updateGuard call; every callback branch dismisses it.
     */
    ProgressDialog loading;

    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_guard);


        // Up navigation enabled here is handled by onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.edit_guard);

        sp = getSharedPreferences("com.renralor.ams", MODE_PRIVATE);
        // Falls back to the empty string when no email was saved; that value is still sent.
        final String email = sp.getString("email", "");


        etxtGuardName = findViewById(R.id.etxt_guard_name);
        etxtGuardPhone = findViewById(R.id.etxt_guard_phone);
        etxtGuardNid = findViewById(R.id.etxt_guard_nid);
        etxtGuardAddress = findViewById(R.id.etxt_guard_address);
        txtUpdateGuard = findViewById(R.id.txt_update_guard);


        // The launching intent must carry these extras, since getExtras() returns null otherwise
        // and this line would throw. The id is final because the dialog listener captures it, and
        // it is never offered for editing.
        final String getGuardId = getIntent().getExtras().getString("sg_id");
        String getGuardName = getIntent().getExtras().getString("name");
        String getGuardPhone = getIntent().getExtras().getString("phone");
        String getGuardNid = getIntent().getExtras().getString("nid");
        String getGuardAddress = getIntent().getExtras().getString("address");

        // Because the fields are prefilled, an unchanged field is sent back with its original
        // value; a missing extra leaves its field empty.
        etxtGuardName.setText(getGuardName);
        etxtGuardPhone.setText(getGuardPhone);
        etxtGuardNid.setText(getGuardNid);
        etxtGuardAddress.setText(getGuardAddress);


        txtUpdateGuard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {


                // The confirmation dialog is built on each click of the update button, so the
                // values read below are the ones on screen when Yes is pressed.
                final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(EditGuardActivity.this);

                dialogBuilder
                        .withTitle(getString(R.string.update))
                        .withMessage(R.string.want_to_update_guard)
                        .withEffect(Effectstype.Slidetop)
                        .withDialogColor("#2979ff")
                        .withButton1Text(getString(R.string.yes))
                        .withButton2Text(getString(R.string.cancel))
                        .setButton1Click(new View.OnClickListener() {
                            @Override
                            public void onClick (View v) {

                                // Unlike the add screen, these values are not trimmed, so a field
                                // of only spaces passes the empty check and is sent with its
                                // spaces.
                                String guardName = etxtGuardName.getText().toString();
                                String guardPhone = etxtGuardPhone.getText().toString();
                                String guardNid = etxtGuardNid.getText().toString();
                                String guardAddress = etxtGuardAddress.getText().toString();

                                // The first empty field among name, phone and NID gets the error
                                // and the focus and stops the update; address may be empty.
                                if (guardName.isEmpty()) {
                                    etxtGuardName.setError(getString(R.string.guard_name_cannot_be_empty));
                                    etxtGuardName.requestFocus();
                                } else if (guardPhone.isEmpty()) {
                                    etxtGuardPhone.setError(getString(R.string.guard_phone_no_cannot_be_empty));
                                    etxtGuardPhone.requestFocus();
                                } else if (guardNid.isEmpty()) {
                                    etxtGuardNid.setError("NID can't be empty");
                                    etxtGuardNid.requestFocus();
                                }  else {
                                    updateGuard(email, getGuardId, guardName, guardPhone, guardNid, guardAddress);
                                }

                                // Runs in every branch, so the dialog closes whether or not the
                                // update was sent, leaving any field error visible on the form
                                // behind it.
                                dialogBuilder.dismiss();
                            }
                        })
                        .setButton2Click(new View.OnClickListener() {
                            @Override
                            public void onClick (View v) {
                                dialogBuilder.dismiss();
                            }
                        })
                        .show();
            }
        });
    }


    //    Updating Guard
    private void updateGuard ( String email, String id, String name, String phone, String nid, String address) {

        loading = new ProgressDialog(this);
        loading.setCancelable(false);
        loading.setMessage(getString(R.string.please_wait));
        loading.show();

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<Guard> call = apiInterface.updateGuard( email, id, name, phone, nid, address);
        // Callbacks arrive on the main thread, so they can update the UI directly.
        call.enqueue(new Callback<Guard>() {
            @Override
            public void onResponse (Call<Guard> call, Response<Guard> response) {
                if (response.isSuccessful() && response.body() != null) {

                    String value = response.body().getValue();

                    // The value is compared exactly: "success" returns to the list, "failure"
                    // closes this screen, and any other text shows the failure toast while keeping
                    // the edits on screen.
                    if (value.equals("success")) {
                        loading.dismiss();
                        Toast.makeText(EditGuardActivity.this, R.string.update_successfully, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(EditGuardActivity.this, GuardActivity.class);
                        // CLEAR_TOP brings an existing GuardActivity forward and closes the
                        // activities stacked above it, including this one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else if (value.equals("failure")) {
                        loading.dismiss();
                        Toast.makeText(EditGuardActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        loading.dismiss();
                        Toast.makeText(EditGuardActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-2xx status or a missing body only closes the progress dialog, with no
                    // message to the user.
                    loading.dismiss();
                }
            }

            @Override
            public void onFailure (Call<Guard> call, Throwable t) {
                // Reached when the request could not complete or the reply could not be read.
                loading.dismiss();
                Log.d("Error! ", t.toString());
                Toast.makeText(EditGuardActivity.this, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // The up arrow finishes this screen without sending anything; other items go to the base
        // class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
