package com.zalrira.jagrantv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import feedstub.FeedServer;

/**
 * The host's part under Robolectric: names the VM as Android's, so that libraries such as Retrofit
 * deliver callbacks on the main looper as on a device; installs the manifest's content provider as
 * the system does at process start; starts the feed stand-in once, points the app's REST client at
 * it, and runs the main looper.
 */
public final class AppHost {

    private static FeedServer server;

    private AppHost() {
    }

    public static synchronized FeedServer start() {
        System.setProperty("java.vm.name", "Dalvik");
        // Outside the null check because each test gets a fresh application that needs the
        // provider again.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zalrira.jagrantv.com.squareup.picasso");
        if (server == null) {
            try {
                server = FeedServer.start(0, new File(System.getProperty("feeds.data", "stubs/feed-data")));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("feeds.url", server.getUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs everything queued on the main looper, including callbacks posted from network
            // threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met on the last pass still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                // Gives background calls time to finish before the next pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
