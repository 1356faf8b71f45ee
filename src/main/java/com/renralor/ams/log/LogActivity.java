package com.renralor.ams.log;

import androidx.recyclerview.widget.RecyclerView;

import com.renralor.ams.R;
import com.renralor.ams.adapter.LogAdapter;
import com.renralor.ams.model.Activitylog;
import com.renralor.ams.networking.ApiInterface;
import com.renralor.ams.utils.BaseListActivity;

import java.util.List;

import retrofit2.Call;

/**
 * Lists the activity log that the server writes for every change, with search and pull to
 * refresh; entries are only read here, so there is no fab.
 */
public class LogActivity extends BaseListActivity<Activitylog> {

    /**
     * No add screen is given, because log entries come from the server and are never entered here.
     */
    public LogActivity() {
        super(R.string.activity_log, null);
    }

    @Override
    protected Call<List<Activitylog>> getData(ApiInterface apiInterface, String searchText) {
        return apiInterface.getLog(searchText);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<Activitylog> items) {
        return new LogAdapter(this, items);
    }
}
