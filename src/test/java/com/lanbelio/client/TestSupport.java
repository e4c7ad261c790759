/*
 * Base class for the UI tests. It starts the Backend HTTP server before each test and stops it
 * after. Its helpers build activities, type, click and wait while running the main looper, because
 * the app's requests run on io threads and post their results back to that looper.
 */
package com.lanbelio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import backend.Backend;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Runs the backend stand-in on the app's port around each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    protected HttpServer server;

    @Before
    public void startBackend() throws IOException {
        server = Backend.start(port());
    }

    @After
    public void stopBackend() {
        server.stop(0);
    }

    /**
     * The port comes from the app's own api_base_url resource, so the server listens where the app
     * sends requests; it is -1 if that URL names no port.
     */
    public static int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Idles the main looper before each check so results posted from io threads get delivered;
        // the condition is checked before the deadline, so one that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    public static <T extends Activity> T show(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Shows the activity that from started last, with its intent. */
    public static <T extends Activity> T showNext(Activity from, Class<T> type) {
        // Takes the intent off the started queue, so the next call sees the one after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the view and runs what the click posted. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(EditText editText, String text) {
        editText.requestFocus();
        // Inserts one character at a time at the cursor, so text watchers see each keystroke as
        // they would from a user, like the code field's dash grouping.
        for (char c : text.toCharArray()) {
            editText.getText().insert(editText.getSelectionStart(), String.valueOf(c));
        }
    }
}
