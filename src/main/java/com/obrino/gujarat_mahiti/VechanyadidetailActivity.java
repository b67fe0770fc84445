/*
 * Lists sale entries for one category, passed in the position extra, with a search box and
 * page-by-page loading on scroll. loadProducts posts action get_sell_product with the category,
 * token, current search text and a start offset. It appends each returned entry to products and
 * notifies the ListingAdapter that shows that same list. Pressing the search button with text,
 * pressing Done on the keyboard, or clearing the box each empties the list, resets paging and
 * loads from the first offset. The scroll listener requests the later offsets, and all requests go
 * through one RequestQueue that onDestroy stops.
 */
package com.obrino.gujarat_mahiti;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VechanyadidetailActivity extends androidx.appcompat.app.AppCompatActivity {
    RecyclerView recyclerView;
    SharedPreferences prefs;
    ListingAdapter adapter;
    /**
     * The adapter is built over this same list, so each clear or append here is followed by an
     * adapter notification.
     */
    private ArrayList<Listing> products = new ArrayList<Listing>();
    String token, category;
    /**
     * initialStartIndex stays 0 and is the offset for every fresh load; pageStartIndex holds the
     * latest offset advanced by scrolling.
     */
    int initialStartIndex = 0;
    int pageStartIndex = 0;
    /**
     * onCreate assigns them before any request is sent.
     */
    public ProgressBar progressBar;
    public ProgressBar loadMoreProgressBar;
    /**
     * previousTotalItemCount is the highest totalItemCount seen so far; paging only advances once
     * it is exceeded.
     */
    private int firstVisible, visibleItemCount, totalItemCount, previousTotalItemCount;
    private boolean canLoadMore = true;
    LinearLayoutManager layoutManager;
    EditText searchText;
    Button searchButton;
    private AdView bannerAdView;
    /** One queue for this screen's requests, stopped in onDestroy. */
    private RequestQueue requestQueue;

    /**
     * Requests entries for the current category from offset index. The search box text goes as
     * "terms", so the same call serves both browsing and searching. A request still waiting for
     * its reply is cancelled first, so an older reply cannot append to the new list.
     */
    private void loadProducts(final int index) {

        try {
            // The queue is made on the first call and reused, so cancelAll below can reach earlier
            // requests.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            Request<String> postRequest = new StringRequest(Request.Method.POST, AppConfig.actionUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                Log.e("objResponse", obj.toString());
                                int statusCode = obj.getInt("CODE");
                                // On CODE 1 the DATA entries are added after the rows already
                                // shown, not in their place; a new search clears products before
                                // calling, so only paging builds on old rows.
                                if (statusCode == 1) {
                                    progressBar.setVisibility(View.GONE);
                                    JSONArray jsonArray = obj.getJSONArray("DATA");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject objListing = jsonArray.getJSONObject(i);
                                        Listing listing = new Listing();
                                        // Every key must be present with this exact spelling,
                                        // including the lower-case note, date and image. A missing
                                        // key throws and skips the rest of the page, and entries
                                        // already added from that page stay in products without a
                                        // notify.
                                        listing.setName(objListing.getString("Name"));
                                        listing.setCode(objListing.getString("Product"));
                                        listing.setPhone(objListing.getString("Mobile"));
                                        listing.setDistrict(objListing.getString("District"));
                                        listing.setSubdistrict(objListing.getString("Subdistrict"));
                                        listing.setVillage(objListing.getString("Village"));
                                        listing.setNote(objListing.getString("note"));
                                        listing.setDate(objListing.getString("date"));
                                        listing.setImage(objListing.getString("image"));
                                        products.add(listing);

                                    }
                                    adapter.notifyDataSetChanged();

                                } else {
                                    // Any other CODE hides both spinners and leaves the list
                                    // unchanged.
                                    progressBar.setVisibility(View.GONE);
                                    loadMoreProgressBar.setVisibility(View.GONE);
                                    String resultMessage = obj.getString("MESSAGE");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error only hides the main spinner and logs, so the list
                    // keeps what it had.
                    progressBar.setVisibility(View.INVISIBLE);
                    VolleyLog.d("volley", "Error: " + error.getMessage());
                    error.printStackTrace();

                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action", "get_sell_product");
                    params.put("category", category);
                    params.put("token", token);
                    // An empty box sends the empty string, so terms is present on every request.
                    params.put("terms", searchText.getText().toString().isEmpty() ? "" : searchText.getText().toString());

                    // index is fixed when loadProducts is called, so a later change to
                    // pageStartIndex does not alter a request already queued.
                    params.put("startindex", String.valueOf(index));
                    return params;
                }

            };

            // do not cache the response
            postRequest.setShouldCache(false);
            // cancelAll matches on the tag set just below, which every earlier request from this
            // screen also carries.
            requestQueue.cancelAll(this);
            postRequest.setTag(this);
            requestQueue.add(postRequest);
        } catch (Exception e) {
            progressBar.setVisibility(View.INVISIBLE);
            e.printStackTrace();
        }
    }

    /**
     * Called from both search triggers so the keyboard closes once a search is submitted.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * Pages on scroll. When totalItemCount passes the previous high mark, the offset grows by 50
     * and canLoadMore drops to false. On the next callback where firstVisible + visibleItemCount
     * reaches totalItemCount, that page is sent and the flag resets. Offsets run 0, 50, 100, and so
     * on.
     */
    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisible = layoutManager.findFirstVisibleItemPosition();
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();

                // Example: the first page takes totalItemCount from 0 to 20, so
                // previousTotalItemCount becomes 20, pageStartIndex becomes 50 and canLoadMore
                // becomes false. When the last row is visible, offset 50 is requested and
                // canLoadMore is true again. If that page adds nothing, totalItemCount stays at 20
                // and no further page is requested.
                if(canLoadMore) {
                    if (totalItemCount > previousTotalItemCount) {
                        previousTotalItemCount = totalItemCount;
                        // The += runs inside the log argument, so this line both advances
                        // pageStartIndex and logs the new value; removing the log call would stop
                        // paging.
                        Log.e("pagenumber", String.valueOf(pageStartIndex += 50));
                        canLoadMore = false;
                    }
                }

                if (!canLoadMore) {
                    if (firstVisible + visibleItemCount >= totalItemCount) {
                        // loadProducts cancels any request still pending from this screen,
                        // including the first-page load, before sending this one.
                        loadProducts(pageStartIndex);
                        canLoadMore = true;
                        Log.e("pagenumber1", String.valueOf(pageStartIndex));

                    }
                }
            }
        });
    }


    /** A new search or a reloaded list pages again from its first page. */
    private void resetPaging() {
        pageStartIndex = initialStartIndex;
        // Zeroing the high mark lets the first page of the new list count as growth, so scrolling
        // can move on to offset 50 again.
        previousTotalItemCount = 0;
        canLoadMore = true;
    }

    public void showToast(String info) {
        if (info.length() > 0) {
            Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Behaves exactly like showToast; onCreate uses it for the offline message.
     */
    public void showInfoToast(String info) {
        if (info.length() > 0) {
            Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onBackPressed() {
        // Resets the shared NavigationState.index to 0 after the default back handling has run.
        super.onBackPressed();
        NavigationState.index = 0;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_vechanyadidetail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // getExtras() is null when the starting intent has no extras, so this screen needs a
        // position string extra. That value becomes both the toolbar title and the category sent
        // with each request.
        category = getIntent().getExtras().getString("position");
        toolbar.setTitle(category);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Keeps the keyboard closed when the screen opens, even though a search box is on it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        searchText = (EditText) findViewById(R.id.txt_search);
        searchButton = (Button) findViewById(R.id.btn_search);

        AudienceNetworkAds.initialize(this);
        bannerAdView = new AdView(this, getString(R.string.facebook_banner_ad), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(bannerAdView);

        // Request an ad
        bannerAdView.loadAd();
        loadMoreProgressBar = (ProgressBar) findViewById(R.id.progressBar2);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        recyclerView = (RecyclerView) findViewById(R.id.mainListView);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is set once over products; later loads only notify it.
        adapter = new ListingAdapter(this, products);
        recyclerView.setAdapter(adapter);
         // Declares that the RecyclerView's size does not depend on its contents, so it need not
         // re-measure itself when rows change.
         recyclerView.setHasFixedSize(true);
        prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(AppConfig.serverUrl, MainActivity.serviceUrl);
        editor.commit();

        // Same preferences round trip as on the category screen: MainActivity.serviceUrl is
        // written and then read back as token, with an empty-string default.
        token = prefs.getString(AppConfig.serverUrl, "");
        if (NetworkUtils.isOnline(VechanyadidetailActivity.this)) {
            progressBar.setVisibility(View.VISIBLE);
            // pageStartIndex is still 0 here, so this asks for the first page.
            loadProducts(pageStartIndex);
        } else {
            showInfoToast(getString(R.string.no_internet_connection));
        }
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard(VechanyadidetailActivity.this);
                // An empty box only shows a toast; the TextWatcher below handles a cleared box by
                // reloading the full list.
                if (searchText.getText().toString().isEmpty()) {
                    showToast("Enter Search Data");
                } else {
                    products.clear();
                    adapter.notifyDataSetChanged();
                    resetPaging();
                    loadProducts(initialStartIndex);
                }
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done submits whatever is in the box, the empty string included, and resets the
                // list as the button does. Returning true consumes the action, while any other
                // action falls through with false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    products.clear();

                    adapter.notifyDataSetChanged();
                    resetPaging();

                    loadProducts(initialStartIndex);
                    hideKeyboard(VechanyadidetailActivity.this);
                    return true;
                }
                return false;
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Reload the full list once the search text is cleared
                if (searchText.getText().toString().length() == 0) {
                    // The watcher fires on every edit but acts only when the box becomes empty.
                    // The list must be cleared before the load, because replies append rather than
                    // replace.
                    products.clear();
                    adapter.notifyDataSetChanged();
                    resetPaging();
                    loadProducts(initialStartIndex);
                }
            }
        });
        // Attached last, once layoutManager and the adapter exist, because onScrolled reads
        // layoutManager.
        addScrollListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        bannerAdView.destroy();
        // The queue is null if no load ever started, as when the screen opened offline; stop shuts
        // down the queue's cache and network dispatchers.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Same rate and share handling as the category screen: the market: link falls back to the web
     * listing, and the share text goes through a chooser.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {        switch (item.getItemId()) {
            case R.id.rate:
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                return true;

            case R.id.share_button:
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String shareMessage = getString(R.string.share_text) + "\n";
                    shareMessage = shareMessage + getString(R.string.share_link) + "\n";
                    i.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
}
