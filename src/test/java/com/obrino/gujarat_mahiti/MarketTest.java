/*
 * Runs the market screens against a local TestServer under Robolectric, with canned replies keyed
 * by action. One test goes from the mandi and commodity lists through search and taps into one
 * mandi's prices. The other opens one commodity's prices across all mandis. Both check row text,
 * trend arrows, WhatsApp sharing, and that a recycled row drops its arrows. The helpers read arrow
 * resources, check the intent that opens wheat prices, and drive both share paths.
 */
package com.obrino.gujarat_mahiti;

import static com.obrino.gujarat_mahiti.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    private static final String STORE = "http://play.google.com/store/apps/details?id=com.whatsapp";

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Picasso.get obtains its context from PicassoProvider, which Robolectric does not create
        // unless asked, so it is set up here.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** The drawable resources of row's low and high trend arrows, 0 while loading. */
    private static List<Integer> arrows(View row) {
        List<Integer> icons = new ArrayList<>();
        for (int id : new int[] {R.id.arrow1, R.id.arrow2}) {
            Drawable icon = ((ImageView) row.findViewById(id)).getDrawable();
            // The resource id a bitmap was created from tells which arrow drawable was set; any
            // other drawable, or none, counts as 0.
            icons.add(icon instanceof BitmapDrawable ? shadowOf(((BitmapDrawable) icon).getBitmap()).getCreatedFromResId() : 0);
        }
        return icons;
    }

    private static void assertOpensWheatPrices(Intent intent) {
        assertEquals(ItemcitybhaveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ઘઉં", intent.getStringExtra("position"));
        assertEquals("Wheat", intent.getStringExtra("commodity_eng_name"));
    }

    /** Taps share with WhatsApp present (the text goes to it), then absent (its store page opens in a browser). */
    private static void assertSharesToWhatsApp(Activity activity, View share, String text) throws Exception {
        // A browser handling http views is registered so the store fallback still has a target
        // once activity checks are on.
        ComponentName browser = new ComponentName("com.android.browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With activity checks off, the send intent is recorded even though no WhatsApp activity
        // is installed.
        share.performClick();
        Intent send = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).startsWith(text));
        // With checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so the second tap must take the store path.
        shadowOf(activity.getApplication()).checkActivities(true);
        share.performClick();
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        // Checks are switched off again so later starts in the test are recorded as before.
        shadowOf(activity.getApplication()).checkActivities(false);
    }

    @Test
    public void mandiSearchAndTapsLeadToPrices() throws Exception {
        // Replies use single-quoted JSON, which the org.json parser accepts.
        TestServer.replies.put("List_Mandi", "{'CODE':1,'DATA':[{'mandi':'Rajkot'},{'mandi':'Surat'}]}");
        TestServer.replies.put("List_Commodity", "{'CODE':1,'DATA':[{'commodity':'ઘઉં','commodity_eng_name':'Wheat'}]}");
        // The second price row has no commodity_eng_name or mandi, and its trends are SAME; it is
        // the row rebound later to check that arrows clear.
        TestServer.replies.put("city_bhav", "{'CODE':1,'DATA':[{'commodity':'ઘઉં','commodity_eng_name':'Wheat','min_price':'400',"
                + "'max_price':'520','date':'3 Mar','low_trend':'DOWN','high_trend':'UP','image':'" + TestServer.url("w.png") + "'},"
                + "{'commodity':'કપાસ','min_price':'1400','max_price':'1400','low_trend':'SAME','high_trend':'SAME','image':'"
                + TestServer.url("w.png") + "'}]}");
        MainBajarbhaActivity home = Robolectric.buildActivity(MainBajarbhaActivity.class).setup().get();
        ListView mandis = home.findViewById(R.id.mandi_list);
        ListView commodities = home.findViewById(R.id.commodity_list);
        // Replies arrive asynchronously, so the test waits until both lists have filled.
        assertTrue(TestServer.await(() -> mandis.getCount() == 2 && commodities.getCount() == 1));
        // The token sent must be MainActivity.serviceUrl's value.
        assertEquals("demo-token", TestServer.last("List_Mandi").get("token"));
        assertEquals("demo-token", TestServer.last("List_Commodity").get("token"));
        shadowOf(commodities).performItemClick(0);
        assertOpensWheatPrices(shadowOf(home).getNextStartedActivity());
        ((EditText) home.findViewById(R.id.txt_search)).setText("SUR");
        // Setting SUR runs the text watcher's filter, which leaves only Surat; clearing the text
        // then restores both mandis.
        assertEquals(1, mandis.getCount());
        ((EditText) home.findViewById(R.id.txt_search)).setText("");
        assertEquals(2, mandis.getCount());
        ((EditText) home.findViewById(R.id.txt_search)).setText("raj");
        // populateItems lays out the ListView's child rows so the first row's label can be read.
        shadowOf(mandis).populateItems();
        assertEquals("Rajkot", text(mandis.getChildAt(0), R.id.label));
        shadowOf(mandis).performItemClick(0);
        // The mandi tap passes the name through the static field, so the name is checked there and
        // not in an intent.
        assertEquals("Rajkot", Citybajarbhav.city);

        // Citybajarbhav is built from the intent the mandi tap started, after city has been set.
        Citybajarbhav city = Robolectric.buildActivity(Citybajarbhav.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView prices = city.findViewById(R.id.simpleListView);
        // Waits for both rows, for the first row's arrows to load, and for the image to be fetched
        // from the server.
        assertTrue(TestServer.await(() -> prices.getChildCount() == 2 && !arrows(prices.getChildAt(0)).contains(0)
                && TestServer.fetched.contains("/w.png")));
        assertEquals("Rajkot", TestServer.last("city_bhav").get("mandi"));
        View row = prices.getChildAt(0);
        // The prices gain a rupee sign and the date is shown as sent; for example, min_price 400
        // shows as ₹400.
        assertEquals("ઘઉં ₹400 ₹520 3 Mar", String.join(" ", text(row, R.id.textViewTitle), text(row, R.id.low_price),
                text(row, R.id.high_price), text(row, R.id.date)));
        // DOWN on the low trend gives downicon and UP on the high trend gives upicon.
        assertEquals(List.of(R.drawable.downicon, R.drawable.upicon), arrows(row));
        // The shared text names Rajkot even though the reply rows carry no mandi field.
        assertSharesToWhatsApp(city, row.findViewById(R.id.whatsappicon), "ઘઉં\nMin: ₹400, Per 20 kg,\nMax: ₹520, Per 20 kg,\nMandi:Rajkot");
        row.findViewById(R.id.forword).performClick();
        Intent wheat = shadowOf(city).getNextStartedActivity();
        assertOpensWheatPrices(wheat);
        // The wheat row, recycled for an unchanged price, shows no arrow.
        ((RecyclerView.Adapter) prices.getAdapter()).onBindViewHolder(prices.getChildViewHolder(row), 1);
        // The arrows are polled rather than read at once, since image updates may land after the
        // rebind returns.
        assertTrue(TestServer.await(() -> arrows(row).equals(List.of(0, 0))));
    }

    @Test
    public void commodityPricesListEveryMandi() throws Exception {
        // Surat's trends are a lowercase same, and its missing prices and date come through as
        // empty strings.
        TestServer.replies.put("item_bhav", "{'CODE':1,'DATA':[{'mandi':'Rajkot','commodity':'ઘઉં','min_price':'410',"
                + "'max_price':'530','date':'4 Mar','low_trend':'UP','high_trend':'DOWN'},{'mandi':'Surat','low_trend':'same','high_trend':'same'}]}");
        ItemcitybhaveActivity item = Robolectric.buildActivity(ItemcitybhaveActivity.class,
                new Intent().putExtra("position", "ઘઉં").putExtra("commodity_eng_name", "Wheat")).setup().get();
        ListView byMandi = item.findViewById(R.id.listview);
        assertTrue(TestServer.await(() -> byMandi.getChildCount() == 2 && !arrows(byMandi.getChildAt(0)).contains(0)));
        // The English name, not the title, is what the request sends.
        assertEquals("Wheat", TestServer.last("item_bhav").get("commodity_eng_name"));
        // In this list the title column shows the mandi rather than the commodity.
        View row = byMandi.getChildAt(0);
        assertEquals("Rajkot ₹410 ₹530 4 Mar", String.join(" ", text(row, R.id.textViewTitle), text(row, R.id.low_price),
                text(row, R.id.high_price), text(row, R.id.date)));
        // Here UP is the low trend and DOWN the high trend, so the icons come out in the reverse
        // order from the first test.
        assertEquals(List.of(R.drawable.upicon, R.drawable.downicon), arrows(row));
        assertSharesToWhatsApp(item, row.findViewById(R.id.whatsappicon), "ઘઉં\nMin: ₹410, Per 20 kg,\nMax: ₹530, Per 20 kg,\nMandi:Rajkot");
        // The Rajkot row, recycled for an unchanged price, shows no arrow.
        byMandi.getAdapter().getView(1, row, byMandi);
        // The existing row was passed as convertView, so the same view was rebound and must now
        // show both arrows as 0.
        assertTrue(TestServer.await(() -> arrows(row).equals(List.of(0, 0))));
    }
}
