/*
 * Binds a list of Activitylog entries into log_item rows with four text fields each. Rows can't be
 * edited or deleted here: the click handler is empty and nothing changes the list.
 */
package com.renralor.ams.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renralor.ams.R;
import com.renralor.ams.model.Activitylog;
import com.renralor.ams.utils.Utils;

import java.util.List;

public class LogAdapter extends RecyclerView.Adapter<LogAdapter.MyViewHolder> {

    /**
     * Held by reference; this adapter never modifies it, so any change must come from the caller.
     */
    private List<Activitylog> logData;
    private Context context;
    Utils utils;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * txtUserName receives the user id and txtUsName the user name, as bound below.
         */
        TextView txtUserName, txtUsName, txtActivityTime, txtUserDescription;
        ImageView imgDelete;


        public MyViewHolder(View view) {
            super(view);
            txtUserName = view.findViewById(R.id.txt_user_name);
            txtUsName = view.findViewById(R.id.txt_us_name);
            txtActivityTime = view.findViewById(R.id.txt_date_time);
            txtUserDescription = view.findViewById(R.id.txt_user_des);
            // The click listener is registered, but onClick has an empty body, so taps do nothing.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    public LogAdapter(Context context, List<Activitylog> logData) {
        this.context = context;
        this.logData = logData;
        utils = new Utils();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.log_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        String u_id = logData.get(position).getUserId();
        String u_name = logData.get(position).getUserName();
        String a_time = logData.get(position).getActivityTime();
        String u_description = logData.get(position).getUserDescription();

        // Each row shows the entry's strings as stored, with no formatting of the activity time.
        holder.txtUserName.setText(u_id);
        holder.txtUsName.setText(u_name);
        holder.txtActivityTime.setText(a_time);
        holder.txtUserDescription.setText(u_description);

    }

    @Override
    public int getItemCount() {
        return logData.size();
    }

}
