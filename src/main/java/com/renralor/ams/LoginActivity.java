/*
 * Signs the user in. The login button checks that both fields are filled, then login posts the
 * email and password through ApiInterface behind a non-cancelable dialog. A reply whose value
 * equals Constant.SUCCESS saves the trimmed email in the private shared preferences and replaces
 * this screen with MainActivity. Any other value shows the server's message, or a generic failure
 * toast if there is none. The saved email is what BaseActivity.getEmail later reads for every
 * change the other screens send.
 */
package com.renralor.ams;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renralor.ams.model.Login;
import com.renralor.ams.networking.ApiClient;
import com.renralor.ams.networking.ApiInterface;
import com.renralor.ams.utils.BaseActivity;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start screen: signs in with email and password and stores the email under SP_EMAIL, from
 * where every screen sends it with its changes.
 */
public class LoginActivity extends BaseActivity {

    EditText etxtEmail, etxtPassword;
    TextView txtLogin;
    ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Only a title is set, without setUpActionBar, so the start screen has no up arrow.
        getSupportActionBar().setTitle(R.string.login);

        etxtEmail = findViewById(R.id.etxt_email);
        etxtPassword = findViewById(R.id.etxt_password);
        txtLogin = findViewById(R.id.txt_login);

        txtLogin.setOnClickListener(v -> {
            // The email is trimmed, but the password is sent exactly as typed, spaces included.
            String email = etxtEmail.getText().toString().trim();
            String password = etxtPassword.getText().toString();

            // The email is checked before the password, so when both are empty only the email
            // field shows an error and takes focus.
            if (email.isEmpty()) {
                etxtEmail.setError(getString(R.string.email_cannot_be_empty));
                etxtEmail.requestFocus();
            } else if (password.isEmpty()) {
                etxtPassword.setError(getString(R.string.password_cannot_be_empty));
                etxtPassword.requestFocus();
            } else {
                login(email, password);
            }
        });
    }

    private void login(final String email, String password) {
        loading = new ProgressDialog(this);
        // The dialog is not cancelable, so the form stays blocked until onResponse or onFailure
        // dismisses it. This keeps a second login from being sent while one is pending.
        loading.setCancelable(false);
        loading.setMessage(getString(R.string.please_wait));
        loading.show();

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<Login> call = apiInterface.login(email, password);
        call.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                loading.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    if (Constant.SUCCESS.equals(response.body().getValue())) {
                        // apply writes to disk asynchronously, but the new value is visible at
                        // once to later getSharedPreferences reads in this process, such as
                        // getEmail on the next screen.
                        getSharedPreferences(Constant.SHARED_PREF_NAME, MODE_PRIVATE).edit()
                                .putString(Constant.SP_EMAIL, email).apply();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Finishing takes the login screen off the back stack, so Back from the
                        // dashboard does not return here.
                        finish();
                    } else {
                        String message = response.body().getMessage();
                        // A failure reply with no message falls back to the generic failed string.
                        Toasty.error(LoginActivity.this, message != null ? message : getString(R.string.failed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An HTTP error status or an empty body is only logged: the user sees no
                    // toast, and the form keeps its text.
                    Log.d("Error", "Error");
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                loading.dismiss();
                Log.d("Error! ", t.toString());
                Toasty.error(LoginActivity.this, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
