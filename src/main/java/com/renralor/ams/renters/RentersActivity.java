/*
 * Builds the renter list screen on BaseListActivity. The constructor gives the title and
 * AddRenterActivity as the add screen, getData maps the search text to getRenter, and
 * createAdapter shows the renters through RenterAdapter.
 */
package com.renralor.ams.renters;

import androidx.recyclerview.widget.RecyclerView;

import com.renralor.ams.R;
import com.renralor.ams.adapter.RenterAdapter;
import com.renralor.ams.model.Renter;
import com.renralor.ams.networking.ApiInterface;
import com.renralor.ams.utils.BaseListActivity;

import java.util.List;

import retrofit2.Call;

/**
 * Lists the renters, with search and pull to refresh; the fab opens AddRenterActivity.
 */
public class RentersActivity extends BaseListActivity<Renter> {

    public RentersActivity() {
        super(R.string.all_renters, AddRenterActivity.class);
    }

    @Override
    protected Call<List<Renter>> getData(ApiInterface apiInterface, String searchText) {
        // This one-argument getRenter serves the searchable list; the pickers elsewhere call the
        // no-argument version.
        return apiInterface.getRenter(searchText);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<Renter> items) {
        return new RenterAdapter(this, items);
    }
}
