package com.talvazo.scanon.android;

import android.content.Intent;
import android.os.Looper;

import apiserver.ApiServer;

import com.google.zxing.client.android.history.HistoryItem;
import com.google.zxing.client.android.history.HistoryManager;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in for a test, points the app's traffic at it, and idles the main looper
 * while the app's requests are answered.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static ApiServer startServer() throws IOException {
        ApiServer server = ApiServer.start();
        // These settings apply to the whole JVM and are not reset here; they send
        // HttpsURLConnection traffic through the local server.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(ApiServer.tls().getSocketFactory());
        return server;
    }

    /** Waits until the app has started a screen of that class, and returns its intent. */
    public static Intent started(Class<?> screen) {
        Intent[] found = new Intent[1];
        await(() -> {
            // This consumes every started activity while looking. Ones that don't match are lost,
            // and if several match, the last is returned.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** How many history entries hold that text. */
    public static int entriesOf(HistoryManager history, String text) {
        int n = 0;
        for (HistoryItem item : history.buildHistoryItems()) {
            if (item.getResult().getText().equals(text)) n++;
        }
        return n;
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time. The looper is idled once more after the condition
        // holds, so work it posted still runs.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause lets background threads make progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
