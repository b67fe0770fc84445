/* Stand-in for Facebook Audience Network (an ad service, not served here): the members the app calls, showing a plain placeholder. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    /** Takes no room: no ad is shown. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /**
     * Does nothing here, while the library's AdView requests an ad.
     */
    public void loadAd() {
    }

    /** Nothing is held, so nothing is released. */
    public void destroy() {
    }
}
