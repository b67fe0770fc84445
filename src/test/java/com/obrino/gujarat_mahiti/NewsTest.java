/*
 * Tests the news list and its detail against the loopback server. A scripted List_News reply must
 * fill one row, send the token field, and pass its fields on to the full detail screen. The card
 * on the list screen must lay a web page fragment over the content. Failing replies from three
 * endpoints must show their MESSAGE in the tokenmismatch view. Picasso's provider is set up before
 * each test, so image loads reach the server's catch-all path and are recorded in fetched.
 */
package com.obrino.gujarat_mahiti;

import static com.obrino.gujarat_mahiti.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Picasso takes its context from this provider, so it must be registered before any screen
        // loads an image; those loads are answered 404 but still logged.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void newsRowOpensDetailWithItsFields() throws Exception {
        // The single news item's image points at this server, so its request shows up in fetched
        // as /n.png.
        TestServer.replies.put("List_News", "{'success':'true','DATA':[{'main_image':'" + TestServer.url("n.png")
                + "','news':'Body','date':'1 Jan','source':'Src','title':'Rain'}]}");
        SamacharActivity news = Robolectric.buildActivity(SamacharActivity.class).setup().get();
        ListView list = news.findViewById(R.id.listview);
        // The list fills asynchronously, so await runs the main looper until both the row and the
        // image fetch have appeared.
        assertTrue(TestServer.await(() -> list.getChildCount() == 1 && TestServer.fetched.contains("/n.png")));
        assertEquals("demo-token", TestServer.last("List_News").get("token"));
        View row = list.getChildAt(0);
        assertEquals("Rain", text(row, R.id.newstxt));
        assertEquals("1 Jan", text(row, R.id.date));

        list.performItemClick(row, 0, 0);
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(FullnewscreenActivity.class.getName(), intent.getComponent().getClassName());
        // Cleared so that the await below shows the detail screen requests the image itself,
        // rather than counting the list's earlier fetch.
        TestServer.fetched.clear();
        FullnewscreenActivity detail = Robolectric.buildActivity(FullnewscreenActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        // The detail shows news in newstxt and the title in textViewTitle. In the list row,
        // newstxt holds the title instead, as the earlier check for Rain shows.
        assertEquals("Body Rain Src 1 Jan", String.join(" ", text(root, R.id.newstxt), text(root, R.id.textViewTitle),
                text(root, R.id.source), text(root, R.id.date)));
        assertTrue(TestServer.await(() -> TestServer.fetched.contains("/n.png")));
    }

    @Test
    public void newsCardLaysWebPageOverScreen() throws Exception {
        SamacharActivity news = Robolectric.buildActivity(SamacharActivity.class).setup().get();
        news.findViewById(R.id.carditem).performClick();
        // The fragment transaction is posted, so the looper is idled before the fragment manager
        // is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = news.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(page instanceof WebViewFragment);
        // Type and url come from string resources, so these checks follow the resources if they
        // change.
        assertEquals(news.getString(R.string.samachar_type), page.getArguments().getString("type"));
        assertEquals(news.getString(R.string.samachar_url), page.getArguments().getString("url"));
    }

    /** A reply that is not a success shows its MESSAGE, on each screen that reads it its own way. */
    @Test
    public void errorRepliesShowMessage() throws Exception {
        // The news endpoint signals failure with success false, while the other two use CODE 0.
        // Each row gives the action, its reply and the screen that reads it.
        Object[][] cases = {{"List_News", "{'success':'false','MESSAGE':'Token mismatch'}", SamacharActivity.class},
                {"group_category", "{'CODE':0,'MESSAGE':'Token mismatch'}", VechanyadiActivity.class},
                {"List_Mandi", "{'CODE':0,'MESSAGE':'Token mismatch'}", MainBajarbhaActivity.class}};
        for (Object[] c : cases) {
            TestServer.replies.put((String) c[0], (String) c[1]);
            // The array holds plain Class objects, so asSubclass is needed before buildActivity
            // will accept one.
            Activity screen = Robolectric.buildActivity(((Class<?>) c[2]).asSubclass(Activity.class)).setup().get();
            TextView message = screen.findViewById(R.id.tokenmismatch);
            assertTrue(TestServer.await(() -> message.getVisibility() == View.VISIBLE));
            assertEquals("Token mismatch", message.getText().toString());
        }
    }
}
