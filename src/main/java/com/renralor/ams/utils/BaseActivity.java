package com.renralor.ams.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.renralor.ams.Constant;
import com.renralor.ams.R;

import es.dmoral.toasty.Toasty;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screens' base: an AppCompatActivity, whose theme gives the action bar they set up, with the
 * steps that the add, edit and list screens share.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Holds the wait dialog from the latest sendChange. Its callbacks dismiss it.
     */
    private ProgressDialog loading;

    /**
     * Shows the up arrow and the title, as every screen does.
     */
    protected void setUpActionBar(int title) {
        // Pressing the up arrow reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    /**
     * The signed-in account's email, sent with every change; empty when nobody has signed in.
     */
    protected String getEmail() {
        // Returns "" instead of null, so callers can send it without a null check. An empty email
        // is sent as it is.
        return getSharedPreferences(Constant.SHARED_PREF_NAME, MODE_PRIVATE).getString(Constant.SP_EMAIL, "");
    }

    /**
     * Asks with the NiftyDialogBuilder dialog, as EditGuardActivity does, and runs onYes on Yes.
     */
    protected void confirm(int message, Runnable onYes) {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
        dialogBuilder
                .withTitle(getString(R.string.update))
                .withMessage(message)
                .withEffect(Effectstype.Slidetop)
                .withDialogColor("#2979ff")
                .withButton1Text(getString(R.string.yes))
                .withButton2Text(getString(R.string.cancel))
                .setButton1Click(v -> {
                    // onYes runs before this dialog is dismissed. A wait dialog or a field error
                    // that onYes sets up therefore begins while this dialog is still showing.
                    onYes.run();
                    dialogBuilder.dismiss();
                })
                .setButton2Click(v -> dialogBuilder.dismiss())
                .show();
    }

    /**
     * Fetches a list and offers it as an AlertDialog item list, the way AddInvoiceDetailsActivity
     * offers the months; the item picked is handed to onPick.
     */
    protected <T> void pick(final String title, Call<List<T>> call, final Function<T, String> label, final Consumer<T> onPick) {
        // Nothing is shown while the list loads. An unsuccessful reply or a null body opens no
        // dialog and shows no message. Only a network failure is reported. An empty list still
        // opens the dialog, with no items.
        call.enqueue(new Callback<List<T>>() {
            @Override
            public void onResponse(Call<List<T>> call, Response<List<T>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    final List<T> items = response.body();
                    // Labels are built in list order, so the picked position indexes items
                    // directly.
                    String[] labels = new String[items.size()];
                    for (int i = 0; i < labels.length; i++) {
                        labels[i] = label.apply(items.get(i));
                    }
                    new AlertDialog.Builder(BaseActivity.this)
                            .setTitle(title)
                            .setItems(labels, (dialog, position) -> onPick.accept(items.get(position)))
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<List<T>> call, Throwable t) {
                Toasty.error(BaseActivity.this, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends a change behind a wait dialog, as AddGuardActivity does: "success" shows successText
     * and goes back to the list screen with CLEAR_TOP, "failure" shows failed and closes this
     * screen, any other value shows failed and keeps the form.
     */
    protected <T> void sendChange(Call<T> call, final Function<T, String> value, final String successText, final Class<?> listScreen) {
        // It cannot be cancelled, so Back cannot close it while the call is out. Both callbacks
        // dismiss it first.
        loading = new ProgressDialog(this);
        loading.setCancelable(false);
        loading.setMessage(getString(R.string.please_wait));
        loading.show();

        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                loading.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    String result = value.apply(response.body());
                    if (Constant.SUCCESS.equals(result)) {
                        Toasty.success(BaseActivity.this, successText, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(BaseActivity.this, listScreen);
                        // CLEAR_TOP without SINGLE_TOP removes the screens above an existing list
                        // screen and starts that list screen anew, instead of stacking a second
                        // copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else if (Constant.FAILURE.equals(result)) {
                        Toasty.error(BaseActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toasty.error(BaseActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d("Error", "Error");
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                loading.dismiss();
                Log.d("Error! ", t.toString());
                Toasty.error(BaseActivity.this, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen instead of going to a declared parent, so it acts like
        // Back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
