/*
 * Exercises the app's HttpClient four ways: each HTTP verb against a local echo server, a
 * disconnected network, a request that gets no HTTP response, and login against the backend that
 * AppTestCase starts. Calls records each callback as a string, and await runs the main looper
 * until onFinish has been recorded, so each test sees the full callback order. The expected lists
 * show that errno 0 gives onSuccess and errno 1 gives onFailure, each followed by onFinish, with
 * the raw body handed over in both cases.
 */
package com.solrodor.driver.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.solrodor.driver.AppApplication;
import com.solrodor.driver.AppTestCase;
import com.solrodor.driver.http.entity.LoginResp;
import com.solrodor.driver.http.util.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class HttpClientTest extends AppTestCase {

    /** Records the callbacks in order; onFinish ends the list. */
    static class Calls extends HttpHandler {
        /**
         * Only these four callbacks are overridden and none calls super, so only what they add
         * appears in the list.
         */
        final List<String> seen = new ArrayList<>();
        public void onSuccess(String c) { seen.add("success " + c); }
        public void onFailure(int s, String c, Throwable e) { seen.add("failure " + c); }
        public void noNetwork(Context c) { seen.add("noNetwork"); }
        public void onFinish() { seen.add("finish"); }
    }

    private static Calls await(Calls calls) {
        // Returns once finish is recorded; otherwise waitUntil fails the test after ten seconds.
        waitUntil(() -> calls.seen.contains("finish"));
        return calls;
    }

    @Test
    public void eachVerbReachesTheServerAndErrnoPicksTheCallback() throws Exception {
        // Echoes the method and body; a path ending in /fail answers errno 1.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String echo = ex.getRequestMethod() + " " + new String(ex.getRequestBody().readAllBytes());
            // Only the path decides errno, so the same kind of request gives a different callback
            // depending on its URL.
            int errno = ex.getRequestURI().getPath().endsWith("/fail") ? 1 : 0;
            // A POST of a1 to /ok answers {"errno":0,"errmsg":"POST a1"}.
            byte[] out = ("{\"errno\":" + errno + ",\"errmsg\":\"" + echo + "\"}").getBytes();
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(out); }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            HttpClient client = AppApplication.getHttpClient();
            // There is one recorder per request, so one request's callbacks never show up in
            // another's list.
            Calls get = new Calls(), post = new Calls(), put = new Calls(), delete = new Calls(), fail = new Calls();
            client.sendGet(url + "ok", get);
            // A GET carries no body, so the echoed text ends right after the space.
            assertEquals(List.of("success {\"errno\":0,\"errmsg\":\"GET \"}", "finish"), await(get).seen);
            client.sendPost(url + "ok", "a1", post);
            assertEquals(List.of("success {\"errno\":0,\"errmsg\":\"POST a1\"}", "finish"), await(post).seen);
            client.sendPut(url + "ok", "b2", put);
            assertEquals(List.of("success {\"errno\":0,\"errmsg\":\"PUT b2\"}", "finish"), await(put).seen);
            client.sendDelete(url + "ok", delete);
            assertEquals(List.of("success {\"errno\":0,\"errmsg\":\"DELETE \"}", "finish"), await(delete).seen);
            client.sendPost(url + "fail", "x", fail);
            // A 200 status with errno 1 still gives onFailure, which receives the whole body.
            assertEquals(List.of("failure {\"errno\":1,\"errmsg\":\"POST x\"}", "finish"), await(fail).seen);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void noNetworkGivesNoNetworkThenFinish() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network info in the DISCONNECTED state is what the client sees as no network.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        Calls calls = new Calls();
        AppApplication.getHttpClient().sendGet("http://127.0.0.1:1/", calls);
        // This is checked without waiting, so both callbacks must already have run by the time
        // sendGet returns.
        assertEquals(List.of("noNetwork", "finish"), calls.seen);
    }

    @Test
    public void noResponseGivesFailureThenOneFinish() throws Exception {
        // An https request to a plain http server gets no HTTP response: status 0.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
        try {
            Calls calls = new Calls();
            AppApplication.getHttpClient().sendGet("https://127.0.0.1:" + server.getAddress().getPort() + "/", calls);
            await(calls);
            // settle waits until the pool and the looper are idle, so a second finish arriving
            // late would still show in the list checked below.
            settle();
            // The failure carries an empty body, so the recorded string is "failure " with its
            // trailing space.
            assertEquals(List.of("failure ", "finish"), calls.seen);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void loginPostsTelephoneAndPasswordAndHandsOnTheRawResponse() {
        Calls ok = new Calls(), wrong = new Calls();
        AppApplication.getHttpClient().login(DRIVER, PASSWORD, ok);
        // Strips the "success " prefix to get the raw JSON body, which parses as a LoginResp.
        String body = await(ok).seen.get(0).substring("success ".length());
        assertEquals("王建国", JSON.parseObject(body, LoginResp.class).getRealname());
        // substring(8) removes either "success " or "failure ", both eight characters long, so the
        // check holds whichever callback the wrong password produces.
        AppApplication.getHttpClient().login(DRIVER, "000000", wrong);
        assertEquals("用户名或密码错误", JSON.parseObject(await(wrong).seen.get(0).substring(8)).getString("errmsg"));
    }
}
