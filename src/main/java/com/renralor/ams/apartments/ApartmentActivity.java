/*
 * Builds the apartment list screen on BaseListActivity. The constructor supplies the title and the
 * add screen, getData turns the search text into the getApartment call, and createAdapter wraps
 * the fetched apartments in ApartmentAdapter.
 */
package com.renralor.ams.apartments;

import androidx.recyclerview.widget.RecyclerView;

import com.renralor.ams.R;
import com.renralor.ams.adapter.ApartmentAdapter;
import com.renralor.ams.model.Apartment;
import com.renralor.ams.networking.ApiInterface;
import com.renralor.ams.utils.BaseListActivity;

import java.util.List;

import retrofit2.Call;

/**
 * Lists the apartments, with search and pull to refresh; the fab opens AddApartmentActivity.
 */
public class ApartmentActivity extends BaseListActivity<Apartment> {

    public ApartmentActivity() {
        super(R.string.all_apartments, AddApartmentActivity.class);
    }

    @Override
    protected Call<List<Apartment>> getData(ApiInterface apiInterface, String searchText) {
        // The search text goes to the server unchanged. The pickers elsewhere use the no-argument
        // getApartment.
        return apiInterface.getApartment(searchText);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<Apartment> items) {
        return new ApartmentAdapter(this, items);
    }
}
