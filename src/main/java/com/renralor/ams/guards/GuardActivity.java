/*
 * Builds the guard list screen on BaseListActivity. The constructor gives the title and
 * AddGuardActivity as the add screen, getData maps the search text to getGuard, and createAdapter
 * shows the guards through GuardAdapter.
 */
package com.renralor.ams.guards;

import androidx.recyclerview.widget.RecyclerView;

import com.renralor.ams.R;
import com.renralor.ams.adapter.GuardAdapter;
import com.renralor.ams.model.Guard;
import com.renralor.ams.networking.ApiInterface;
import com.renralor.ams.utils.BaseListActivity;

import java.util.List;

import retrofit2.Call;

/**
 * Lists the guards, with search and pull to refresh; the fab opens AddGuardActivity.
 */
public class GuardActivity extends BaseListActivity<Guard> {

    public GuardActivity() {
        super(R.string.all_guards, AddGuardActivity.class);
    }

    @Override
    protected Call<List<Guard>> getData(ApiInterface apiInterface, String searchText) {
        // The search text goes to the server unchanged.
        return apiInterface.getGuard(searchText);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<Guard> items) {
        return new GuardAdapter(this, items);
    }
}
