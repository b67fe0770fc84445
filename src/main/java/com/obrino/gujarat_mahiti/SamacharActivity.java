/*
 * Shows a list of news fetched from the server. onCreate sets up the toolbar, a banner ad and a
 * card that swaps in a WebViewFragment, then stores and reads back the token, and calls loadNews
 * only when NetworkUtils reports a connection. loadNews posts a List_News form request, and its
 * success listener hands the body to showNews, which fills newsList with Commodity items and binds
 * that list to NewsAdapter. The same newsList backs both the adapter rows and the item click
 * handler, which passes the chosen item's fields to FullnewscreenActivity. While the request is
 * pending, a progress bar shows and the window ignores touches until a listener clears the flag.
 */
package com.obrino.gujarat_mahiti;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SamacharActivity  extends androidx.appcompat.app.AppCompatActivity {
    TextView tokenMismatchText;
    ProgressBar progressBar;
    ListView listView;
    String token;
    /**
     * Filled only by showNews. The adapter holds this same list object, so a ListView position
     * indexes straight into it in the click handler.
     */
    private ArrayList<Commodity> newsList = new ArrayList<>();
    NewsAdapter adapter ;
    private AdView bannerAd;
    SharedPreferences prefs;
    CardView carditem;
    /**
     * Set to a new WebViewFragment on each card click. fragmentTag stays null, so the fragment is
     * added without a tag.
     */
    Fragment fragment = null;
    String fragmentTag = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_samachar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("સમાચાર");
        setSupportActionBar(toolbar);
        // The navigation arrow acts like the back key, so it first pops a web view fragment from
        // the back stack before leaving the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Instantiate an AdView view
        AudienceNetworkAds.initialize(this);
        // The placement id comes from a string resource. The view is added to banner_container and
        // loaded at once, and it is released in onDestroy.
        bannerAd = new AdView(this, getString(R.string.facebook_banner_ad), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(bannerAd);

        // Request an ad
        bannerAd.loadAd();

        carditem = findViewById(R.id.carditem);
        carditem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment receives the type and url string resources as its arguments, under
                // the keys type and url.
                Bundle bundle = new Bundle();
                bundle.putString("type", getString(R.string.samachar_type)  );
                bundle.putString("url", getString(R.string.samachar_url));

                fragment = new WebViewFragment();
                fragment.setArguments(bundle);
                androidx.fragment.app.FragmentTransaction fragmentTransaction = SamacharActivity.this.getSupportFragmentManager().beginTransaction();
                // Replacing android.R.id.content puts the fragment over the whole activity layout,
                // list included. addToBackStack lets back remove it and show the list again.
                fragmentTransaction.replace(android.R.id.content, fragment, fragmentTag);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        tokenMismatchText = (TextView)findViewById(R.id.tokenmismatch);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        listView = (ListView) findViewById(R.id.listview);

        prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        // The server url from MainActivity is written under the AppConfig.serverUrl key with a
        // synchronous commit, then read straight back. So token holds that same value, falling
        // back to an empty string only if the key ends up absent.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(AppConfig.serverUrl, MainActivity.serviceUrl);
        editor.commit();
        token = prefs.getString(AppConfig.serverUrl, "");

        // With no connection, nothing is requested and the list stays empty. Only a toast is
        // shown, and nothing triggers a later retry.
        if (NetworkUtils.isConnected(SamacharActivity.this)) {
            loadNews();
        } else {
            showToast(getString(R.string.no_internet_connection));
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the banner created in onCreate before the activity is torn down.
        bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.rate:
                // The market: URI opens the store app directly at this package's page. If no app
                // handles it, the catch opens the web page for the same package id instead.
                final Uri uri = Uri.parse("market://details?id=" + getPackageName());
                final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page out of the history once the user leaves it.
                // MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate document task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK|
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                return true;
            case R.id.share_button:
                try{
                    // Builds a plain-text send intent whose body is the share_text resource and
                    // then the share_link resource, each followed by a newline. The chooser lets
                    // the user pick the target, and any exception is swallowed so the item still
                    // reports itself handled.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String shareMessage= getString(R.string.share_text)+"\n";
                    shareMessage = shareMessage + getString(R.string.share_link)+"\n";
                    share.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(share, "choose one"));
                } catch(Exception e){
                    // sharing failures are ignored
                }
                return true;

            default:
                // Items not matched above fall through to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Queues one POST to AppConfig.actionUrl with form fields token and action=List_News. A new
     * RequestQueue is created on each call. Exactly one of the two listeners runs later, and each
     * hides the bar and lifts the touch block set here.
     */
    private void loadNews() {
        // making fresh volley request and getting json
        try {
            progressBar.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE makes the window ignore every touch, so no list taps or card
            // clicks get through until a listener clears the flag.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            RequestQueue requestQueue = Volley.newRequestQueue(this);

            Request<String> jsonReq = new StringRequest(Request.Method.POST, AppConfig.actionUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // hide the progress bar
                            progressBar.setVisibility(View.INVISIBLE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            showNews(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.INVISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // On failure the list stays empty and the user sees nothing. The error is only
                    // logged.
                    VolleyLog.d("volley", "Error: " + error.getMessage());
                    error.printStackTrace();
                }
            }) {
                @Override
                public String getBodyContentType() {
                    // Matches how Volley encodes the getParams map into the body as url-encoded
                    // pairs.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
                /**
                 * POST form parameters
                 * */
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this while building the body, so token is the value read in
                    // onCreate.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("token", token);
                    map.put("action", "List_News");
                    return map;
                }

            };
            // Caching is off, so each call asks the server afresh instead of replaying an earlier
            // response.
            jsonReq.setShouldCache(false);
            requestQueue.add(jsonReq);
        } catch (Exception e) {
            progressBar.setVisibility(View.INVISIBLE);
            e.printStackTrace();
        }
    }

    /**
     * Expects an object whose success field is the string "true" and whose DATA array holds
     * objects with main_image, news, date, source and title. For example, a body with one DATA
     * entry yields one row. A missing key or malformed JSON throws and is only printed; items
     * parsed before the throw stay in newsList, but the adapter is never set.
     */
    private void showNews(String response) {
        try {
            JSONObject object = new JSONObject(response);
            String result = object.getString("success");
            if ("true".equals(result)) {
                JSONArray array = object.getJSONArray("DATA");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Commodity item = new Commodity();
                    // JSON keys map onto Commodity as follows: main_image to quality, news to
                    // remarks, date to grade, source to note, title to notes. The adapter and
                    // click handler read them back through the matching getters.
                    item.setQuality(obj.getString("main_image"));
                    item.setRemarks(obj.getString("news"));
                    item.setGrade(obj.getString("date"));
                    item.setNote(obj.getString("source"));
                    item.setNotes(obj.getString("title"));
                    newsList.add(item);
                }

                // Registered only after a successful response, so taps before that do nothing.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id){
                        Intent intent = new Intent(SamacharActivity.this, FullnewscreenActivity.class);
                        // Extras position to position4 carry news text, title, source, date and
                        // image url, in that order. The receiving screen must read these exact
                        // keys.
                        intent.putExtra("position", newsList.get(position).getRemarks());
                        intent.putExtra("position1", newsList.get(position).getNotes());
                        intent.putExtra("position2", newsList.get(position).getNote());
                        intent.putExtra("position3", newsList.get(position).getGrade());
                        intent.putExtra("position4", newsList.get(position).getQuality());
                        startActivity(intent);
                    }
                });

                // The adapter wraps newsList itself rather than a copy, so rows and click
                // positions refer to the same items.
                adapter = new NewsAdapter(newsList, SamacharActivity.this);
                listView.setAdapter(adapter);
            } else {
                // Any success value other than "true" takes this branch. The server's MESSAGE text
                // is shown in the tokenmismatch view, which is made visible here.
                String error_msg = object.getString("MESSAGE");
                tokenMismatchText.setVisibility(View.VISIBLE);
                tokenMismatchText.setText(error_msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String message) {
        // Empty messages are skipped. A null message must not be passed, since length() is called
        // on it.
        if (message.length() > 0)
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Read-only adapter over the list it is given, using each row's position as its id.
     */
    private class NewsAdapter extends BaseAdapter {
        private ArrayList<Commodity> items;
        public Context context;

        public NewsAdapter(ArrayList<Commodity> list, Context context) {
            this.items = list;
            this.context = context;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when the ListView offers no recycled view. Otherwise the
            // ViewHolder kept in the tag supplies the child views without further lookups.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.samacharitemtxt, parent, false);
                holder.newsImage = (ImageView) convertView.findViewById(R.id.imagenews);
                holder.dateText = (TextView) convertView.findViewById(R.id.date);
                holder.newsText = (TextView) convertView.findViewById(R.id.newstxt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The row image is loaded asynchronously from the quality field, which holds
            // main_image.
            Picasso.get()
                    .load(items.get(position).getQuality())
                    .into(holder.newsImage);
            // The title (notes) and date (grade) fill the row's two text views.
            holder.newsText.setText(items.get(position).getNotes());
            holder.dateText.setText(items.get(position).getGrade());
            return convertView;
        }

        /**
         * Holds the three child views of one row so getView can rebind a recycled row without
         * searching for them again.
         */
        public class ViewHolder {
            ImageView newsImage;
            TextView newsText;
            TextView dateText;
        }
    }
}
