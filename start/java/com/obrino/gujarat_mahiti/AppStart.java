/*
 * Launches the app as a whole under Robolectric, against the Python action_server script on a free
 * port. It then walks from SplashActivity through each activity the app starts until MainActivity
 * shows. Robolectric never starts activities on its own, so follow reads each started intent and
 * builds that activity, keeping it in the activity field that tap and show work on. Each -Dtap
 * entry is looked up as an id name on the current screen, then tapped, followed and shown in turn.
 * Each show overwrites the PNG, so it ends up holding the last screen.
 */
package com.obrino.gujarat_mahiti;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, with Robolectric in Android's place: starts the stand-in server of
 * stubs/server (data file: -Ddata=FILE) and points the cipher stand-in's setting at it, launches
 * SplashActivity, starts each activity that the app asks for until MainActivity's home shows, and
 * prints the texts on that screen; it writes a PNG of the screen to target/start.png. -Dtap=ID,...
 * taps the first view with each id name in turn, as a person would, and prints each screen.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private Activity activity;

    @Test
    public void start() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once yields a free port number to hand to the
        // script.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ProcessBuilder builder = new ProcessBuilder("python3", "stubs/server/action_server.py", "--port", String.valueOf(port));
        if (System.getProperty("data") != null) {
            builder.command().add("--data");
            builder.command().add(System.getProperty("data"));
        }
        // Errors are merged into stdout, so the single readLine below sees whatever line the
        // script writes first.
        Process server = builder.redirectErrorStream(true).start();
        try {
            // readLine blocks until the script prints, which holds the app back until the script
            // has output its first line.
            System.out.println(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
            // Set before any activity is built, so the app's first read of the setting finds this
            // port.
            System.setProperty("cipher.base_url", "http://127.0.0.1:" + port + "/");
            Robolectric.setupContentProvider(PicassoProvider.class);
            activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            follow(MainActivity.class);
            show();
            String taps = System.getProperty("tap", "");
            for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
                tap(activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())));
                // With no target, follow runs all 50 rounds and picks up any activity the tap
                // started.
                follow(null);
                show();
            }
        } finally {
            // The script is stopped even if a step fails.
            server.destroy();
        }
    }

    /** Taps view as a finger would: the nearest clickable view or list row that holds it takes the tap. */
    private static void tap(View view) {
        // Climbs to the nearest clickable ancestor, but stops below an AdapterView so that rows
        // are handled as item clicks.
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        // A non-clickable child of an AdapterView is a row, so the tap goes through
        // performItemClick with the row's position and id.
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** Runs the main thread for a few seconds, starting each activity the app asks for, until target shows. */
    private void follow(Class<?> target) throws Exception {
        // Runs at most 50 rounds of 100 ms of looper time; given a target, it stops as soon as the
        // current activity is of that class.
        for (int i = 0; i < 50 && (target == null || !target.isInstance(activity)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
            // Intents without a component, such as implicit ones, are skipped.
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The new activity becomes the current one; the previous one is not finished here.
                activity = Robolectric.buildActivity(type, next).setup().get();
            } else {
                // When nothing was started, the real sleep gives background work such as network
                // replies time to arrive.
                Thread.sleep(100);
            }
        }
    }

    private void show() throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        // The latest toast is not cleared between shows, so it may come from an earlier screen.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
        }
        // The root must already be laid out, since createBitmap throws for a width or height of
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // Views that are not visible are skipped together with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
