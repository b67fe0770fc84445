/* Stand-in for Facebook Audience Network (an ad service, not served here): the members the app calls, showing a plain placeholder. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing here, unlike the library, which starts its SDK.
     */
    public static void initialize(Context context) {
    }
}
