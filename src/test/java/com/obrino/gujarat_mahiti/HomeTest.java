/*
 * Drives the home flow under Robolectric: the splash screen, the home cards, and what each card
 * opens. Web cards either swap a WebViewFragment into MainActivity's frame_container, with back
 * restoring PakFragment, or start one of the web activities, which must show the same kind of
 * page. Other cards start their native screens. assertPage is the shared check that
 * frame_container holds a WebViewFragment with the expected title text and loaded address.
 */
package com.obrino.gujarat_mahiti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void splashIsFullScreenSendsOneScreenViewThenStartsMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Only the full-screen bit is masked out, so other window flags may be set as well.
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Exactly one hit reaches the app tracker, carrying the screen name under the &cd key.
        assertEquals(1, splash.trackers.get(SplashActivity.TrackerName.APP_TRACKER).hits.size());
        assertEquals("SplashActivity", splash.trackers.get(SplashActivity.TrackerName.APP_TRACKER).hits.get(0).get("&cd"));
        // Nothing is started right away, so MainActivity must open only after a delay.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Polls every 50 ms for at most 100 rounds, about 5 seconds, until the delayed start is
        // recorded.
        for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash also finishes, so it does not stay behind the home screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeShowsCardsTextsAndBannerAd() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(home(main) instanceof PakFragment);
        // Each of these ten cards must have a click listener attached.
        for (int id : new int[]{R.id.cardview1, R.id.cardview3, R.id.cardview4, R.id.cardview5, R.id.cardview6,
                R.id.cardview7, R.id.cardview8, R.id.cardview9, R.id.cardview10, R.id.cardview11}) {
            assertTrue(main.findViewById(id).hasOnClickListeners());
        }
        TextView marquee = main.findViewById(R.id.marque_scrolling_text);
        assertTrue(marquee.getText().toString().startsWith("ખેડૂત માહિતી"));
        // A marquee TextView scrolls only while it is selected, so the selected state is what
        // makes the text move.
        assertTrue(marquee.isSelected());
        // LinkMovementMethod is what lets links in link1 respond to taps.
        assertTrue(((TextView) main.findViewById(R.id.link1)).getMovementMethod() instanceof LinkMovementMethod);
        ViewGroup banner = main.findViewById(R.id.native_banner_ad_container);
        // The banner container must hold one ad view, and its ad_choices_container1 one child.
        assertEquals(1, banner.getChildCount());
        assertEquals(1, ((ViewGroup) banner.findViewById(R.id.ad_choices_container1)).getChildCount());
    }

    @Test
    public void webCardsReplaceHomeWithTheirPageAndBackReturns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row holds a card id, its expected title string and its expected address string.
        int[][] cards = {{R.id.cardview4, R.string.upgrah_type, R.string.upgrah_url}, {R.id.cardview6, R.string.home_type, R.string.home_url},
                {R.id.cardview8, R.string.yojna_type, R.string.yojna_url}, {R.id.cardview10, R.string.utara_type, R.string.utara_url}};
        for (int[] card : cards) {
            main.findViewById(card[0]).performClick();
            // The fragment transaction committed by the click runs asynchronously, so the main
            // looper is idled before checking.
            shadowOf(Looper.getMainLooper()).idle();
            assertPage(main, card[1], card[2]);
            // Back must pop the page, leaving PakFragment in frame_container before the next card
            // is tried.
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(home(main) instanceof PakFragment);
        }
    }

    @Test
    public void cardsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rows with four entries are web activities whose started screen is also checked for its
        // page; the others need only the right target class.
        Object[][] cards = {{R.id.cardview1, MainBajarbhaActivity.class}, {R.id.cardview3, VechanyadiActivity.class},
                {R.id.cardview7, SamacharActivity.class}, {R.id.cardview5, KrushicharchaActivity.class, R.string.krushicharcha_type, R.string.krushicharcha_url},
                {R.id.cardview9, PhoneActivity.class, R.string.phone_type, R.string.phone_url}, {R.id.cardview11, BookActivity.class, R.string.book_type, R.string.book_url}};
        for (Object[] card : cards) {
            main.findViewById((Integer) card[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each card's start is read
            // on its own.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) card[1]).getName(), intent.getComponent().getClassName());
            if (card.length > 2) {
                // The screen is built from the very intent the card sent, so any extras that
                // intent carries reach it.
                FragmentActivity screen = Robolectric.buildActivity(((Class<?>) card[1]).asSubclass(FragmentActivity.class), intent).setup().get();
                assertPage(screen, (Integer) card[2], (Integer) card[3]);
            }
        }
    }

    private static Fragment home(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static void assertPage(FragmentActivity activity, int type, int url) {
        Fragment page = home(activity);
        assertTrue(page instanceof WebViewFragment);
        assertEquals(activity.getString(type), ((TextView) page.getView().findViewById(R.id.textViewTitle)).getText().toString());
        // The WebView shadow records the last address passed to loadUrl without loading it, so
        // this checks the url argument.
        assertEquals(activity.getString(url), shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
