/*
 * Exercises the sale part of the app under Robolectric: the category screen, the listings screen
 * with search and paging, the full listing detail, their sharing and the promo image's call
 * button. Each test scripts replies on TestServer by action and builds a screen. It then uses
 * await to run the main looper until the asynchronous reply shows in the views; the recorded form
 * fields show what the screen sent. page, openListings and openDetail build the replies and
 * screens that several tests share. Two assert helpers check the share and dial paths the same way
 * on both screens that offer them.
 */
package com.obrino.gujarat_mahiti;

import static com.obrino.gujarat_mahiti.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaleTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** A get_sell_product reply of three cards (more than the screen shows) for name. */
    private static String page(String name, String image) {
        // The card checks below expect the product view to show Village (Vadia); the Product value
        // P is never asserted.
        String card = "{'Name':'" + name + "','Product':'P','Mobile':'98','District':'Rajkot','Subdistrict':'Gondal',"
                + "'Village':'Vadia','note':'Good','date':'2 Feb','image':'" + image + "'}";
        // Three identical cards make a page, and the paging test relies on each reply adding
        // exactly three items.
        return "{'CODE':1,'DATA':[" + String.join(",", Collections.nCopies(3, card)) + "]}";
    }

    private static RecyclerView openListings(String image) throws Exception {
        TestServer.replies.put("get_sell_product", page("Ramesh", image));
        // The position extra becomes the category field of the request, which
        // listingCardShowsOpensDetailAndShares checks is Tractor.
        Activity sale = Robolectric.buildActivity(VechanyadidetailActivity.class,
                new Intent().putExtra("position", "Tractor")).setup().get();
        RecyclerView list = sale.findViewById(R.id.mainListView);
        // This waits for any child rather than three, because the RecyclerView may lay out fewer
        // rows than the adapter holds.
        assertTrue(TestServer.await(() -> list.getChildCount() > 0));
        return list;
    }

    private static Activity openDetail(String image) {
        return Robolectric.buildActivity(VechandetailfullscreenActivity.class,
                new Intent().putExtra("name", "Ramesh").putExtra("image", image)).setup().get();
    }

    /** Taps share with WhatsApp present (the send is started), then absent (the toast shows). */
    private static void assertSharesToWhatsApp(Activity activity, View share) {
        share.performClick();
        Intent send = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Ramesh"));
        // From here an intent that nothing resolves fails, so the second tap cannot reach the
        // named package and must take the toast path.
        shadowOf(activity.getApplication()).checkActivities(true);
        share.performClick();
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the promo's call button with a dialer (the dial starts), then without one (a toast shows). */
    private static void assertPromoDials(Activity activity, View promo) {
        // The first pass allows unresolved starts, so the dial is recorded. The second turns
        // checking on, so the same dial finds no handler and must end in the toast.
        for (boolean dialerAbsent : new boolean[] {false, true}) {
            shadowOf(activity.getApplication()).checkActivities(dialerAbsent);
            promo.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idles so the dialog's click handling runs before the next pass or the checks below.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The dial checked here carries the phone number from the ads_image reply the test
        // scripted.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876543210", dial.getDataString());
        assertEquals("No phone app found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryRowOpensListingsAndPromoDials() throws Exception {
        TestServer.replies.put("group_category", "{'CODE':1,'DATA':[{'category':'Tractor','image':'" + TestServer.url("c.png") + "'}]}");
        // The reply's phone field is the number assertPromoDials expects to see dialled, as
        // tel:9876543210.
        TestServer.replies.put("ads_image", "{'success':'true','DATA':{'img':'" + TestServer.url("ad.png") + "','phone':'9876543210'}}");
        VechanyadiActivity sale = Robolectric.buildActivity(VechanyadiActivity.class).setup().get();
        RecyclerView list = sale.findViewById(R.id.simpleListView);
        ImageView promo = sale.findViewById(R.id.imageview_main);
        // The promo's listener is waited on along with the rows, because the checks and the dial
        // below need both replies handled.
        assertTrue(TestServer.await(() -> list.getChildCount() == 1 && promo.hasOnClickListeners()
                && TestServer.fetched.containsAll(List.of("/c.png", "/ad.png"))));
        assertEquals("demo-token", TestServer.last("group_category").get("token"));
        assertEquals("Tractor", text(list.getChildAt(0), R.id.label));
        list.getChildAt(0).performClick();
        Intent listings = shadowOf(sale).getNextStartedActivity();
        assertEquals(VechanyadidetailActivity.class.getName(), listings.getComponent().getClassName());
        // The category row hands its category name on as the position extra.
        assertEquals("Tractor", listings.getStringExtra("position"));
        assertPromoDials(sale, promo);
    }

    @Test
    public void listingCardShowsOpensDetailAndShares() throws Exception {
        RecyclerView list = openListings(TestServer.url("p.png"));
        // Map.of equality means exactly these fields were sent: the first load asks for startindex
        // 0 with empty terms.
        assertEquals(Map.of("action", "get_sell_product", "category", "Tractor", "terms", "", "startindex", "0",
                "token", "demo-token"), TestServer.last("get_sell_product"));
        View card = list.getChildAt(0);
        assertEquals("Ramesh Vadia 98 Rajkot Gondal Good 2 Feb", String.join(" ", text(card, R.id.persone_name),
                text(card, R.id.product), text(card, R.id.mobile1), text(card, R.id.district1), text(card, R.id.subdis),
                text(card, R.id.notec), text(card, R.id.date)));
        assertTrue(TestServer.await(() -> TestServer.fetched.contains("/p.png")));

        card.performClick();
        // The card lives in the listings activity, so the started intent is read from that
        // activity's shadow.
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        View detail = Robolectric.buildActivity(VechandetailfullscreenActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("Ramesh Vadia 98 Rajkot Gondal Good 2 Feb", String.join(" ", text(detail, R.id.name),
                text(detail, R.id.village), text(detail, R.id.phoneno), text(detail, R.id.district1), text(detail, R.id.subdis),
                text(detail, R.id.note1), text(detail, R.id.date)));
        // The image URL travels as an extra to the detail screen, where it drives the photo
        // button.
        assertEquals(TestServer.url("p.png"), intent.getStringExtra("image"));

        assertSharesToWhatsApp((Activity) list.getContext(), card.findViewById(R.id.whatsapp));
    }

    @Test
    public void searchRestartsFromZeroWithTermsAndClearingReloads() throws Exception {
        RecyclerView list = openListings("");
        Activity sale = (Activity) list.getContext();
        EditText box = sale.findViewById(R.id.txt_search);
        // With the box empty, search is refused with a toast.
        sale.findViewById(R.id.btn_search).performClick();
        assertEquals("Enter Search Data", ShadowToast.getTextOfLatestToast());

        TestServer.replies.put("get_sell_product", page("Suresh", ""));
        box.setText("Rotavator");
        sale.findViewById(R.id.btn_search).performClick();
        assertTrue(TestServer.await(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.persone_name).equals("Suresh")));
        // The count is still 3, so the search replaced the earlier rows rather than appending to
        // them.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Rotavator", TestServer.last("get_sell_product").get("terms"));
        assertEquals("0", TestServer.last("get_sell_product").get("startindex"));

        box.setText("Plough");
        // The keyboard's done action searches just as the button does, again from startindex 0.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(TestServer.await(() -> "Plough".equals(TestServer.last("get_sell_product").get("terms"))));
        assertEquals("0", TestServer.last("get_sell_product").get("startindex"));

        // Clearing the box reloads with empty terms without any tap, so the screen reacts to the
        // text change itself.
        box.setText("");
        assertTrue(TestServer.await(() -> "".equals(TestServer.last("get_sell_product").get("terms"))));
        assertEquals("0", TestServer.last("get_sell_product").get("startindex"));
    }

    @Test
    public void scrollingToEndPagesBy50AndAfreshAfterSearch() throws Exception {
        RecyclerView list = openListings("");
        Activity sale = (Activity) list.getContext();
        for (int page = 1; page <= 2; page++) {
            // rows is how many items the list holds before this page loads: 3 after the first
            // reply, then 6.
            int rows = 3 * page;
            // Scrolling to the last item loads the next page. startindex steps by 50 per page
            // although each reply holds three: page 1 waits for 6 items and sends 50, page 2 waits
            // for 9 and sends 100.
            list.scrollToPosition(rows - 1);
            assertTrue(TestServer.await(() -> list.getAdapter().getItemCount() == rows + 3));
            assertEquals(String.valueOf(50 * page), TestServer.last("get_sell_product").get("startindex"));
        }
        // Three requests means one initial load plus two page loads; any extra load caused by
        // scrolling would change this count.
        assertEquals(3, TestServer.requests.stream().filter(r -> "get_sell_product".equals(r.get("action"))).count());

        // A CODE 0 reply to the search empties the list.
        TestServer.replies.put("get_sell_product", "{'CODE':0,'MESSAGE':'No data'}");
        ((EditText) sale.findViewById(R.id.txt_search)).setText("Rotavator");
        sale.findViewById(R.id.btn_search).performClick();
        assertTrue(TestServer.await(() -> list.getChildCount() == 0));
        TestServer.replies.put("get_sell_product", page("Suresh", ""));
        sale.findViewById(R.id.btn_search).performClick();
        // The fresh search restarts at three items, so the next scroll asks for 50 again rather
        // than 150.
        assertTrue(TestServer.await(() -> list.getAdapter().getItemCount() == 3));
        list.scrollToPosition(2);
        assertTrue(TestServer.await(() -> list.getAdapter().getItemCount() == 6));
        assertEquals("50", TestServer.last("get_sell_product").get("startindex"));
    }

    @Test
    public void detailImageButtonOnlyWithImageOpensClosablePhoto() throws Exception {
        // A null image extra hides both the img and image views.
        Activity none = openDetail(null);
        assertEquals(View.GONE, none.findViewById(R.id.img).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.image).getVisibility());

        Activity detail = openDetail(TestServer.url("big.png"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img).getVisibility());
        // The image button opens a dialog with the photo, loaded from the URL extra.
        detail.findViewById(R.id.image).performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo.isShowing());
        assertTrue(TestServer.await(() -> TestServer.fetched.contains("/big.png")));
        photo.findViewById(R.id.close).performClick();
        assertFalse(photo.isShowing());
    }

    @Test
    public void detailSharesToWhatsAppAndPromoDials() throws Exception {
        TestServer.replies.put("ads_image", "{'success':'true','DATA':{'img':'" + TestServer.url("ad.png") + "','phone':'9876543210'}}");
        Activity detail = openDetail(null);
        assertSharesToWhatsApp(detail, detail.findViewById(R.id.whatsapp));
        View promo = detail.findViewById(R.id.imageview_main);
        // Waits for the ads reply to give the promo its listener before dialling.
        assertTrue(TestServer.await(promo::hasOnClickListeners));
        assertPromoDials(detail, promo);
    }

    @Test
    public void offlineShowsToastAndPostsNoCategories() throws Exception {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the screen treat the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        VechanyadiActivity sale = Robolectric.buildActivity(VechanyadiActivity.class).setup().get();
        assertEquals(sale.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        // The ads request is still sent while offline, so waiting for it gives the screen time to
        // send group_category if it were going to.
        assertTrue(TestServer.await(() -> TestServer.last("ads_image") != null));
        assertNull(TestServer.last("group_category"));
    }
}
