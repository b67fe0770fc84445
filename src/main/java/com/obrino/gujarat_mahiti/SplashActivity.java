/*
 * Shows a full-screen splash and sends one Analytics screen view. After a delay read from a string
 * resource, it finishes itself and opens MainActivity. The wait runs on a plain background thread,
 * so onCreate returns at once.
 */
package com.obrino.gujarat_mahiti;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;

public class SplashActivity  extends Activity {
    public enum TrackerName {
        APP_TRACKER,
    }
    private com.google.android.gms.analytics.Tracker tracker;
    HashMap<TrackerName, com.google.android.gms.analytics.Tracker> trackers = new HashMap<TrackerName, com.google.android.gms.analytics.Tracker>();
    /**
     * Creates the tracker for an id on its first request and caches it in trackers, so repeat
     * calls with APP_TRACKER return the same instance. synchronized guards the map against
     * concurrent first calls.
     */
    synchronized com.google.android.gms.analytics.Tracker getTracker(TrackerName trackerId) {
        if (!trackers.containsKey(trackerId)) {
            com.google.android.gms.analytics.GoogleAnalytics analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
            com.google.android.gms.analytics.Tracker t = analytics.newTracker(getString(R.string.analytics_property_id));
            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);
    }
    /**
     * Called when the activity is first created.
     */
    @Override
    public  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);


        com.google.android.gms.analytics.GoogleAnalytics analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
        analytics.newTracker(getString(R.string.analytics_property_id));
        analytics.getLogger().setLogLevel(0);
        tracker = getTracker(TrackerName.APP_TRACKER);
        tracker.setScreenName("SplashActivity");
        // Sends one screen-view hit under the name SplashActivity.
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    // Splash screen pause time
                    while (waited < Integer.parseInt(getString(R.string.splash_delay))) {
                        sleep(100);
                        waited += 100;
                    }
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    // finally runs even after an interruption, so the splash always closes and
                    // MainActivity starts. getBaseContext is used because inside the thread, this
                    // refers to the Thread.
                    finish();
                    Intent i = new Intent(getBaseContext(),MainActivity.class);
                    startActivity(i);

                }
            }
        };
        splashTread.start();
    }
}
