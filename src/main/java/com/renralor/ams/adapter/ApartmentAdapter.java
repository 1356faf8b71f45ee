/*
 * Shows a list of apartments in a RecyclerView and lets the user delete or edit each one. The
 * constructor keeps the caller's list by reference and reads the saved email and currency symbol
 * once from SharedPreferences. Each bound row shows number, description and rent, and wires its
 * delete icon to a confirm dialog. Confirming, with a network present, sends an asynchronous
 * delete request with the saved email and the apartment id, and only a success reply removes the
 * apartment from the shared list and redraws the rows. Tapping a row instead opens the edit screen
 * with the apartment's fields as extras.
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
import com.renralor.ams.apartments.EditApartmentActivity;
import com.renralor.ams.model.Apartment;
import com.renralor.ams.networking.ApiClient;
import com.renralor.ams.networking.ApiInterface;
import com.renralor.ams.utils.Utils;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.renralor.ams.Constant.APARTMENT_DESCRIPTION;
import static com.renralor.ams.Constant.APARTMENT_ID;
import static com.renralor.ams.Constant.APARTMENT_NO;
import static com.renralor.ams.Constant.APARTMENT_RENT;
import static com.renralor.ams.Constant.FAILURE;
import static com.renralor.ams.Constant.SHARED_PREF_NAME;
import static com.renralor.ams.Constant.SP_CURRENCY_SYMBOL;
import static com.renralor.ams.Constant.SP_EMAIL;
import static com.renralor.ams.Constant.SUCCESS;

public class ApartmentAdapter extends RecyclerView.Adapter<ApartmentAdapter.MyViewHolder> {
    private Context context;
    /**
     * The caller's list itself, not a copy; removing an apartment here also changes it for the
     * caller, and getItemCount follows its size.
     */
    private List<Apartment> apartmentData;
    /**
     * Read once in the constructor, so a currency symbol or email saved later is not seen by this
     * adapter; missing keys give empty strings.
     */
    String email, currency;
    SharedPreferences sp;
    Utils utils;

    public ApartmentAdapter(Context context, List<Apartment> apartmentData) {
        this.context = context;
        this.apartmentData = apartmentData;
        utils = new Utils();
        sp = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        currency = sp.getString(SP_CURRENCY_SYMBOL, "");
        email = sp.getString(SP_EMAIL, "");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates each row without attaching it, since the RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.apartment_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The id is captured now, at bind time, for the delete request, while the Apartment object
        // to remove is looked up by position only when the user confirms.
        final String apartmentId = apartmentData.get(position).getApartmentId();
        final String apartmentNo = apartmentData.get(position).getApartmentNo();
        final String apartmentDescription = apartmentData.get(position).getApartmentDescription();
        final String apartmentRent = apartmentData.get(position).getApartmentRent();

        holder.txtApartmentNo.setText(apartmentNo);
        holder.txtApartmentDescription.setText(apartmentDescription);
        // With currency $ and rent 500 the row reads the localized rent label followed by :$500;
        // the symbol sits directly before the amount with no space.
        holder.txtApartmentRent.setText(context.getString(R.string.rent) + " :" + currency + apartmentRent);

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is set up on each tap, with title and text from string resources;
                // button 1 confirms and button 2 only closes it.
                final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
                dialogBuilder.withTitle(context.getString(R.string.delete))
                        .withMessage(context.getString(R.string.want_to_delete_apartment))
                        .withEffect(Effectstype.Slidetop)
                        .withDialogColor("#2979ff")
                        .withButton1Text(context.getString(R.string.yes))
                        .withButton2Text(context.getString(R.string.cancel))
                        .setButton1Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (utils.isNetworkAvailable(context)) {
                                    // The request only enqueues and returns; the row is taken out
                                    // of the list, and the RecyclerView told, only when the reply
                                    // is "success".
                                    deleteApartment(email, apartmentId, apartmentData.get(holder.getAdapterPosition()));

                                    dialogBuilder.dismiss();
                                } else {
                                    // Without a network the dialog closes and no request is sent.
                                    dialogBuilder.dismiss();
                                    Toasty.error(context, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setButton2Click(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogBuilder.dismiss();
                            }
                        })
                        .show();

            }
        });

    }

    @Override
    public int getItemCount() {
        return apartmentData.size();
    }

    /**
     * Sends the delete call through Retrofit's enqueue, so it runs off the calling thread; the
     * callbacks report the outcome with toasts.
     */
    private void deleteApartment(String email, String apartmentId, final Apartment apartment) {

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        Call<Apartment> call = apiInterface.deleteApartment(email, apartmentId);

        call.enqueue(new Callback<Apartment>() {
            @Override
            public void onResponse(Call<Apartment> call, Response<Apartment> response) {
                // An unsuccessful HTTP status or an empty body shows the error toast.
                if (response.isSuccessful() && response.body() != null) {

                    // The reply's value word picks the branch: SUCCESS removes the row, FAILURE
                    // shows the error text, and any other word shows the no-network text.
                    String value = response.body().getValue();

                    if (value.equals(SUCCESS)) {
                        Toast.makeText(context, "Apartment Deleted", Toast.LENGTH_SHORT).show();
                        // List.remove(Object) drops the first element equal to the Apartment
                        // passed in, so the right item goes even if positions shifted after the
                        // dialog opened; notifyDataSetChanged then rebinds every visible row.
                        apartmentData.remove(apartment);
                        notifyDataSetChanged();
                    } else if (value.equals(FAILURE)) {
                        Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Apartment> call, Throwable t) {
                // A transport failure, such as no connection or an unreadable reply, shows the
                // exception text after Error!.
                Toast.makeText(context, "Error! " + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds one row's views; the whole row is the click target that opens the edit screen.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtApartmentNo, txtApartmentDescription, txtApartmentRent;
        ImageView productImage, imgDelete;

        public MyViewHolder(View itemView) {

            super(itemView);

            txtApartmentNo = itemView.findViewById(R.id.txt_apartment_no);
            txtApartmentDescription = itemView.findViewById(R.id.txt_apartment_des);
            txtApartmentRent = itemView.findViewById(R.id.txt_apartment_rent);
            imgDelete = itemView.findViewById(R.id.img_delete);
            productImage = itemView.findViewById(R.id.product_image);

            itemView.setOnClickListener(this);

        }

        /**
         * Reads the row's current position at tap time and passes its id, number, description and
         * rent under the Constant keys, so the edit screen finds them only under those keys.
         */
        @Override
        public void onClick(View v) {
            Intent i = new Intent(context, EditApartmentActivity.class);
            i.putExtra(APARTMENT_ID, apartmentData.get(getAdapterPosition()).getApartmentId());
            i.putExtra(APARTMENT_NO, apartmentData.get(getAdapterPosition()).getApartmentNo());
            i.putExtra(APARTMENT_DESCRIPTION, apartmentData.get(getAdapterPosition()).getApartmentDescription());
            i.putExtra(APARTMENT_RENT, apartmentData.get(getAdapterPosition()).getApartmentRent());
            context.startActivity(i);
        }
    }

}
