/*
 * Checks under Robolectric that a subclass of AppCompatPreferenceActivityBase gets a working
 * AppCompat action bar with its title, and that content set through setContentView lands in the
 * content area. Settings is the minimal subclass the test builds.
 */
package com.obrino.gujarat_mahiti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppCompatPreferenceActivityBaseTest {

    public static class Settings extends AppCompatPreferenceActivityBase {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so it is already in place when the base
            // class's onCreate runs.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
            super.onCreate(savedInstanceState);
            ListView list = new ListView(this);
            // The list takes android.R.id.list, the id the test looks up afterwards.
            list.setId(android.R.id.list);
            setContentView(list);
            setTitle("Settings");
        }
    }

    @Test
    public void subclassGetsActionBarAndDelegateRoutedContent() {
        // setup drives the activity through create, start, resume and visible, so the decor and
        // action bar exist by the time of the checks.
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        assertNotNull(settings.getSupportActionBar());
        assertEquals("Settings", settings.getSupportActionBar().getTitle().toString());
        View list = settings.findViewById(android.R.id.list);
        // The delegate puts content into its own sub-decor, under android.R.id.content.
        assertSame(settings.findViewById(android.R.id.content), list.getParent());
        // The action_bar view is present only when the AppCompat decor has been installed.
        assertNotNull(settings.findViewById(androidx.appcompat.R.id.action_bar));
    }
}
