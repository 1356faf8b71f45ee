/*
 * Lists Management records fetched from the server, with a search box, pull-to-refresh, a
 * not-found image and a button that opens AddRmsActivity. onCreate stores the views in fields and
 * wires the listeners. Every load, whether initial, refresh or search, goes through getRmsData,
 * whose Retrofit callbacks later use those same fields to switch between the shimmer placeholder,
 * the list and the image. Requests are asynchronous, so the screen changes only when a callback
 * runs.
 */
package com.renralor.ams.management;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renralor.ams.R;
import com.renralor.ams.adapter.ManagementAdapter;
import com.renralor.ams.model.Management;
import com.renralor.ams.networking.ApiClient;
import com.renralor.ams.networking.ApiInterface;
import com.renralor.ams.utils.BaseActivity;
import com.renralor.ams.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagementActivity extends BaseActivity {

    private RecyclerView recyclerView;
    ImageView imgNoProduct;
    FloatingActionButton fabAdd;
    EditText etxtSearch;
    private ShimmerFrameLayout mShimmerViewContainer;
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management);
        fabAdd = findViewById(R.id.fab_add);
        etxtSearch = findViewById(R.id.etxt_search);
        // The activity's theme must provide an action bar, because getSupportActionBar() is
        // dereferenced here without a null check.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.all_rent_management);

        recyclerView = findViewById(R.id.product_recyclerview);
        imgNoProduct = findViewById(R.id.image_no_product);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        final Utils utils = new Utils();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // A pull always reloads the full list with an empty search, whatever is typed in
        // etxtSearch. setRefreshing(false) runs right after the request is queued, so the spinner
        // disappears before the response arrives.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (utils.isNetworkAvailable(ManagementActivity.this)) {
                getRmsData("");
            } else {
                Toast.makeText(ManagementActivity.this, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
            }
            mSwipeRefreshLayout.setRefreshing(false);
        });
        // When the device is offline at start, the swipe layout is hidden along with the list, so
        // the pull gesture is not available on this screen as a way to retry.
        if (utils.isNetworkAvailable(ManagementActivity.this)) {
            getRmsData("");
        } else {
            recyclerView.setVisibility(View.GONE);
            imgNoProduct.setVisibility(View.VISIBLE);
            imgNoProduct.setImageResource(R.drawable.not_found);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mShimmerViewContainer.stopShimmer();
            mShimmerViewContainer.setVisibility(View.GONE);
            Toast.makeText(ManagementActivity.this, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
        }
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(ManagementActivity.this, AddRmsActivity.class);
                startActivity(intent);
            }
        });

        // Every keystroke queues a separate request, and each response that arrives replaces what
        // is shown, so the screen ends up with whichever response lands last.
        etxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("data", s.toString());

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter only once more than one character is typed, otherwise show everything
                if (s.length() > 1) {
                    getRmsData(s.toString());
                } else {
                    getRmsData("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("data", s.toString());
            }
        });

    }

    /**
     * Asks the server through ApiInterface.getRms for records matching searchText; the callers in
     * this class pass an empty string for the full list. A new service is created from
     * ApiClient.getApiClient() on every call.
     */
    public void getRmsData(String searchText) {
        final ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Management>> call = apiInterface.getRms(searchText);
        call.enqueue(new Callback<List<Management>>() {
            // Retrofit on Android delivers this callback on the main thread, so the views can be
            // changed directly here.
            @Override
            public void onResponse(Call<List<Management>> call, Response<List<Management>> response) {
                // A non-2xx status or a null body matches neither branch, so the shimmer, the list
                // and the image all stay as they were.
                if (response.isSuccessful() && response.body() != null) {
                    List<Management> rmsList = response.body();
                    if (rmsList.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        imgNoProduct.setVisibility(View.VISIBLE);
                        imgNoProduct.setImageResource(R.drawable.not_found);
                        mShimmerViewContainer.stopShimmer();
                        mShimmerViewContainer.setVisibility(View.GONE);
                    } else {
                        mShimmerViewContainer.stopShimmer();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        imgNoProduct.setVisibility(View.GONE);
                        // A fresh adapter holding rmsList is built for each response and replaces
                        // the previous one, rather than updating it.
                        ManagementAdapter managementAdapter = new ManagementAdapter(ManagementActivity.this, rmsList);
                        recyclerView.setAdapter(managementAdapter);
                    }
                }
            }

            // Runs on network errors or when the body cannot be converted. It hides the shimmer
            // but does not touch the list or the image, so whatever the last successful load
            // showed stays on screen.
            @Override
            public void onFailure(Call<List<Management>> call, Throwable t) {
                Toast.makeText(ManagementActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
                Log.d("Error : ", t.toString());
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate closes this activity.
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
