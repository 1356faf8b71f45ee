/*
 * Shows a list of security guards in a RecyclerView and lets the user delete or edit each one. The
 * constructor keeps the caller's list by reference and reads the saved email once from
 * SharedPreferences. Each bound row shows name, phone, NID and address, and wires its delete icon
 * to a confirm dialog. Confirming, with a network present, sends an asynchronous delete request
 * with the saved email and the guard id, and only a success reply removes the guard from the
 * shared list and redraws the rows. Tapping a row instead opens the guard edit screen with the
 * guard's fields as extras.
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
import com.renralor.ams.guards.EditGuardActivity;
import com.renralor.ams.model.Guard;
import com.renralor.ams.networking.ApiClient;
import com.renralor.ams.networking.ApiInterface;
import com.renralor.ams.utils.Utils;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.renralor.ams.Constant.FAILURE;
import static com.renralor.ams.Constant.GUARD_ADDRESS;
import static com.renralor.ams.Constant.GUARD_ID;
import static com.renralor.ams.Constant.GUARD_NAME;
import static com.renralor.ams.Constant.GUARD_NID;
import static com.renralor.ams.Constant.GUARD_PHONE;
import static com.renralor.ams.Constant.SHARED_PREF_NAME;
import static com.renralor.ams.Constant.SP_CURRENCY_SYMBOL;
import static com.renralor.ams.Constant.SP_EMAIL;
import static com.renralor.ams.Constant.SUCCESS;

public class GuardAdapter extends RecyclerView.Adapter<GuardAdapter.MyViewHolder> {
    private Context context;
    /**
     * The caller's list itself, not a copy; removing a guard here also changes it for the caller,
     * and getItemCount follows its size.
     */
    private List<Guard> guardData;
    /**
     * Both are read once in the constructor, so a value saved later is not seen; missing keys give
     * empty strings, and only email is passed on, to the delete request.
     */
    String email, currency;
    SharedPreferences sp;
    Utils utils;

    public GuardAdapter(Context context, List<Guard> guardData) {
        this.context = context;
        this.guardData = guardData;
        utils = new Utils();
        sp = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        currency = sp.getString(SP_CURRENCY_SYMBOL, "");
        email = sp.getString(SP_EMAIL, "");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates each row without attaching it, since the RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.guard_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The id is captured now, at bind time, for the delete request, while the Guard object to
        // remove is looked up by position only when the user confirms.
        final String guardId = guardData.get(position).getGuardId();
        final String guardName = guardData.get(position).getGuardName();
        final String guardPhone = guardData.get(position).getGuardPhone();
        final String guardNid = guardData.get(position).getGuardNid();
        final String guardAddress = guardData.get(position).getGuardAddress();

        holder.txtGuardName.setText(guardName);
        // Phone and NID get fixed English prefixes, so a NID of 123 shows as Nid: 123, while name
        // and address are shown as stored.
        holder.txtGuardPhone.setText("Phone: " + guardPhone);
        holder.txtGuardNid.setText("Nid: " + guardNid);
        holder.txtGuardAddress.setText(guardAddress);

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is set up on each tap, with title and text from string resources;
                // button 1 confirms and button 2 only closes it.
                final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
                dialogBuilder.withTitle(context.getString(R.string.delete))
                        .withMessage(context.getString(R.string.want_to_delete_guard))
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
                                    deleteGuard(email, guardId, guardData.get(holder.getAdapterPosition()));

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
        return guardData.size();
    }

    /**
     * Sends the delete call through Retrofit's enqueue, so it runs off the calling thread; the
     * callbacks report the outcome with toasts.
     */
    private void deleteGuard(String email, String guardId, final Guard guard) {

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        Call<Guard> call = apiInterface.deleteGuard(email, guardId);

        call.enqueue(new Callback<Guard>() {
            @Override
            public void onResponse(Call<Guard> call, Response<Guard> response) {
                // An unsuccessful HTTP status or an empty body shows the error toast.
                if (response.isSuccessful() && response.body() != null) {

                    // The reply's value word picks the branch: SUCCESS removes the row, FAILURE
                    // shows the error text, and any other word shows the no-network text.
                    String value = response.body().getValue();

                    if (value.equals(SUCCESS)) {
                        Toast.makeText(context, R.string.guard_deleted, Toast.LENGTH_SHORT).show();
                        // List.remove(Object) drops the first element equal to the Guard passed
                        // in, so the right item goes even if positions shifted after the dialog
                        // opened; notifyDataSetChanged then rebinds every visible row.
                        guardData.remove(guard);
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
            public void onFailure(Call<Guard> call, Throwable t) {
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

        TextView txtGuardName, txtGuardPhone, txtGuardNid, txtGuardAddress;
        ImageView productImage, imgDelete;

        public MyViewHolder(View itemView) {

            super(itemView);

            txtGuardName = itemView.findViewById(R.id.txt_guard_name);
            txtGuardPhone = itemView.findViewById(R.id.txt_guard_phone);
            txtGuardNid = itemView.findViewById(R.id.txt_guard_nid);
            txtGuardAddress = itemView.findViewById(R.id.txt_guard_address);
            imgDelete = itemView.findViewById(R.id.img_delete);
            productImage = itemView.findViewById(R.id.product_image);

            itemView.setOnClickListener(this);

        }

        /**
         * Reads the row's current position at tap time and passes its id, name, phone, NID and
         * address under the GUARD_ keys, so the edit screen finds them only under those keys.
         */
        @Override
        public void onClick(View v) {
            Intent i = new Intent(context, EditGuardActivity.class);
            i.putExtra(GUARD_ID, guardData.get(getAdapterPosition()).getGuardId());
            i.putExtra(GUARD_NAME, guardData.get(getAdapterPosition()).getGuardName());
            i.putExtra(GUARD_PHONE, guardData.get(getAdapterPosition()).getGuardPhone());
            i.putExtra(GUARD_NID, guardData.get(getAdapterPosition()).getGuardNid());
            i.putExtra(GUARD_ADDRESS, guardData.get(getAdapterPosition()).getGuardAddress());
            context.startActivity(i);
        }
    }

}
