/*
 * Shows a list of Invoice records as RecyclerView rows, where tapping a row opens
 * EditInvoiceActivity and the trash icon starts a confirm-then-delete flow. The constructor reads
 * the currency symbol and email from shared preferences once, and email goes with every delete
 * request. onBindViewHolder fills the row text and wires the delete icon. Confirming the dialog
 * calls deleteInvoice, which sends an asynchronous Retrofit request and removes the Invoice from
 * the caller's own list only when the reply's value is "success".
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
import com.renralor.ams.invoice.EditInvoiceActivity;
import com.renralor.ams.model.Invoice;
import com.renralor.ams.networking.ApiClient;
import com.renralor.ams.networking.ApiInterface;
import com.renralor.ams.utils.Utils;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied, so a successful delete removes the item from the caller's
     * list as well; getItemCount reports its current size.
     */
    private List<Invoice> invoiceData;
    private Context context;
    Utils utils;
    SharedPreferences sp;
    /**
     * Both are read once in the constructor and default to "" when the key is missing, so a later
     * change to the stored email is not seen by this adapter.
     */
    String currency, email;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * txtInvoiceRenter is never looked up and stays null.
         */
        TextView txtInvoiceRenter, txtInvoiceNo, txtInvoiceRent, txtInvoiceAdvanced,
                txtInvoiceDeduction, txtInvoiceRenterId, txtInvoiceMonth;
        ImageView imgDelete;

        public MyViewHolder(View view) {
            super(view);
            txtInvoiceNo = view.findViewById(R.id.txt_invoice_number);
            txtInvoiceRenterId = view.findViewById(R.id.txt_renter_id);
            txtInvoiceRent = view.findViewById(R.id.txt_rent);
            txtInvoiceAdvanced = view.findViewById(R.id.txt_advanced);
            txtInvoiceDeduction = view.findViewById(R.id.txt_deduction);
            txtInvoiceMonth = view.findViewById(R.id.txt_rent_month);
            imgDelete = view.findViewById(R.id.img_delete);
            // The whole row is the click target; onClick looks up the item with getAdapterPosition
            // at click time, so it follows any removals made since binding.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each extra copies one field of the tapped Invoice under a fixed key; note that
            // "renter_id" carries getInvoiceRenter.
            Intent i = new Intent(context, EditInvoiceActivity.class);
            i.putExtra("invoice_id", invoiceData.get(getAdapterPosition()).getInvoiceId());
            i.putExtra("invoice_number", invoiceData.get(getAdapterPosition()).getInvoiceNo());
            i.putExtra("renter_name", invoiceData.get(getAdapterPosition()).getRenterName());
            i.putExtra("renter_id", invoiceData.get(getAdapterPosition()).getInvoiceRenter());
            i.putExtra("apartment_no", invoiceData.get(getAdapterPosition()).getInvoiceApartmentNo());
            i.putExtra("rent", invoiceData.get(getAdapterPosition()).getInvoiceRent());
            i.putExtra("advanced", invoiceData.get(getAdapterPosition()).getInvoiceAdvanced());
            i.putExtra("deduction", invoiceData.get(getAdapterPosition()).getInvoiceDeduction());
            i.putExtra("rent_month", invoiceData.get(getAdapterPosition()).getInvoiceMonth());
            context.startActivity(i);
        }
    }

    public InvoiceAdapter(Context context, List<Invoice> invoiceData) {
        this.context = context;
        this.invoiceData = invoiceData;
        utils = new Utils();
        // The preference file name and the keys "currency_symbol" and "email" must match the ones
        // the app writes elsewhere, or both values stay "".
        sp = context.getSharedPreferences("com.renralor.ams", Context.MODE_PRIVATE);
        currency = sp.getString("currency_symbol", "");
        email = sp.getString("email", "");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.invoice_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // These are final so the anonymous delete listener below can capture the values of this
        // bind.
        final String invoiceId = invoiceData.get(position).getInvoiceId();
        final String invoiceNo = invoiceData.get(position).getInvoiceNo();
        final String renterId = invoiceData.get(position).getInvoiceRenter();
        final String invoiceRent = invoiceData.get(position).getInvoiceRent();
        String invoiceAdvanced = invoiceData.get(position).getInvoiceAdvanced();
        String invoiceDeduction = invoiceData.get(position).getInvoiceDeduction();
        String invoiceMonth = invoiceData.get(position).getInvoiceMonth();

        holder.txtInvoiceNo.setText(invoiceNo);
        holder.txtInvoiceRenterId.setText(renterId);
        // Labels are literal text with no currency symbol, so a rent of "500" shows as "Rent:
        // 500".
        holder.txtInvoiceRent.setText("Rent: " + invoiceRent);
        holder.txtInvoiceAdvanced.setText("Advance: " + invoiceAdvanced);
        holder.txtInvoiceDeduction.setText("Deduction of Month: " + invoiceDeduction);
        holder.txtInvoiceMonth.setText(invoiceMonth);

        // A fresh listener is set on every bind and replaces the one on a recycled holder, so the
        // captured invoiceId always belongs to the row now shown.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
                        dialogBuilder.withTitle(context.getString(R.string.delete))
                                .withMessage(context.getString(R.string.want_to_delete_invoice))
                                .withEffect(Effectstype.Slidetop)
                                .withDialogColor("#2979ff")
                                .withButton1Text(context.getString(R.string.yes))
                                .withButton2Text(context.getString(R.string.cancel))
                                .setButton1Click(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The row is removed from the list, and the view refreshed,
                                        // only when the server replies "success".
                                        if (utils.isNetworkAvailable(context)){
                                            // The id comes from bind time, but the Invoice object
                                            // is fetched again by the holder's current position;
                                            // List.remove(Object) in the callback later matches it
                                            // by equals.
                                            deleteInvoice(email, invoiceId, invoiceData.get(holder.getAdapterPosition()));
                                            // The dialog closes as soon as the request is queued;
                                            // the outcome is reported later by toast.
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
        return invoiceData.size();
    }

    private void deleteInvoice(String email, String invoiceId, final Invoice invoice) {
        // A new ApiInterface proxy is created from ApiClient.getApiClient() for each delete.
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        final Call<Invoice> call = apiInterface.deleteInvoice(email, invoiceId);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callback back on the main thread, so the toasts and notifyDataSetChanged below run on
        // the UI thread.
        call.enqueue(new Callback<Invoice>() {
            @Override
            public void onResponse(Call<Invoice> call, Response<Invoice> response) {

                // A non-2xx reply or an empty body shows the error toast.
                if (response.isSuccessful() && response.body() != null) {

                    String value = response.body().getValue();
                    // The server's value field selects the outcome: "success" deletes, "failure"
                    // shows the error string, and any other value shows the no-network message.
                    if (value.equals("success")) {
                        Toast.makeText(context, "Invoice Deleted", Toast.LENGTH_SHORT).show();
                        // Takes the row out and refreshes the whole list.
                        invoiceData.remove(invoice);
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
            public void onFailure(Call<Invoice> call, Throwable t) {
                // Reached on transport failures such as no connection or an unparsable body; the
                // throwable's text is shown as is.
                Toast.makeText(context, "Error! " + t.toString(), Toast.LENGTH_SHORT).show();

            }
        });

    }

}
