package com.autonavi.tbt;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the AMap navi SDK's HttpSender, which is not served. It really sends the request
 * with java.net.HttpURLConnection and returns the response body; any I/O failure, an HTTP error
 * status included, becomes a NetworkException.
 */
public class HttpSender {
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    private static final HttpSender INSTANCE = new HttpSender();

    private HttpSender() {
    }

    /** The shared sender; the flag is accepted for the API only, every sender works alike. */
    public static HttpSender getInstance(boolean flag) {
        return INSTANCE;
    }

    /** Sends a POST with the request's headers and its entity's bytes as the body. */
    public byte[] post(HttpRequest2 request) throws NetworkException {
        return send(request, "POST");
    }

    /** Sends a GET with the request's headers; the entity is not sent. */
    public byte[] get(HttpRequest2 request) throws NetworkException {
        return send(request, "GET");
    }

    private byte[] send(HttpRequest2 request, String method) throws NetworkException {
        HttpURLConnection connection = null;
        try {
            if (request.getUrl() == null) {
                throw new IOException("no url");
            }
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod(method);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    connection.setRequestProperty(header.getKey().trim(), header.getValue().trim());
                }
            }
            HttpEntity entity = request.getEntity();
            if ("POST".equals(method)) {
                byte[] body = new byte[0];
                if (entity != null) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    entity.writeTo(buffer);
                    body = buffer.toByteArray();
                    Header contentType = entity.getContentType();
                    if (contentType != null && connection.getRequestProperty("Content-Type") == null) {
                        connection.setRequestProperty("Content-Type", contentType.getValue());
                    }
                }
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status + " from " + request.getUrl());
            }
            InputStream in = connection.getInputStream();
            try {
                // A gzip header asked for by the caller is not undone by the connection itself.
                if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                ByteArrayOutputStream response = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int read;
                while ((read = in.read(chunk)) != -1) {
                    response.write(chunk, 0, read);
                }
                return response.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw failure(method, request, e);
        } catch (RuntimeException e) {
            // A malformed header or a URL that is not http, for example.
            throw failure(method, request, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static NetworkException failure(String method, HttpRequest2 request, Exception cause) {
        NetworkException e = new NetworkException(method + " " + request.getUrl() + " failed: " + cause);
        e.initCause(cause);
        return e;
    }
}
