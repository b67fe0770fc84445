/*
 * Runs the market-price home and provides the request helper that all price screens share. post
 * sends a form POST through Volley, parses the JSON reply into Commodity rows and hands them to a
 * RowsListener. onCreate fires two such requests, one for mandis and one for commodities, and
 * wires taps on each list to its detail screen. The mandi adapter is kept in a field so the search
 * box can filter it, and a mandi tap passes its name through the static Citybajarbhav.city instead
 * of an extra.
 */
package com.obrino.gujarat_mahiti;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Market prices: the mandis, narrowed by the search box, and the commodities. A mandi opens
 * Citybajarbhav, a commodity opens ItemcitybhaveActivity.
 */
public class MainBajarbhaActivity extends AppCompatActivity {
    /**
     * Null until the List_Mandi reply arrives; the text watcher checks for null, so typing before
     * then filters nothing.
     */
    SearchAdapter mandiAdapter;

    /**
     * Receives the rows of a CODE 1 reply.
     */
    interface RowsListener {
        /**
         * Called only for CODE 1 replies, never on a network error, so a screen whose request
         * fails keeps its list empty.
         */
        void onRows(ArrayList<Commodity> rows);
    }

    /**
     * Posts action and the token, plus key = value when key is not null, to AppConfig.actionUrl
     * while progressBar1 shows. A CODE 1 reply hands its DATA rows to listener, as Commodity
     * objects whose fields a row lacks are ""; any other CODE shows MESSAGE in tokenmismatch.
     */
    static void post(final AppCompatActivity activity, final String action, final String key, final String value, final RowsListener listener) {
        // Both views are looked up in the calling activity's layout, so any activity passed in
        // must contain progressBar1 and tokenmismatch, or the setVisibility call below throws.
        final ProgressBar progressBar = activity.findViewById(R.id.progressBar1);
        final TextView messageView = activity.findViewById(R.id.tokenmismatch);
        progressBar.setVisibility(View.VISIBLE);
        // Volley delivers both the success and error listeners on the main thread, so they can
        // change views directly.
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.actionUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is hidden first so it disappears whatever the reply holds,
                        // even when parsing below fails.
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A reply without CODE, or text that is not JSON, throws here and ends
                            // in the catch, leaving both the message view and the list unchanged.
                            if (obj.getInt("CODE") != 1) {
                                messageView.setVisibility(View.VISIBLE);
                                messageView.setText(obj.getString("MESSAGE"));
                                return;
                            }
                            // getJSONArray throws when DATA is absent, while each field below uses
                            // optString, which gives "" for a missing key; for example a row
                            // {'mandi':'Rajkot'} becomes a Commodity with mandi Rajkot and every
                            // other field empty.
                            JSONArray data = obj.getJSONArray("DATA");
                            ArrayList<Commodity> rows = new ArrayList<Commodity>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject row = data.getJSONObject(i);
                                Commodity commodity = new Commodity();
                                commodity.setMandi(row.optString("mandi"));
                                commodity.setCommodityName(row.optString("commodity"));
                                commodity.setCommodityEngName(row.optString("commodity_eng_name"));
                                commodity.setMinPrice(row.optString("min_price"));
                                commodity.setMaxPrice(row.optString("max_price"));
                                commodity.setDate(row.optString("date"));
                                commodity.setLowTrend(row.optString("low_trend"));
                                commodity.setHighTrend(row.optString("high_trend"));
                                commodity.setImageUrl(row.optString("image"));
                                rows.add(commodity);
                            }
                            // The listener runs inside the try, so an exception it throws is also
                            // caught and printed rather than ending the app.
                            listener.onRows(rows);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error only the spinner is hidden and the message logged;
                // tokenmismatch stays hidden and the listener is not called.
                progressBar.setVisibility(View.GONE);
                VolleyLog.d("volley", "Error: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body and sends the map as form
                // fields; for a tap on Rajkot the body carries action=city_bhav, the token and
                // mandi=Rajkot.
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", action);
                params.put("token", MainActivity.serviceUrl);
                // The two list actions pass a null key, so their requests carry only action and
                // token.
                if (key != null) {
                    params.put(key, value);
                }
                return params;
            }
        };
        // Caching is switched off, so a stored response is never used in place of a new request.
        request.setShouldCache(false);
        // Each call builds and starts its own request queue and adds this one request to it.
        Volley.newRequestQueue(activity).add(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_bajarbha);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.bajarbhav_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        final ListView mandiList = findViewById(R.id.mandi_list);
        final ListView commodityList = findViewById(R.id.commodity_list);
        mandiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name goes through the static field, so it must be assigned before
                // startActivity; Citybajarbhav reads it once in onCreate.
                Citybajarbhav.city = ((Commodity) parent.getItemAtPosition(position)).getMandi();
                startActivity(new Intent(MainBajarbhaActivity.this, Citybajarbhav.class));
            }
        });
        commodityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Commodity commodity = (Commodity) parent.getItemAtPosition(position);
                Intent intent = new Intent(MainBajarbhaActivity.this, ItemcitybhaveActivity.class);
                // The local name becomes the next screen's title, and the English name becomes its
                // request value.
                intent.putExtra("position", commodity.getCommodityName());
                intent.putExtra("commodity_eng_name", commodity.getCommodityEngName());
                startActivity(intent);
            }
        });
        ((EditText) findViewById(R.id.txt_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on each keystroke against the loaded mandis; an empty text
                // restores the full list.
                if (mandiAdapter != null) {
                    mandiAdapter.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The two list requests run independently, so either list may fill first, and each
        // callback sets only its own adapter.
        post(this, "List_Mandi", null, null, new RowsListener() {
            @Override
            public void onRows(ArrayList<Commodity> rows) {
                mandiAdapter = new SearchAdapter(rows, MainBajarbhaActivity.this);
                mandiList.setAdapter(mandiAdapter);
            }
        });
        post(this, "List_Commodity", null, null, new RowsListener() {
            @Override
            public void onRows(ArrayList<Commodity> rows) {
                commodityList.setAdapter(new TextItemAdapter(rows, MainBajarbhaActivity.this));
            }
        });
    }
}
