/*
 * Shows a form for a new renter, lets the user pick a photo through an image picker, and uploads
 * everything as one multipart request. onCreate wires the views and reads the account email once
 * from shared preferences. The picker's answer arrives in onActivityResult, which stores the file
 * path in mediaPath and previews the image. Pressing add checks the first four fields, and
 * addRenter then refuses to send without a photo, wraps each value as a text part and enqueues
 * ApiInterface.addRenter. The value string in the reply decides between opening RentersActivity,
 * closing, or staying with an error.
 */
package com.renralor.ams.renters;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renralor.ams.R;
import com.renralor.ams.model.Renter;
import com.renralor.ams.networking.ApiClient;
import com.renralor.ams.networking.ApiInterface;
import com.renralor.ams.utils.BaseActivity;

import es.dmoral.toasty.Toasty;

import in.mayanknagwanshi.imagepicker.ImageSelectActivity;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddRenterActivity extends BaseActivity {

    EditText etxtRenterName, etxtRenterEmail, etxtFatherName,
                etxtMotherName, etxtRenterPhone, etxtRenterNid, etxtRenterAddress;
    TextView txtAddRenter, txtChooseImage;
    /**
     * A new dialog is created on each addRenter call and dismissed on every exit path of that call
     * and its callbacks. Because it is not cancelable, the user cannot close it while a request
     * runs.
     */
    ProgressDialog loading;
    SharedPreferences sp;
    /**
     * Stays empty until the picker returns a path. addRenter tests it for emptiness to demand a
     * photo.
     */
    String mediaPath = "";
    String encodedImage = "N/A";
    ImageView imgRenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_renter);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.add_renter);
        // getString returns an empty string when no email is stored, and that empty string is then
        // sent as the email part.
        sp = getSharedPreferences("com.renralor.ams", MODE_PRIVATE);
        // Read only once and captured by the click listener below, so a change to the stored email
        // while this screen is open is not seen.
        final String userEmail = sp.getString("email", "");


        etxtRenterName = findViewById(R.id.etxt_renter_name);
        etxtRenterEmail = findViewById(R.id.etxt_renter_email);
        etxtFatherName = findViewById(R.id.etxt_father_name);
        etxtMotherName = findViewById(R.id.etxt_mother_name);
        etxtRenterPhone = findViewById(R.id.etxt_renter_phone);
        etxtRenterNid = findViewById(R.id.etxt_renter_nid);
        etxtRenterAddress = findViewById(R.id.etxt_renter_address);
        txtAddRenter = findViewById(R.id.txt_add_renter);
        imgRenter = findViewById(R.id.image_renter);
        txtChooseImage = findViewById(R.id.txt_choose_image);

        // 1213 is the request code for the image picker result
        txtChooseImage.setOnClickListener(v -> {
            // The picker is asked to compress and to offer both camera and gallery. The image
            // view's listener builds the same intent, so tapping the preview also reopens the
            // picker.
            Intent intent = new Intent(AddRenterActivity.this, ImageSelectActivity.class);
            intent.putExtra("flag_compress", true);
            intent.putExtra("flag_camera", true);
            intent.putExtra("flag_gallery", true);
            startActivityForResult(intent, 1213);
        });

        imgRenter.setOnClickListener(v -> {
            Intent intent = new Intent(AddRenterActivity.this, ImageSelectActivity.class);
            intent.putExtra("flag_compress", true);
            intent.putExtra("flag_camera", true);
            intent.putExtra("flag_gallery", true);
            startActivityForResult(intent, 1213);
        });


        txtAddRenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String renter_name = etxtRenterName.getText().toString();
                final String renter_email = etxtRenterEmail.getText().toString();
                final String father_name = etxtFatherName.getText().toString();
                final String mother_name = etxtMotherName.getText().toString();
                final String renter_phone = etxtRenterPhone.getText().toString();
                final String renter_nid = etxtRenterNid.getText().toString();
                final String renter_address = etxtRenterAddress.getText().toString();


                // The checks stop at the first empty field, which gets the error and the focus.
                // Only name, email, father's name and mother's name are required, so phone, NID
                // and address may go out empty. A field holding only spaces is not empty and
                // passes.
                if (renter_name.isEmpty()) {
                    etxtRenterName.setError(getString(R.string.renter_name_cannot_be_empty));
                    etxtRenterName.requestFocus();
                } else if (renter_email.isEmpty()) {
                    etxtRenterEmail.setError(getString(R.string.renter_email_cannot_be_empty));
                    etxtRenterEmail.requestFocus();
                } else if (father_name.isEmpty()) {
                    etxtFatherName.setError("Father Name can't be empty");
                    etxtFatherName.requestFocus();
                } else if (mother_name.isEmpty()) {
                    etxtMotherName.setError("Mother Name can't be empty");
                    etxtMotherName.requestFocus();
                } else {
                    // Whether a photo was chosen is checked inside addRenter, not here.
                    addRenter(userEmail, renter_name, renter_email, father_name, mother_name,
                            renter_phone, renter_nid, renter_address);
                }


            }
        });

    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with the picker's request code, RESULT_OK and a non-null intent is used.
        // Cancelling the picker leaves the previous mediaPath and preview as they were.
        if (requestCode == 1213 && resultCode == RESULT_OK && data != null) {
            try {
                mediaPath = data.getStringExtra("result_file_path");
                Bitmap selectedImage = BitmapFactory.decodeFile(mediaPath);
                imgRenter.setImageBitmap(selectedImage);
            } catch (final Exception e) {
                // Any exception while reading the extra or showing the bitmap ends up here as a
                // generic toast.
                Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow in the action bar simply closes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void addRenter(String userEmail, String renterName, String renterEmail, String fatherName,
                           String motherName, String renterPhone, String renterNid, String renterAddress) {

        // The dialog is shown before the photo check, so the no-photo path has to dismiss it
        // again.
        loading = new ProgressDialog(AddRenterActivity.this);
        loading.setCancelable(false);
        loading.setMessage(getString(R.string.please_wait));
        loading.show();
        // With no photo nothing is sent: the dialog closes at once and only a warning appears.
        if (mediaPath.isEmpty()) {
            Toasty.warning(AddRenterActivity.this, R.string.choose_image, Toast.LENGTH_SHORT).show();
            loading.dismiss();
        } else {
            File file = new File(mediaPath);

            // The file part gets the wildcard media type, the form name file and the file's own
            // name. That same name is also sent as a separate text part.
            RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), file.getName());
            // Each value is wrapped as text/plain. The order of the arguments passed to addRenter
            // must match ApiInterface, because every slot is a RequestBody and a swap would still
            // compile.
            RequestBody user_email = RequestBody.create(MediaType.parse("text/plain"), userEmail);
            RequestBody name = RequestBody.create(MediaType.parse("text/plain"), renterName);
            RequestBody email = RequestBody.create(MediaType.parse("text/plain"), renterEmail);
            RequestBody fname = RequestBody.create(MediaType.parse("text/plain"), fatherName);
            RequestBody mname = RequestBody.create(MediaType.parse("text/plain"), motherName);
            RequestBody phone = RequestBody.create(MediaType.parse("text/plain"), renterPhone);
            RequestBody nid = RequestBody.create(MediaType.parse("text/plain"), renterNid);
            RequestBody address = RequestBody.create(MediaType.parse("text/plain"), renterAddress);

            ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
            Call<Renter> call = apiInterface.addRenter(fileToUpload, filename, user_email, name, email, fname, mname,
                                                phone, nid, address);
            // On Android, Retrofit delivers these callbacks on the main thread, which is why
            // toasts and navigation run directly inside them.
            call.enqueue(new Callback<Renter>() {
                @Override
                public void onResponse(Call<Renter> call, Response<Renter> response) {
                    // Only an HTTP success that also parsed into a body counts as an answer.
                    if (response.isSuccessful() && response.body() != null) {
                        loading.dismiss();
                        // The server's status string picks the outcome. "success" opens the renter
                        // list, "failure" closes the form, and any other value leaves it open for
                        // another try.
                        String value = response.body().getValue();
                        if (value.equals("success")) {
                            Toasty.success(getApplicationContext(), R.string.renter_successfully_added, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AddRenterActivity.this, RentersActivity.class);
                            // If RentersActivity is already in the back stack, everything above
                            // it, this form included, is removed, so Back does not return to the
                            // filled form.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else if (value.equals("failure")) {
                            loading.dismiss();
                            Toasty.error(AddRenterActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                            // Closing here discards what was typed, unlike the branch for an
                            // unknown value, which keeps the form.
                            finish();
                        } else {
                            loading.dismiss();
                            Toasty.error(AddRenterActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        loading.dismiss();
                        // This branch only logs: the user sees no toast for an HTTP error or an
                        // empty body, which has no error body either.
                        Log.d("Error", String.valueOf(response.errorBody()));
                    }
                }

                @Override
                public void onFailure(Call<Renter> call, Throwable t) {
                    // Any transport or conversion error lands here, and each one is shown to the
                    // user as no network connection.
                    loading.dismiss();
                    Log.d("Error! ", t.toString());
                    Toasty.error(AddRenterActivity.this, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }
}
