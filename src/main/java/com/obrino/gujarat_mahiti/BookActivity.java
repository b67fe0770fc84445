/*
 * Opens the book page: onCreate hands the whole screen, with its toolbar and back arrow, to
 * WebViewFragment.showIn along with the book_type title and the book_url address.
 */
package com.obrino.gujarat_mahiti;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home card's screen: the book_type page (book_url) in a WebViewFragment.
 */
public class BookActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebViewFragment.showIn(this, R.string.book_type, R.string.book_url);
    }
}
