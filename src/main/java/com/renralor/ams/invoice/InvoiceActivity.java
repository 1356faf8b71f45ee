/*
 * Builds the invoice list screen on BaseListActivity, with a different add path. Instead of
 * opening the add screen directly, onAdd first fetches the renters and lets the user pick one,
 * then opens addScreen with that renter's id. getData and createAdapter serve the listing through
 * getInvoice and InvoiceAdapter.
 */
package com.renralor.ams.invoice;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.renralor.ams.R;
import com.renralor.ams.adapter.InvoiceAdapter;
import com.renralor.ams.model.Invoice;
import com.renralor.ams.model.Renter;
import com.renralor.ams.networking.ApiClient;
import com.renralor.ams.networking.ApiInterface;
import com.renralor.ams.utils.BaseListActivity;

import java.util.List;

import retrofit2.Call;

/**
 * Lists the invoices, with search and pull to refresh; the fab asks for the renter and opens
 * AddInvoiceDetailsActivity with that renter's id as "ID".
 */
public class InvoiceActivity extends BaseListActivity<Invoice> {

    public InvoiceActivity() {
        super(R.string.all_invoices, AddInvoiceDetailsActivity.class);
    }

    @Override
    protected Call<List<Invoice>> getData(ApiInterface apiInterface, String searchText) {
        return apiInterface.getInvoice(searchText);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<Invoice> items) {
        return new InvoiceAdapter(this, items);
    }

    @Override
    protected void onAdd() {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // pick shows nothing on an error status or an empty body, and shows a toast on network
        // failure. Either way, the add screen opens only after a renter is chosen.
        pick(getString(R.string.select_renter), apiInterface.getRenter(), Renter::getRenterName, renter -> {
            Intent intent = new Intent(this, addScreen);
            // The key is the literal "ID", which the receiving screen must read under the same
            // name.
            intent.putExtra("ID", renter.getRenterId());
            startActivity(intent);
        });
    }
}
