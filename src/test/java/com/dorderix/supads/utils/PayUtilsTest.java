/*
 * Runs PayUtils.downloadFile against a local JDK HttpServer, once for a served path and once for a
 * path with no handler. It then checks the stored bytes, that the failed download leaves no file,
 * and that the callback ran both times.
 */
package com.dorderix.supads.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayUtilsTest {

    @Test
    public void downloadStoresFileOrNothingAndAlwaysCallsBack() throws Exception {
        final byte[] body = {1, 2, 3, 4, 5};
        // Port 0 lets the system pick a free port, which is read back from getAddress below.
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.png", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            final Application app = RuntimeEnvironment.getApplication();
            final String base = "http://127.0.0.1:" + server.getAddress().getPort();
            final AtomicInteger done = new AtomicInteger();

            // downloadFile blocks on this thread, so the file and counter can be checked as soon
            // as it returns.
            PayUtils.downloadFile(app, base + "/ad.png", "ad.png", done::incrementAndGet);
            assertArrayEquals(body, Files.readAllBytes(app.getFileStreamPath("ad.png").toPath()));

            // No context matches /missing.png, so the server answers 404 and no file may remain.
            PayUtils.downloadFile(app, base + "/missing.png", "missing.png", done::incrementAndGet);
            assertFalse(app.getFileStreamPath("missing.png").exists());
            assertEquals(2, done.get());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
