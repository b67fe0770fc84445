/* Stand-in for Facebook Audience Network (an ad service, not served here): the members the app calls, showing a plain placeholder. */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
