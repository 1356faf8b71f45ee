/*
 * Builds the app's list screens. onCreate binds the activity_management views and starts an
 * unfiltered load when a network is available. Pull to refresh, the fab and the search box then
 * all go through the same loadData path. A subclass supplies getData, the server call for a search
 * text, and createAdapter, which turns each non-empty response into a new adapter. The loadData
 * callback switches the screen between the rows, the not_found image and the shimmer placeholder,
 * so loadData must not run before onCreate has bound those views.
 */
package com.renralor.ams.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.renralor.ams.networking.ApiClient;
import com.renralor.ams.networking.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A list screen built like ManagementActivity, on its layout: the list from the server, a search
 * box that filters once more than one character is typed, pull to refresh, the not_found image for
 * an empty list, and the fab opening addScreen (none where addScreen is null).
 */
public abstract class BaseListActivity<T> extends BaseActivity {

    protected RecyclerView recyclerView;
    protected ImageView imgNoProduct;
    protected FloatingActionButton fabAdd;
    protected EditText etxtSearch;
    private ShimmerFrameLayout mShimmerViewContainer;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Resource id passed to setUpActionBar in onCreate, fixed per subclass through the
     * constructor.
     */
    private final int title;
    /**
     * onCreate tests it before the fab gets a listener, so the default onAdd is never reached with
     * a null class.
     */
    protected final Class<?> addScreen;

    protected BaseListActivity(int title, Class<?> addScreen) {
        this.title = title;
        this.addScreen = addScreen;
    }

    /**
     * The server call for the items matching searchText (empty means all).
     */
    protected abstract Call<List<T>> getData(ApiInterface apiInterface, String searchText);

    /**
     * Called only with a non-empty list. Its result replaces the current adapter, so every load,
     * refresh or search rebuilds the rows rather than updating them.
     */
    protected abstract RecyclerView.Adapter<?> createAdapter(List<T> items);

    /**
     * What the fab does: opens addScreen.
     */
    protected void onAdd() {
        startActivity(new Intent(this, addScreen));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById returns null for an id the layout lacks, so each id looked up below must
        // exist in activity_management, or the first use of that field throws.
        setContentView(R.layout.activity_management);
        setUpActionBar(title);
        fabAdd = findViewById(R.id.fab_add);
        etxtSearch = findViewById(R.id.etxt_search);
        recyclerView = findViewById(R.id.product_recyclerview);
        imgNoProduct = findViewById(R.id.image_no_product);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        final Utils utils = new Utils();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setHasFixedSize(true);
        // Refresh always reloads everything and ignores the search box. The spinner is cleared at
        // once because loadData only enqueues the request, and the rows change later in its
        // callback.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (utils.isNetworkAvailable(this)) {
                loadData("");
            } else {
                Toast.makeText(this, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
            }
            mSwipeRefreshLayout.setRefreshing(false);
        });
        // The first load uses an empty text, meaning all items. Offline, showNotFound also stops
        // the shimmer, which would otherwise keep animating with no request to end it.
        if (utils.isNetworkAvailable(this)) {
            loadData("");
        } else {
            recyclerView.setVisibility(View.GONE);
            showNotFound();
            mSwipeRefreshLayout.setVisibility(View.GONE);
            Toast.makeText(this, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
        }
        if (addScreen == null) {
            fabAdd.setVisibility(View.GONE);
        } else {
            fabAdd.setOnClickListener(v -> onAdd());
        }

        etxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change sends a request. Typing "ka" sends it as is, while a single "k" or
                // an empty box sends "", which brings back the whole list.
                loadData(s.length() > 1 ? s.toString() : "");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Callers hide the rows themselves before calling this. It ends the loading state for both the
     * offline case and the empty-result case.
     */
    private void showNotFound() {
        imgNoProduct.setVisibility(View.VISIBLE);
        imgNoProduct.setImageResource(R.drawable.not_found);
        hideShimmer();
    }

    private void hideShimmer() {
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
    }

    /**
     * Fetches the items matching searchText and shows them in a fresh adapter, or not_found.
     */
    public void loadData(String searchText) {
        // Built from ApiClient.getApiClient() on every load, so a reset client takes effect from
        // the next load.
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        getData(apiInterface, searchText).enqueue(new Callback<List<T>>() {
            @Override
            public void onResponse(Call<List<T>> call, Response<List<T>> response) {
                // An error status or a null body falls through with no change, leaving whatever
                // was last shown.
                if (response.isSuccessful() && response.body() != null) {
                    List<T> items = response.body();
                    // An empty list, such as a search matching nothing, hides the rows and shows
                    // not_found in their place.
                    if (items.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        showNotFound();
                    } else {
                        // All three steps are needed: the placeholder goes, rows hidden by an
                        // earlier empty result come back, and the not_found image from that result
                        // is cleared.
                        hideShimmer();
                        recyclerView.setVisibility(View.VISIBLE);
                        imgNoProduct.setVisibility(View.GONE);
                        recyclerView.setAdapter(createAdapter(items));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<T>> call, Throwable t) {
                // Connection and conversion errors arrive here. The shimmer stops, but the rows
                // and not_found keep their previous state.
                Toast.makeText(BaseListActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                hideShimmer();
                Log.d("Error : ", t.toString());
            }
        });
    }
}
