/*
 * Opens the farm-discussion page by passing the krushicharcha_type title and krushicharcha_url
 * address to WebViewFragment.showIn, which builds the whole screen.
 */
package com.obrino.gujarat_mahiti;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home card's screen: the krushicharcha_type page (krushicharcha_url) in a WebViewFragment.
 */
public class KrushicharchaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebViewFragment.showIn(this, R.string.krushicharcha_type, R.string.krushicharcha_url);
    }
}
