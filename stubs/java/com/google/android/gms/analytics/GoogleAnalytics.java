/* Stand-in for Google Analytics (its classes are not served here): the members the app calls; a tracker keeps the hits it is sent. */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Logger logger = new Logger();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        // The tracking ID is ignored, and each call gives a fresh Tracker.
        return new Tracker();
    }

    public Logger getLogger() {
        return logger;
    }
}
