package com.zalrira.jagrantv;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.UnaryOperator;

import feedstub.FeedServer;

/**
 * For a test that needs other data than the default set: serves a copy of the feed data with one
 * file edited, from a second stand-in, and sends the app's requests there until closed.
 */
public final class FeedVariant implements AutoCloseable {

    private final FeedServer server;
    private final String previousUrl;

    private FeedVariant(FeedServer server, String previousUrl) {
        this.server = server;
        this.previousUrl = previousUrl;
    }

    public static FeedVariant serve(String file, UnaryOperator<String> edit) throws IOException {
        // Read before switching, so close() puts back the URL of the default server, not of
        // another variant.
        String previousUrl = AppHost.start().getUrl();
        Path dir = Files.createTempDirectory("feed-data");
        // The data directory must exist; listFiles() returns null otherwise and the loop throws.
        // Each file is copied once into a fresh directory, so no name can clash.
        for (File f : new File(System.getProperty("feeds.data", "stubs/feed-data")).listFiles()) {
            Files.copy(f.toPath(), dir.resolve(f.getName()));
        }
        Path edited = dir.resolve(file);
        // The edit gets the whole text of one file. The file must be among the copied ones, or
        // readString throws.
        Files.writeString(edited, edit.apply(Files.readString(edited)));
        FeedServer server = FeedServer.start(0, dir.toFile());
        System.setProperty("feeds.url", server.getUrl());
        return new FeedVariant(server, previousUrl);
    }

    @Override
    public void close() {
        // The property is restored before the server stops, so no request is sent to a stopped
        // server.
        System.setProperty("feeds.url", previousUrl);
        server.stop();
    }
}
