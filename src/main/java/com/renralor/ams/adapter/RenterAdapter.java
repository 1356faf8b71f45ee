/*
 * Binds renters into renter_item rows showing name, phone and email, and makes each row tappable.
 * Each holder registers itself as its row's click listener. On a tap, it reads the renter at its
 * current adapter position and passes that renter's id to EditRenterActivity, using the context
 * given to the constructor.
 */
package com.renralor.ams.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renralor.ams.R;
import com.renralor.ams.model.Renter;
import com.renralor.ams.renters.EditRenterActivity;

import java.util.List;

import static com.renralor.ams.Constant.RENTER_ID;

/**
 * Lists renters by name, phone and email; a row tap opens the edit screen for that renter.
 */
public class RenterAdapter extends RecyclerView.Adapter<RenterAdapter.MyViewHolder> {
    private Context context;
    /**
     * The adapter keeps the list object it was given, not a copy. getItemCount, every bind and
     * every click all read this same list.
     */
    private List<Renter> renterData;

    public RenterAdapter(Context context, List<Renter> renterData) {
        this.context = context;
        this.renterData = renterData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.renter_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.txtRenterName.setText(renterData.get(position).getRenterName());
        holder.txtRenterPhone.setText(renterData.get(position).getRenterPhone());
        holder.txtRenterEmail.setText(renterData.get(position).getRenterEmail());
    }

    @Override
    public int getItemCount() {
        return renterData.size();
    }

    /**
     * The holder is an inner class rather than static, so it reaches the adapter's context and
     * renterData directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtRenterName, txtRenterPhone, txtRenterEmail;

        public MyViewHolder(View itemView) {

            super(itemView);

            txtRenterName = itemView.findViewById(R.id.txt_renter_name);
            txtRenterPhone = itemView.findViewById(R.id.txt_renter_phone);
            txtRenterEmail = itemView.findViewById(R.id.txt_renter_email);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // EditRenterActivity loads the renter itself from this id.
            Intent i = new Intent(context, EditRenterActivity.class);
            // The position is read at tap time rather than stored at bind time, so a recycled
            // holder looks up the renter it is showing now.
            i.putExtra(RENTER_ID, renterData.get(getAdapterPosition()).getRenterId());
            context.startActivity(i);
        }
    }

}
