/*
 * Runs a NaviRequest through TaskExecutor against a local HTTP server and checks what reaches the
 * server: the method, the body, and the X-INFO and key headers. The server's handler joins these
 * into one string and puts it on a one-slot queue, which the test polls for up to ten seconds.
 */
package com.autonavi.tbt;

import static org.junit.Assert.assertEquals;

import com.solrodor.driver.AppTestCase;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TaskExecutorTest extends AppTestCase {

    @Test
    public void runsANaviRequestThatPostsWithXInfoAndKey() throws Exception {
        BlockingQueue<String> seen = new ArrayBlockingQueue<>(1);
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            Headers h = ex.getRequestHeaders();
            String request = ex.getRequestMethod() + " " + new String(ex.getRequestBody().readAllBytes())
                    + " | " + h.getFirst("X-INFO") + " | " + h.getFirst("key");
            // A length of -1 sends the 200 status with no response body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
            // The string is queued only after the exchange is closed, so the request has already
            // been answered when the poll returns.
            seen.add(request);
        });
        server.start();
        try {
            byte[] body = "route=1".getBytes();
            TaskExecutor.getInstance(1).submit(new NaviRequest(null, RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/navi", 0, "drive", 0, 1, body, body.length));
            assertEquals("POST route=1 | sdk=navi;version=V1.1.2;act=drive; | YOUR_AMAP_API_KEY",
                    seen.poll(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }
}
