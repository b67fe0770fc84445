/*
 * Drives the options menu of the news screen, the sale category screen and the sale listings
 * screen under Robolectric. On each screen it checks three things: rate starts a market: link;
 * once unresolved starts are made to fail and a browser is registered, rate falls back to the web
 * store page instead; and share wraps a text intent in a chooser. TestServer.start runs first, so
 * each screen's network setup points at the loopback server.
 */
package com.obrino.gujarat_mahiti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** Rate opens the market page, or the web page where no app takes market: links; share offers a chooser. */
    @Test
    public void newsAndSaleScreensRateAndShare() {
        Application app = RuntimeEnvironment.getApplication();
        // The listings screen is started with a position extra, as it is when opened from a
        // category row.
        Intent category = new Intent(app, VechanyadidetailActivity.class).putExtra("position", "x");
        Activity[] screens = {Robolectric.buildActivity(SamacharActivity.class).setup().get(),
                Robolectric.buildActivity(VechanyadiActivity.class).setup().get(),
                Robolectric.buildActivity(VechanyadidetailActivity.class, category).setup().get()};
        // This is the web store address the rate fallback must open, and the fake browser below is
        // registered for exactly this intent.
        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        for (Activity screen : screens) {
            ShadowActivity shadow = shadowOf(screen);
            shadow.clickMenuItem(R.id.rate);
            assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadow.getNextStartedActivity().getData());

            // With checkActivities(true), starting an intent that no activity resolves fails, so
            // the market: link no longer goes through. The screen must fall back, and the
            // registered browser makes the web URL resolvable.
            shadowOf(app).checkActivities(true);
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
            shadow.clickMenuItem(R.id.rate);
            assertEquals(Uri.parse(web), shadow.getNextStartedActivity().getData());
            // Checking is turned off again so the share step and the next screen start unchecked.
            shadowOf(app).checkActivities(false);

            shadow.clickMenuItem(R.id.share_button);
            Intent chooser = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            // The shared text is share_text and share_link, each followed by a newline, so
            // changing that separator breaks this check.
            assertEquals(app.getString(R.string.share_text) + "\n" + app.getString(R.string.share_link) + "\n", share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
