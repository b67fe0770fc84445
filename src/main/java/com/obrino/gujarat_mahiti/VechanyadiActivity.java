/*
 * Shows the selling-list screen: a toolbar, a banner ad, a RecyclerView of categories fetched from
 * the server, and an ad image that offers to dial a phone number. onCreate stores
 * MainActivity.serviceUrl in shared preferences under AppConfig.serverUrl and reads it back as
 * token. When online it calls loadCategories, and it calls loadAdImage whatever the connectivity.
 * Both loaders POST form-encoded requests to AppConfig.actionUrl with an action name and the
 * token, and block touches while waiting. The replies go to showCategories or showAdDialog, which
 * parse the JSON and fill the views.
 */
package com.obrino.gujarat_mahiti;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VechanyadiActivity extends androidx.appcompat.app.AppCompatActivity {
    private RecyclerView categoryList;
    SharedPreferences prefs;
    CategoryAdapter categoryAdapter;
    /**
     * showCategories appends to this list without clearing it, and the CategoryAdapter is built
     * over this same list.
     */
    private ArrayList<Commodity> categories = new ArrayList<Commodity>();
    /**
     * Read from preferences in onCreate and sent as the token parameter of both requests.
     */
    String token;
    ProgressBar progressBar;
    TextView messageView;
    /**
     * Filled by showAdDialog from the ad's image URL; tapping it opens the call dialog.
     */
    ImageView adImage;
    private AdView bannerAdView;

    /**
     * Shows the spinner, makes the window ignore touches, then queues a POST with action
     * group_category. Both the success and the error listener hide the spinner and clear
     * FLAG_NOT_TOUCHABLE, so the screen becomes touchable again once Volley answers either way.
     */
    private void loadCategories() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            // Disable user interactions until the request completes
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // Each call builds its own queue from this activity.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            Request<String> postRequest = new StringRequest(Request.Method.POST, AppConfig.actionUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressBar.setVisibility(View.INVISIBLE);
                            // Enable user interactions in the activity
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // The touch flag is cleared before parsing, so the screen is usable
                            // again even when showCategories cannot read the reply.
                            showCategories(response);

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.INVISIBLE);
                    // Enable user interactions in the activity
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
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
                    // Volley encodes these pairs into the form body; token is the value onCreate
                    // read back from preferences, or the empty string if none was stored.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("action", "group_category");
                    params.put("token", token);
                    return params;
                }
            };

            // do not cache the response
            postRequest.setShouldCache(false);
            requestQueue.add(postRequest);
        } catch (Exception e) {
            progressBar.setVisibility(View.INVISIBLE);
            e.printStackTrace();
        }
    }

    /**
     * Follows the same request pattern as loadCategories but sends action ads_image and shows no
     * spinner. Touches stay blocked until either listener clears the flag, and a successful reply
     * goes to showAdDialog.
     */
    private void loadAdImage() {
        try {
            // Disable user interactions until the request completes
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            Request<String> postRequest = new StringRequest(Request.Method.POST, AppConfig.actionUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            System.out.println("response" + response);
                            // Enable user interactions in the activity
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            showAdDialog(response);

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Enable user interactions in the activity
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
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
                    params.put("action", "ads_image");
                    params.put("token", token);
                    return params;
                }
            };
            // do not cache the response
            postRequest.setShouldCache(false);

            requestQueue.add(postRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSON object whose CODE is 1 on success, with DATA an array of objects holding
     * category and image strings. Each entry becomes a Commodity appended to categories, and then
     * a new CategoryAdapter is set over the whole list; for example, three DATA entries give three
     * rows. Any other CODE shows MESSAGE in messageView. A missing key or invalid JSON throws and
     * is caught here, so entries parsed before the bad one stay in categories, but no adapter is
     * set.
     */
    private void showCategories(String jsonResult) {

        try {
            JSONObject obj = new JSONObject(jsonResult);
            System.out.print("cat_response" + jsonResult);
            int statusCode = obj.getInt("CODE");
            if (statusCode == 1) {
                JSONArray jsonArray = obj.getJSONArray("DATA");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objCategory = jsonArray.getJSONObject(i);
                    Commodity type = new Commodity();
                    type.setDetails(objCategory.getString("category"));
                    type.setImageUrl(objCategory.getString("image"));
                    categories.add(type);
                }
                // A new adapter is made on each successful reply instead of notifying an existing
                // one.
                categoryAdapter = new CategoryAdapter(this, categories);
                categoryList.setAdapter(categoryAdapter);

            } else {
                String resultMessage = obj.getString("MESSAGE");
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(resultMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Acts only when success reads as the string "true"; Android's getString also turns a JSON
     * boolean true into "true". DATA must then be an object holding img and phone. Picasso loads
     * img into adImage, and a click listener is attached that shows a confirmation dialog whose
     * positive button dials phone. Any other success value, or a missing key, leaves the ad image
     * untouched.
     */
    private void showAdDialog(String respone) {

        try {

            JSONObject obj = new JSONObject(respone);
            System.out.println("arrayad" + obj);
            if ("true".equals(obj.getString("success"))) {
                JSONObject objdata = obj.getJSONObject("DATA");
                System.out.println("array" + objdata.getString("img"));
                // Declared final so the click listeners created below can capture it.
                final String phone = objdata.getString("phone");
                Picasso.get().load(objdata.getString("img")).into(adImage);
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(VechanyadiActivity.this);
                        builder.setMessage("શું તમે ફોન કરવા માંગો છો?");
                        builder.setPositiveButton("ફોન કરો", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_DIAL only opens the dialer with the number filled in, so
                                // no call permission is needed and the user still places the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + phone));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    showToast("No phone app found");
                                }
                            }
                        });
                        builder.setNegativeButton("કાઢી નાખો", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        androidx.appcompat.app.AlertDialog alert = builder.create();
                        alert.show();
                    }
                });

            } else {
                String resultMessage1 = obj.getString("MESSAGE");

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Empty messages are skipped; a null info throws NullPointerException at length().
     */
    public void showToast(String info) {
        if (info.length() > 0) {
            Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets up the toolbar, banner ad and category list views before any request is sent, because
     * the loaders' callbacks use progressBar, messageView and categoryList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vechanyadi);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("વેચાણ યાદી");
        // With the toolbar installed as the action bar, onCreateOptionsMenu inflates R.menu.main
        // into it.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the toolbar's navigation button behaves like the back key.
                onBackPressed();
            }
        });

        AudienceNetworkAds.initialize(this);
        bannerAdView = new AdView(this, getString(R.string.facebook_banner_ad), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(bannerAdView);

        // Request an ad
        bannerAdView.loadAd();
        categoryList = (RecyclerView) findViewById(R.id.simpleListView);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        messageView = (TextView) findViewById(R.id.tokenmismatch);
        // Writes MainActivity.serviceUrl under AppConfig.serverUrl and reads the same key back
        // below as token, defaulting to the empty string.
        prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(AppConfig.serverUrl, MainActivity.serviceUrl);
        editor.commit();

        token = prefs.getString(AppConfig.serverUrl, "");
        // When offline, no category request is sent and only a toast appears, so the list stays
        // empty until the activity is created again.
        if (NetworkUtils.isOnline(VechanyadiActivity.this)) {
            loadCategories();
        } else {
            showToast(getString(R.string.no_internet_connection));
        }

        //------------- Ad Start Here-----------------
        adImage = (ImageView) findViewById(R.id.imageview_main);
        // adImage is found before this call, and Volley delivers the reply later on the main
        // thread, so it is set when showAdDialog runs. Both loaders use the same window flag, so
        // whichever reply comes first makes the screen touchable while the other request may still
        // be pending.
        loadAdImage();
        //------------- Ad End Here-----------------

    }

    @Override
    protected void onDestroy() {
        // Releases the banner AdView before the activity is torn down.
        bannerAdView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    /**
     * rate opens the store listing through the market: scheme and falls back to the web listing
     * when no app handles that scheme. share_button sends the app name plus the share text and
     * link through a chooser. Both return true to mark the item handled, and any other item goes
     * to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.rate:
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of this back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as a task of its own.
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
}
