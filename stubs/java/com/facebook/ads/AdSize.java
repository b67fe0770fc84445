/* Stand-in for Facebook Audience Network (an ad service, not served here): the members the app calls, showing a plain placeholder. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
