/*
 * Shows rent-management records as RecyclerView rows, where tapping a row opens
 * EditManagementActivity and the trash icon starts a confirm-then-delete flow. The constructor
 * reads the currency symbol and email from shared preferences once; currency prefixes the amounts
 * on each row and email goes with every delete request. Confirming calls deleteRms, which sends an
 * asynchronous Retrofit request and removes the record from the caller's list only when the
 * reply's value is "success".
 */
package com.renralor.ams.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.renralor.ams.R;
import com.renralor.ams.management.EditManagementActivity;
import com.renralor.ams.model.Management;
import com.renralor.ams.networking.ApiClient;
import com.renralor.ams.networking.ApiInterface;
import com.renralor.ams.utils.Utils;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagementAdapter extends RecyclerView.Adapter<ManagementAdapter.MyViewHolder> {

    /**
     * Held by reference, so the removal after a successful delete also changes the list the caller
     * passed in.
     */
    private List<Management> managementData;
    private Context context;
    Utils utils;
    SharedPreferences sp;
    String currency, email;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView txtRenterName, txtSearchName, txtRentAmount, txtAdvancedRent;
        ImageView imgDelete, productImage;


        public MyViewHolder(View view) {
            super(view);
            txtRenterName = view.findViewById(R.id.txt_renter_name);
            txtSearchName = view.findViewById(R.id.txt_search_name);
            txtRentAmount = view.findViewById(R.id.txt_rent_amount);
            txtAdvancedRent = view.findViewById(R.id.txt_advanced_rent);
            imgDelete = view.findViewById(R.id.img_delete);
            productImage = view.findViewById(R.id.product_image);
            // The row's onClick reads getAdapterPosition at tap time, so the opened record matches
            // the current row even after removals.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each extra copies one Management field under a fixed key; "rent" carries
            // getRentAmount and "advanced" carries getAdvancedRent.
            Intent i = new Intent(context, EditManagementActivity.class);
            i.putExtra("rm_id", managementData.get(getAdapterPosition()).getRmId());
            i.putExtra("renter_id", managementData.get(getAdapterPosition()).getRenterId());
            i.putExtra("apartment_no", managementData.get(getAdapterPosition()).getApartmentNo());
            i.putExtra("rent", managementData.get(getAdapterPosition()).getRentAmount());
            i.putExtra("rent_duration", managementData.get(getAdapterPosition()).getRentDuration());
            i.putExtra("rent_start_date", managementData.get(getAdapterPosition()).getRentStartDate());
            i.putExtra("advanced", managementData.get(getAdapterPosition()).getAdvancedRent());
            i.putExtra("deduction", managementData.get(getAdapterPosition()).getDeductionRent());
            context.startActivity(i);
        }
    }

    public ManagementAdapter(Context context, List<Management> managementData) {
        this.context = context;
        this.managementData = managementData;
        utils = new Utils();
        // Missing keys fall back to "", so with no stored symbol the amounts show without a
        // prefix.
        sp = context.getSharedPreferences("com.renralor.ams", Context.MODE_PRIVATE);
        currency = sp.getString("currency_symbol", "");
        email = sp.getString("email", "");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rms_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // rmId is final because the delete listener below captures it; renterId is final but only
        // used for binding.
        final String rmId = managementData.get(position).getRmId();
        final String renterId = managementData.get(position).getRenterId();
        String renterName = managementData.get(position).getRenterName();
        String rentAmount = managementData.get(position).getRentAmount();
        String advancedRent = managementData.get(position).getAdvancedRent();

        // txtRenterName actually receives the renter id, and txtSearchName receives the renter
        // name.
        holder.txtRenterName.setText(renterId);
        holder.txtSearchName.setText(renterName);
        // The symbol is put directly before the amount, so currency "$" and amount "500" end the
        // text with ": $500".
        holder.txtRentAmount.setText(context.getString(R.string.rent) + ": " + currency + rentAmount);
        // With currency "$" and advance "200" this shows "Advanced: $200".
        holder.txtAdvancedRent.setText("Advanced: " + currency + advancedRent);

        // Set again on every bind so a recycled holder's listener captures the rmId of the row it
        // now shows.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
                        dialogBuilder.withTitle(context.getString(R.string.delete))
                                .withMessage(context.getString(R.string.want_to_delete_rms))
                                .withEffect(Effectstype.Slidetop)
                                .withDialogColor("#2979ff")
                                .withButton1Text(context.getString(R.string.yes))
                                .withButton2Text(context.getString(R.string.cancel))
                                .setButton1Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The record is dropped from the list only when the server
                                        // confirms.
                                        if (utils.isNetworkAvailable(context)){
                                            // The id comes from bind time, but the Management
                                            // object is looked up by the holder's current position
                                            // and later removed by List.remove(Object), which
                                            // matches by equals.
                                            deleteRms(email, rmId, managementData.get(holder.getAdapterPosition()));
                                            // The dialog closes right after the request is queued;
                                            // the result arrives later as a toast.
                                            dialogBuilder.dismiss();
                                        } else {
                                            dialogBuilder.dismiss();
                                            Toasty.error(context, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                })
                                .setButton2Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialogBuilder.dismiss();
                                    }
                                })
                                .show();
                    }
        });
    }

    @Override
    public int getItemCount() {
        return managementData.size();
    }

    private void deleteRms(String email, String rmId, final Management management) {
        // A new ApiInterface proxy is built from ApiClient.getApiClient() for each delete.
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        final Call<Management> call = apiInterface.deleteRms(email, rmId);
        // The callback comes back on the Android main thread, which is what the toasts and
        // notifyDataSetChanged need.
        call.enqueue(new Callback<Management>() {
            @Override
            public void onResponse(Call<Management> call, Response<Management> response) {

                // Unsuccessful HTTP status or null body shows the error toast.
                if (response.isSuccessful() && response.body() != null) {

                    String value = response.body().getValue();
                    // Only "success" removes the record; "failure" shows the error string, and any
                    // other value shows the no-network message.
                    if (value.equals("success")) {
                        Toast.makeText(context, "Deleted Rent Management", Toast.LENGTH_SHORT).show();
                        managementData.remove(management);
                        // Refreshes the whole list instead of a single position, since the removed
                        // index is not tracked.
                        notifyDataSetChanged();

                    } else if (value.equals("failure")) {
                        Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Management> call, Throwable t) {
                // Transport errors or an unparsable body end here, and the throwable's text is
                // shown as is.
                Toast.makeText(context, "Error! " + t.toString(), Toast.LENGTH_SHORT).show();

            }
        });

    }

}
