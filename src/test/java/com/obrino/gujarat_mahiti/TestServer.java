/*
 * Runs an in-process HTTP server on a free loopback port. POSTs to /action.php are answered with
 * the reply scripted for their action field, and each request's decoded form fields are recorded;
 * every other path is logged in fetched and answered 404. Tests call start in setUp, which clears
 * the shared collections and points the cipher.base_url property at the server. The server itself
 * is created once and kept for the whole JVM. The remaining helpers let tests wait on results and
 * inspect them.
 */
package com.obrino.gujarat_mahiti;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A loopback server for the tests in place of action.php: each action answers the reply a test
 * gives, and every request's form fields are kept. start() must come before the app first reads
 * AppConfig, since that reads the cipher stand-in's setting once.
 */
class TestServer {
    /**
     * Keyed by action, and an action without an entry is answered {}. Tests fill it before
     * building the screen that sends the request.
     */
    static final Map<String, String> replies = new HashMap<>();
    /**
     * Handler threads append to this list while tests read it, so it is copy-on-write.
     */
    static final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    /** Paths of the other requests (images), each answered 404. */
    static final List<String> fetched = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    static void start() throws Exception {
        replies.clear();
        requests.clear();
        fetched.clear();
        // The server is created once and reused, so its port stays fixed across tests and each
        // start resets the recorded state.
        if (server == null) {
            create();
        }
        // The property is set on every start, so a value changed elsewhere is restored before the
        // app reads it.
        System.setProperty("cipher.base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private static void create() throws Exception {
        // Port 0 lets the system pick a free port, and the second 0 asks for the default backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // HttpServer picks the longest matching prefix, so this root context gets every path
        // except /action.php.
        server.createContext("/", exchange -> {
            fetched.add(exchange.getRequestURI().getPath());
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.createContext("/action.php", exchange -> {
            Map<String, String> form = new HashMap<>();
            // Fields are split at & and then at the first =, so a value may contain =: a=b=c gives
            // a mapped to b=c. A pair without = is dropped.
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            requests.add(form);
            // A form with no action field looks up null and also gets {}.
            byte[] body = replies.getOrDefault(form.get("action"), "{}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** A URL on this server, for images. */
    static String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    /** The text of the TextView id inside parent. */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until condition holds, for five seconds at most. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds of 10 ms looper time plus a 50 ms real sleep give background network threads
        // about five seconds to reply.
        for (int i = 0; i < 100; i++) {
            // idleFor advances the paused main looper's clock and runs whatever is due, which
            // delivers callbacks posted from other threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The last request sent with action, or null. */
    static Map<String, String> last(String action) {
        // The scan runs to the end, so when an action repeats, the newest request wins.
        Map<String, String> found = null;
        for (Map<String, String> request : requests) {
            if (action.equals(request.get("action"))) {
                found = request;
            }
        }
        return found;
    }
}
