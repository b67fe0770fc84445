/*
 * Builds the home screen and holds the shared token, which every request made by
 * MainBajarbhaActivity.post puts in its token field.
 */
package com.obrino.gujarat_mahiti;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Home screen: a Toolbar over frame_container, which shows PakFragment until a web card replaces it.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The token that every screen sends to the server (a placeholder: the real one is not known).
     */
    public static String serviceUrl = "demo-token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // After recreation the FragmentManager restores the fragment that was in frame_container,
        // so adding PakFragment again would place a second fragment over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_container, new PakFragment()).commit();
        }
    }
}
