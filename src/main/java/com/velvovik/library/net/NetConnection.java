/*
 * Sends one request per sendRequest call on a fresh HttpURLConnection. encodeParams builds the
 * urlencoded params once, and they go into the URL for GET or into the body for any other method,
 * after which readAll reads the response. Any exception is logged through DebugFlag.logNet and
 * leaves the Bundle's defaults in place, and the connection is disconnected in every case.
 */
package com.velvovik.library.net;

import android.os.Bundle;

import com.velvovik.library.util.DebugFlag;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * One HTTP request of the library and the app. GET carries the params in the query string, any
 * other method as a form-urlencoded UTF-8 body; headers are sent as request headers. The result
 * Bundle holds "code" (HTTP status, 0 when no response came) and "response" (the body text, null
 * when no response came). It never throws.
 */
public class NetConnection {
    private static final String LOG_TAG = "NetConnection";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    public static Bundle sendRequest(String url, String method, List<NameValuePair> params, List<NameValuePair> headers) {
        Bundle bundle = new Bundle();
        // These defaults remain whenever anything throws before the response has been read.
        bundle.putInt("code", 0);
        bundle.putString("response", null);
        HttpURLConnection conn = null;
        try {
            String query = encodeParams(params);
            boolean isGet = "GET".equalsIgnoreCase(method);
            String target = url;
            if (isGet && query.length() > 0) {
                // Example: url ".../p?a=1" with query "b=2" gives ".../p?a=1&b=2". A url without
                // "?" is joined with "?" instead.
                target = url + (url.contains("?") ? "&" : "?") + query;
            }
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod(method == null ? "GET" : method.toUpperCase());
            conn.setUseCaches(false);
            if (headers != null) {
                for (NameValuePair header : headers) {
                    conn.setRequestProperty(header.getName(), header.getValue() == null ? "" : header.getValue());
                }
            }
            if (!isGet) {
                byte[] body = query.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The exact byte count is declared up front, so the body is streamed without
                // buffering and must be written in full.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            // Statuses of 400 and up are read from the error stream, so error bodies also reach
            // "response". A missing stream gives "".
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String response = in == null ? "" : readAll(in);
            // Code and body are stored together only after the read succeeds, so a failure during
            // reading still reports code 0.
            bundle.putInt("code", code);
            bundle.putString("response", response);
        } catch (Exception e) {
            DebugFlag.logNet(LOG_TAG, "sendRequest " + url + " failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bundle;
    }

    private static String encodeParams(List<NameValuePair> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (NameValuePair p : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is sent as "name=". This encoder turns spaces into '+', unlike
                // util.URLEncoder.encodeUTF8.
                sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        // All bytes are gathered before decoding, so a multi-byte UTF-8 character split across two
        // 4096-byte reads still decodes correctly.
        return new String(out.toByteArray(), "UTF-8");
    }
}
