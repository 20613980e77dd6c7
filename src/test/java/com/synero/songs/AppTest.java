/*
 * Each test gets its own server on a free loopback port, started before the test and stopped after
 * it. The server's threads fill the request log while the test runs the main looper with idle or
 * waitFor. startApp builds MainActivity and keeps it and its controller in the shared fields that
 * subclasses use, and nextScreen and tap read and drive what it shows.
 */
package com.synero.songs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts MainActivity against a local server (through songs.server) that answers what each test puts
 * in replies, by endpoint or by endpoint and page ("category/2"), and else 500.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Map<String, String> replies = new ConcurrentHashMap<>();
    /** Each request as "name query&form". */
    protected final List<String> requests = new CopyOnWriteArrayList<>();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 asks the system for any free port, so runs do not clash; the real port is read
        // back when the property is set.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v1/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/api/v1/".length());
            String query = exchange.getRequestURI().getRawQuery();
            // The query, if any, and the form body are joined with '&', so a form POST of page=1
            // to category is logged as "category page=1".
            String request = name + " " + (query == null ? "" : query + "&")
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(request);
            Matcher page = Pattern.compile("page=(\\d+)").matcher(request);
            // A page number anywhere in the request selects the paged key, with the bare endpoint
            // name as the fallback: "song_by_cat page=0&..." tries "song_by_cat/0" and then
            // "song_by_cat".
            String reply = replies.getOrDefault(page.find() ? name + "/" + page.group(1) : name, replies.get(name));
            byte[] bytes = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
            // No reply means status 500 with no body; a length of -1 tells HttpServer that no body
            // follows, and an empty reply uses it too.
            exchange.sendResponseHeaders(reply == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("songs.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("songs.server");
    }

    protected MainActivity startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** The short class name of the screen the app opened last, if any. */
    protected String nextScreen() {
        // Robolectric takes the intent off its queue, so each call returns the next started
        // screen, and a repeated call can return null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /** Runs the main looper until the condition holds, while the app's requests go on. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds, each advancing the fake clock 20 ms and sleeping 10 ms of real time,
        // give the server about five seconds of real sleep before the test fails.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** A finger's tap on the list's child at that position. */
    protected static void tap(RecyclerView recyclerView, int position) {
        View child = recyclerView.getLayoutManager().findViewByPosition(position);
        // The touch lands in the child's centre. The child must already be laid out, or
        // findViewByPosition returns null.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
