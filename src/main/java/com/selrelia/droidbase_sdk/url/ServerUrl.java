package com.selrelia.droidbase_sdk.url;

/**
 * The one setting that points the SDK modules at another server: when the Java system property
 * selrelia.server (e.g. http://127.0.0.1:8080) is set, it replaces the scheme, host and port of a
 * module's fixed server address and keeps its path; otherwise the fixed address is used.
 */
public class ServerUrl {
    public static final String PROPERTY = "selrelia.server";

    public static String resolve(String defaultUrl) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return defaultUrl;
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int hostStart = defaultUrl.indexOf("://");
        int pathStart = defaultUrl.indexOf('/', hostStart < 0 ? 0 : hostStart + 3);
        return server + (pathStart < 0 ? "/" : defaultUrl.substring(pathStart));
    }
}
