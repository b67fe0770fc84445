/* Stand-in for Google Analytics (its classes are not served here): the members the app calls; a tracker keeps the hits it is sent. */
package com.google.android.gms.analytics;

public class Logger {
    /**
     * The level is ignored here.
     */
    public void setLogLevel(int logLevel) {
    }
}
