/*
 * Shows the dashboard after sign-in and wires each of six views to the list screen it opens. open
 * binds one view id to one activity class, so a new entry needs one more open call with a view
 * from activity_main.
 */
package com.renralor.ams;

import android.content.Intent;
import android.os.Bundle;

import com.renralor.ams.apartments.ApartmentActivity;
import com.renralor.ams.guards.GuardActivity;
import com.renralor.ams.invoice.InvoiceActivity;
import com.renralor.ams.log.LogActivity;
import com.renralor.ams.management.ManagementActivity;
import com.renralor.ams.renters.RentersActivity;
import com.renralor.ams.utils.BaseActivity;

/**
 * The dashboard shown after sign-in: one entry for each list screen.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setTitle(R.string.dashboard);

        open(R.id.txt_renters, RentersActivity.class);
        open(R.id.txt_apartments, ApartmentActivity.class);
        open(R.id.txt_guards, GuardActivity.class);
        open(R.id.txt_rent_management, ManagementActivity.class);
        open(R.id.txt_invoices, InvoiceActivity.class);
        open(R.id.txt_activity_log, LogActivity.class);
    }

    private void open(int entry, final Class<?> screen) {
        // Each tap builds a fresh Intent with no extras. Inside the lambda, this is the activity,
        // which serves as the Intent's context.
        findViewById(entry).setOnClickListener(v -> startActivity(new Intent(this, screen)));
    }
}
