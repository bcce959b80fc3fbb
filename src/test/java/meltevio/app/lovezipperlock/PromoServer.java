/*
 * Test helper that starts a local HTTP server serving files from stubs/promo and points both Utils
 * document addresses at it, so downloads in tests reach this server. idleUntil lets a test wait
 * for background downloads by running the main looper, where their results are posted.
 */
package meltevio.app.lovezipperlock;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import meltevio.app.lovezipperlock.splash_exit.global.Utils;

/** Serves the promo stand-in's files (stubs/promo) on a free port of 127.0.0.1 for the tests. */
public class PromoServer {

    public static HttpServer start() throws IOException {
        // Port 0 asks the system for a free port, which is read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The request path is appended to stubs/promo, so a request for /tabs.json reads
                // stubs/promo/tabs.json relative to the working directory.
                File file = new File("stubs/promo" + exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                // For a missing file, length -1 means no body is sent, and the 404 status makes
                // getJSON throw.
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, file.isFile() ? body.length : -1);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Must run before any activity starts a download, because the address is read when each
        // download begins.
        Utils.strURLExitHalf = base + "/applist.json";
        Utils.strURLTabs = base + "/tabs.json";
        return server;
    }

    /** Runs the main looper until the condition holds, for background downloads to come back. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Waits at most 250 rounds of 20 ms, about five seconds, and returns quietly if the
        // condition never holds, so the caller has to check it again.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
