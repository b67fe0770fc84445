/*
 * Opens the phone-number page by passing the phone_type title and phone_url address to
 * WebViewFragment.showIn, which builds the whole screen.
 */
package com.obrino.gujarat_mahiti;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home card's screen: the phone_type page (phone_url) in a WebViewFragment.
 */
public class PhoneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebViewFragment.showIn(this, R.string.phone_type, R.string.phone_url);
    }
}
