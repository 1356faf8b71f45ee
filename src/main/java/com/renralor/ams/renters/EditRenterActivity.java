/*
 * Loads one renter's record from the server into an edit form, lets the user pick a replacement
 * photo, and after a confirmation dialog sends the edited fields back as a multipart update.
 * onCreate reads the renter id from the launching intent and starts getRentersData, which fills
 * the fields asynchronously. Tapping the image or the choose-image label opens an image picker;
 * onActivityResult stores the picked file path in mediaPath. The update button validates the
 * fields and calls updateRenter, which uses mediaPath to choose between the endpoint with an image
 * and the one without. Both requests show the shared loading dialog and dismiss it in their
 * callbacks.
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

import com.bumptech.glide.Glide;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.renralor.ams.Constant;
import com.renralor.ams.R;
import com.renralor.ams.model.Renter;
import com.renralor.ams.networking.ApiClient;
import com.renralor.ams.networking.ApiInterface;
import com.renralor.ams.utils.BaseActivity;

import es.dmoral.toasty.Toasty;

import in.mayanknagwanshi.imagepicker.ImageSelectActivity;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditRenterActivity extends BaseActivity {

    /**
     * Shared by both network calls. Each call replaces it with a new dialog, and its callbacks
     * dismiss whichever dialog the field holds when the response arrives.
     */
    ProgressDialog loading;
    /**
     * "na" means no new image was picked. onActivityResult overwrites it with the picker's file
     * path, and updateRenter compares against "na" to decide whether to upload a file.
     */
    String mediaPath = "na";
    String encodedImage = "N/A";

    EditText etxtRenterName, etxtRenterEmail, etxtFatherName, etxtMotherName, etxtRenterPhone, etxtRenterNid, etxtRenterAddress;
    TextView txtUpdateRenter, txtChooseImage;
    ImageView imgRenter;
    SharedPreferences sp;

    /**
     * Set from the "renter_id" extra in onCreate. It is used both to fetch the record and as the
     * id part of the update request.
     */
    String renterID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_renter);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.edit_renter);

        // Reads the stored email of the current user, or an empty string if none is saved. The
        // button listener captures it and updateRenter sends it as the user_email part.
        sp = getSharedPreferences("com.renralor.ams", MODE_PRIVATE);
        final String userEmail = sp.getString("email", "");

        etxtRenterName = findViewById(R.id.etxt_renter_name);
        etxtRenterEmail = findViewById(R.id.etxt_renter_email);
        etxtFatherName = findViewById(R.id.etxt_father_name);
        etxtMotherName = findViewById(R.id.etxt_mother_name);
        etxtRenterPhone = findViewById(R.id.etxt_renter_phone);
        etxtRenterNid = findViewById(R.id.etxt_renter_nid);
        etxtRenterAddress = findViewById(R.id.etxt_renter_address);
        txtUpdateRenter = findViewById(R.id.txt_update_renter);
        txtChooseImage = findViewById(R.id.txt_choose_image);
        imgRenter = findViewById(R.id.image_renter);

        // Receive renter id for editing
        Bundle extras = getIntent().getExtras();
        // Expects the launching intent to carry the renter id as a string extra named "renter_id".
        renterID = extras.getString("renter_id");

        // The fetch is asynchronous, so the form fields stay empty until the response arrives.
        getRentersData(renterID);

        // Request code 1213 must match the one checked in onActivityResult. The flags ask the
        // picker to compress the image and to offer both camera and gallery.
        imgRenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(EditRenterActivity.this, ImageSelectActivity.class);
                intent.putExtra("flag_compress", true);
                intent.putExtra("flag_camera", true);
                intent.putExtra("flag_gallery", true);
                startActivityForResult(intent, 1213);
            }
        });
        // Opens the same picker with the same request code as the image view, so either tap feeds
        // the same result path.
        txtChooseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(EditRenterActivity.this, ImageSelectActivity.class);
                intent.putExtra("flag_compress", true);
                intent.putExtra("flag_camera", true);
                intent.putExtra("flag_gallery", true);
                startActivityForResult(intent, 1213);
            }
        });

        txtUpdateRenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(EditRenterActivity.this);
                // Button 1 validates and submits the form. Button 2 only closes the dialog.
                dialogBuilder.withTitle(getString(R.string.update)).withMessage(R.string.want_to_update_renter).withEffect(Effectstype.Slidetop).withDialogColor("#2979ff").withButton1Text(getString(R.string.yes)).withButton2Text(getString(R.string.cancel)).setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String renterName = etxtRenterName.getText().toString();
                        String renterEmail = etxtRenterEmail.getText().toString();
                        String fatherName = etxtFatherName.getText().toString();
                        String motherName = etxtMotherName.getText().toString();
                        String renterPhone = etxtRenterPhone.getText().toString();
                        String renterNid = etxtRenterNid.getText().toString();
                        String renterAddress = etxtRenterAddress.getText().toString();

                        // Fields are checked in order: name, email, father name, mother name. Only
                        // the first empty one gets an error and focus. Phone, NID and address may
                        // be empty and are sent as empty strings.
                        if (renterName.isEmpty()) {
                            etxtRenterName.setError(getString(R.string.renter_name_cannot_be_empty));
                            etxtRenterName.requestFocus();
                        } else if (renterEmail.isEmpty()) {
                            etxtRenterEmail.setError(getString(R.string.renter_email_cannot_be_empty));
                            etxtRenterEmail.requestFocus();
                        } else if (fatherName.isEmpty()) {
                            etxtFatherName.setError("Father Name can't be empty");
                            etxtFatherName.requestFocus();
                        } else if (motherName.isEmpty()) {
                            etxtMotherName.setError("Mother Name can't be empty");
                            etxtMotherName.requestFocus();
                        } else {
                            updateRenter(userEmail,renterName, renterEmail, fatherName, motherName, renterPhone, renterNid, renterAddress);
                        }

                        // Runs after every branch, so the dialog also closes when validation
                        // fails, leaving the error shown on the field.
                        dialogBuilder.dismiss();
                    }
                }).setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogBuilder.dismiss();
                    }
                }).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful picker result. A cancelled pick or another request code leaves
        // mediaPath unchanged, so a previously picked image is kept.
        if(requestCode==1213 && resultCode==RESULT_OK && data != null) {
            try
            {
                // The path is stored before decoding, so updateRenter uploads this file even if
                // the preview cannot be shown. BitmapFactory.decodeFile returns null for a file it
                // cannot decode.
                mediaPath=data.getStringExtra("result_file_path");
                Bitmap bitmap = BitmapFactory.decodeFile(mediaPath);
                imgRenter.setImageBitmap(bitmap);
            }
            catch (Exception e)
            {
                Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Wraps each form value in a text/plain RequestBody so Retrofit sends it as a separate
     * multipart part. The file part is added only when a new image was picked.
     */
    private void updateRenter(final String userEmail, String renterName, final String renterEmail, String fatherName, String motherName, final String renterPhone, final String renterNid, final String renterAddress) {
        Log.d("Renter Data", renterName + " " + renterEmail + " " + renterNid);

        // Loading Dialog
        loading = new ProgressDialog(EditRenterActivity.this);
        loading.setCancelable(false);
        loading.setMessage(getString(R.string.please_wait));
        loading.show();

        // Preparing Uploading file
        MultipartBody.Part fileToUpload = null;
        RequestBody filename = null;
        // Builds the file part only when the user picked an image. The file's name is sent twice:
        // as the filename of the "file" part and as a separate text part.
        if (!mediaPath.equals("na")) {
            File file = new File(mediaPath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file);
            fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            filename = RequestBody.create(MediaType.parse("text/plain"), file.getName());
        }

        RequestBody user_email = RequestBody.create(MediaType.parse("text/plain"), userEmail);
        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), renterName);
        RequestBody email = RequestBody.create(MediaType.parse("text/plain"), renterEmail);
        RequestBody fname = RequestBody.create(MediaType.parse("text/plain"), fatherName);
        RequestBody mname = RequestBody.create(MediaType.parse("text/plain"), motherName);
        RequestBody phone = RequestBody.create(MediaType.parse("text/plain"), renterPhone);
        RequestBody nid = RequestBody.create(MediaType.parse("text/plain"), renterNid);
        RequestBody address = RequestBody.create(MediaType.parse("text/plain"), renterAddress);
        // The renter id from onCreate tells the server which record to update.
        RequestBody id = RequestBody.create(MediaType.parse("text/plain"), renterID);

        // Initialize API
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        Call<Renter> call;

        // If the user never picked an image, mediaPath is still "na" and the request carries nine
        // text parts with no file. After a pick, the file part and the filename part are sent
        // first.
        if (mediaPath.equals("na")) {
            call = apiInterface.updateRenterWithoutImage(user_email, name, email, fname, mname, phone, nid, address, id);
        } else {
            call = apiInterface.updateRenter(fileToUpload, filename, user_email, name, email, fname, mname, phone, nid, address, id);
        }

        // Executing Call
        call.enqueue(new Callback<Renter>() {
            @Override
            public void onResponse(Call<Renter> call, Response<Renter> response) {
                // The server replies with a Renter whose value field carries a status string.
                if (response.isSuccessful() && response.body() != null) {
                    loading.dismiss();
                    String value = response.body().getValue();

                    // FLAG_ACTIVITY_CLEAR_TOP means that if RentersActivity is already in the
                    // task, the activities above it, including this one, are closed, so the list
                    // screen shows again.
                    if (value.equals("success")) {
                        Toast.makeText(EditRenterActivity.this, R.string.update_successfully, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(EditRenterActivity.this, RentersActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else if (value.equals("failure")) {
                        loading.dismiss();
                        Toasty.error(EditRenterActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        loading.dismiss();
                        Toasty.error(EditRenterActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // No toast is shown here, so on an error status the user only sees the dialog
                    // close.
                    loading.dismiss();
                    // errorBody() is only logged (null for an empty successful body); no toast is
                    // shown for an unsuccessful HTTP status, so the user just sees the dialog
                    // disappear.
                    Log.d("Error", String.valueOf(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<Renter> call, Throwable t) {
                // Reached on network errors or when the response cannot be converted to a Renter.
                loading.dismiss();
                Log.d("Error! ", t.toString());
                Toasty.error(EditRenterActivity.this, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests the renter by id. The endpoint returns a list, and only its first element is used
     * to fill the form.
     */
    public void getRentersData(String renterId) {

        Log.d("RenterID", renterId);

        // Loading Dialog
        loading = new ProgressDialog(EditRenterActivity.this);
        loading.setCancelable(false);
        loading.setMessage(getString(R.string.please_wait));
        loading.show();

        // Initialize API
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        // Call object
        Call<List<Renter>> call = apiInterface.getRenterById(renterId);

        // Executing Call
        call.enqueue(new Callback<List<Renter>>() {
            @Override
            public void onResponse(Call<List<Renter>> call, Response<List<Renter>> response) {

                if (response.isSuccessful() && response.body() != null) {

                    List<Renter> renterData = response.body();

                    loading.dismiss();

                    // An empty list shows a warning and leaves the form blank. Submitting a blank
                    // form then stops at the name check.
                    if (renterData.isEmpty()) {
                        Toasty.warning(EditRenterActivity.this, R.string.no_product_found, Toast.LENGTH_SHORT).show();
                    } else {

                        // Only index 0 is read, so any extra records returned for the same id are
                        // ignored.
                        String renterName = renterData.get(0).getRenterName();
                        String renterEmail = renterData.get(0).getRenterEmail();
                        String fatherName = renterData.get(0).getFatherName();
                        String motherName = renterData.get(0).getMotherName();
                        String renterPhone = renterData.get(0).getRenterPhone();
                        String renterNid = renterData.get(0).getRenterNid();
                        String renterAddress = renterData.get(0).getRenterAddress();
                        String renterImage = renterData.get(0).getRenterImage();

                        etxtRenterName.setText(renterName);
                        etxtRenterEmail.setText(renterEmail);
                        etxtFatherName.setText(fatherName);
                        etxtMotherName.setText(motherName);
                        etxtRenterPhone.setText(renterPhone);
                        etxtRenterNid.setText(renterNid);
                        etxtRenterAddress.setText(renterAddress);

                        // The stored image name is appended to the base URL. Names shorter than 3
                        // characters count as no image: "" shows the placeholder, while "a.jpg" is
                        // loaded from RENTER_IMAGE_URL + "a.jpg". A null name leaves the view's
                        // layout image in place.
                        String imageUrl = Constant.RENTER_IMAGE_URL + renterImage;
                        if (renterImage != null) {
                            if (renterImage.length() < 3) {
                                imgRenter.setImageResource(R.drawable.image_placeholder);
                            } else {
                                // Glide shows the loading drawable while the image downloads and
                                // falls back to the placeholder if the load fails.
                                Glide.with(EditRenterActivity.this)
                                        .load(imageUrl)
                                        .placeholder(R.drawable.loading)
                                        .error(R.drawable.image_placeholder)
                                        .into(imgRenter);
                            }
                        }
                    }
                } else {
                    // An unsuccessful status only closes the dialog, with no message, and the form
                    // stays empty.
                    loading.dismiss();
                }

            }

            @Override
            public void onFailure(Call<List<Renter>> call, Throwable t) {
                // Closes the dialog and shows a generic error toast. The form stays empty.
                loading.dismiss();
                Toast.makeText(EditRenterActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                Log.d("Error : ", t.toString());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to the previous activity (if there is any)
            return true;
        }

        // Any other menu item is left to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
