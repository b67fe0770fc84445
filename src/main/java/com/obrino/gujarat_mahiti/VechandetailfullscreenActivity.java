/*
 * Shows one listing's details, which arrive as intent extras (name, date, phone, village,
 * district, subdistrict, note and an optional image url). It offers a button to view the image
 * full screen and one to send the details as text to a single messaging package. It also posts an
 * ads_image request; on success, the returned image fills mainImage, and tapping it offers to dial
 * the returned phone number. mainImage is looked up after the request is queued, but the response
 * is delivered on the main thread only after onCreate returns, so the view is already set.
 */
package com.obrino.gujarat_mahiti;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VechandetailfullscreenActivity extends androidx.appcompat.app.AppCompatActivity   {
    TextView imageLabel, nameView, dateView, phoneView, villageView, districtView, subDistrictView, noteView;
    /**
     * Copied from the extras once in onCreate. The share listener and the image dialog read these
     * fields when clicked.
     */
    String name, date, phoneNo, village, district, subDistrict, note, imageUrl;
    ImageView mainImage, whatsappButton;
    Button imageButton;
    String token;
    SharedPreferences prefs;
    private AdView bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vechandetailfullscreen);

         //Instantiate an AdView view
        AudienceNetworkAds.initialize(this);
        bannerAd = new AdView(this, getString(R.string.facebook_banner_ad), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(bannerAd);

        // Request an ad
        bannerAd.loadAd();

        // The server url from MainActivity is committed under the AppConfig.serverUrl key and read
        // back as token. This must happen before loadAdImage, whose request body uses token.
        prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(AppConfig.serverUrl, MainActivity.serviceUrl);
        editor.commit();
        token = prefs.getString(AppConfig.serverUrl, "");
        // making fresh volley request and getting json
        loadAdImage();

        mainImage = (ImageView) findViewById(R.id.imageview_main);
        // getExtras() must be non-null, so the launching intent needs at least one extra. Absent
        // keys give null, which setText shows as empty text.
        name = getIntent().getExtras().getString("name");
        date = getIntent().getExtras().getString("date");
        phoneNo = getIntent().getExtras().getString("phoneno");
        village = getIntent().getExtras().getString("village");
        district = getIntent().getExtras().getString("district");
        subDistrict = getIntent().getExtras().getString("subdistrict");
        note = getIntent().getExtras().getString("note");
        imageUrl =  getIntent().getExtras().getString("image");

        nameView = (TextView) findViewById(R.id.name);
        dateView = (TextView) findViewById(R.id.date);
        phoneView = (TextView) findViewById(R.id.phoneno);
        villageView = (TextView) findViewById(R.id.village);
        districtView = (TextView) findViewById(R.id.district1);
        subDistrictView = (TextView) findViewById(R.id.subdis);
        noteView = (TextView) findViewById(R.id.note1);
        imageButton = (Button) findViewById(R.id.image);
        whatsappButton =(ImageView) findViewById(R.id.whatsapp);
        imageLabel = (TextView)findViewById(R.id.img);

        nameView.setText(name);
        dateView.setText(date);
        phoneView.setText(phoneNo);
        villageView.setText(village);
        districtView.setText(district);
        subDistrictView.setText(subDistrict);
        noteView.setText(note);

        int visibilty;
        // A null or empty image url hides both the label and the button, so the photo dialog can
        // only be opened when there is a url to load.
        if (imageUrl == null || imageUrl.isEmpty()) {
            visibilty = View.GONE;
        } else {
            visibilty = View.VISIBLE;
        }
        imageLabel.setVisibility(visibilty);
        imageButton.setVisibility(visibilty);


        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each click builds a new full-screen, untitled dialog from myphoto_layout. Its
                // close view dismisses it, and Picasso loads imageUrl into its image view.
                final Dialog photoDialog = new Dialog(VechandetailfullscreenActivity.this,android.R.style.Theme_NoTitleBar_Fullscreen);
                photoDialog.setContentView(R.layout.myphoto_layout);
                photoDialog.show();
                ImageView zoomImage = (ImageView) photoDialog.findViewById(R.id.imageView);
                ImageView close = (ImageView) photoDialog.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v)
                    {
                        photoDialog.dismiss();
                    }
                });
                Picasso.get()
                        .load(imageUrl)
                        .into(zoomImage);
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Builds labelled lines from the fields, then appends the share_link resource. Any
                // field that was absent appears as the text "null" through string concatenation.
                String message = "નામ : "+name +
                        "\nફોન નંબર : "+phoneNo+
                        "\nગામ : "+village +
                        "\nજિલ્લો : "+district +
                        "\nતાલુકો : "+subDistrict +
                        "\nવર્ણન : "+note;
                message = message + "\n" + getString(R.string.share_link);

                Intent whatsappIntent = new Intent();
                whatsappIntent.setAction(Intent.ACTION_SEND);
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);
                whatsappIntent.setType("text/plain");
                // Limiting the intent to one package skips the chooser. If that app is not
                // installed, startActivity throws ActivityNotFoundException, and the catch shows a
                // toast instead.
                whatsappIntent.setPackage("com.whatsapp");
                try {
                    startActivity(whatsappIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(VechandetailfullscreenActivity.this,"WhatsApp not Installed",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the banner created in onCreate.
        bannerAd.destroy();
        super.onDestroy();
    }

    /**
     * Blocks touches, then posts action=ads_image with the token to AppConfig.actionUrl. The
     * screen stays unresponsive until one of the listeners clears the flag on response or failure.
     * No progress bar is shown meanwhile.
     */
    private void loadAdImage() {
        try {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            RequestQueue requestQueue = Volley.newRequestQueue(this);

            Request<String> jsonReq = new StringRequest(Request.Method.POST, AppConfig.actionUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            System.out.println("response" + response);
                            // The touch block is lifted before parsing, so a parse failure in
                            // showAdImage still leaves the screen usable.
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            showAdImage(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    VolleyLog.d("volley", "Error: " + error.getMessage());
                    error.printStackTrace();
                }
            }) {

                @Override
                public String getBodyContentType() {
                    // Matches how Volley encodes the getParams map into the url-encoded body.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                /**
                 * POST form parameters
                 * */
                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("action", "ads_image");
                    map.put("token", token);
                    return map;
                }

            };

            // Caching is off, so every screen open fetches a fresh image and phone number.
            jsonReq.setShouldCache(false);
            requestQueue.add(jsonReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects success to be the string "true" and DATA to be an object (not an array) holding img
     * and phone. A missing key or malformed JSON throws and is only printed, leaving mainImage
     * empty and without a click handler.
     */
    private void showAdImage(String response) {
        try {
            JSONObject object = new JSONObject(response);
            System.out.println("arrayad"+object);
            String result = object.getString("success");
            if ("true".equals(result)) {
                JSONObject obj = object.getJSONObject("DATA");
                System.out.println("array"+obj.getString("img"));
                // Captured as final so the dialog callback later dials the number from this same
                // response.
                final String phone = obj.getString("phone");
                Picasso.get()
                        .load(obj.getString("img"))
                        .into(mainImage);
                // The click listener is attached only after a successful response, so tapping the
                // image before then does nothing.
                mainImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(VechandetailfullscreenActivity.this);
                        // set dialog message
                        alertDialogBuilder.setMessage("શું તમે ફોન કરવા માંગો છો?").setPositiveButton("ફોન કરો", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // ACTION_DIAL only opens the dialer with the number filled in; it
                                // does not place the call, so no call permission is required. If
                                // no dialer exists, a toast is shown.
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:"+phone));
                                try {
                                    startActivity(callIntent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(VechandetailfullscreenActivity.this,"No phone app found",Toast.LENGTH_SHORT).show();
                                }
                            }})
                                .setNegativeButton("કાઢી નાખો",new DialogInterface.OnClickListener() {
                                    // The negative button only closes the dialog.
                                    public void onClick(DialogInterface dialog,int id) {

                                        dialog.dismiss();}});

                        // create alert dialog
                        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();

                        alertDialog.show();
                    }
                });

            } else {
                String error_msg = object.getString("MESSAGE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
