/*
 * Splits a URL at its first '?' into a base address and an ordered map of decoded query
 * parameters, lets more parameters be merged into that map, and rebuilds the URL by re-encoding
 * each pair after the base. The map keeps insertion order, so pairs are written back in the order
 * they were first seen. Calling compile is optional: toURL parses the URL itself when that has not
 * happened yet.
 */
package com.selrelia.droidbase_sdk.url;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Splits a URL into its address and query parameters, lets parameters be set, and joins them back.
 */
public class URLParser {
    private final String url;
    private String base;
    private final Map<String, String> params = new LinkedHashMap<>();

    private URLParser(String url) {
        this.url = url;
    }

    public static URLParser fromURL(String url) {
        return new URLParser(url);
    }

    /** Parses the query of the URL given to fromURL. */
    public URLParser compile() throws UnsupportedEncodingException {
        int q = url.indexOf('?');
        base = q < 0 ? url : url.substring(0, q);
        params.clear();
        if (q >= 0) {
            for (String pair : url.substring(q + 1).split("&")) {
                // Empty pieces from "&&" or a trailing "&" are skipped. A piece without '='
                // becomes a key with value "". A repeated key keeps its last value, at the
                // position where it first appeared.
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return this;
    }

    /**
     * Overwrites existing keys in place and appends new keys at the end of the order.
     */
    public URLParser setParameter(Map<String, String> parameters) {
        params.putAll(parameters);
        return this;
    }

    public String toURL() throws UnsupportedEncodingException {
        if (base == null) {
            Map<String, String> set = new LinkedHashMap<>(params);
            compile();
            params.putAll(set);
        }
        StringBuilder sb = new StringBuilder(base);
        char sep = '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Pairs are written in form encoding, so a space becomes "+". A null value is written
            // as an empty value.
            sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            sep = '&';
        }
        return sb.toString();
    }
}
