package com.beldevio.yh.common.exvolley.utils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Where the request layer's URLs go. The app names its server under several host names; the JVM
 * system property {@code yh.server} (for example {@code http://127.0.0.1:8123}) sends every
 * request to that scheme, host and port instead, keeping the URL's own path and query. Unset, URLs
 * go out as written.
 */
public class NukeDNS {
    public static final String SERVER_PROPERTY = "yh.server";

    /**
     * Called once at the start of the app: keeps the cookies that the server sets (the login is
     * one) for all later requests made through HttpURLConnection, which Volley uses.
     */
    public static synchronized void nuke() {
        if (!(CookieHandler.getDefault() instanceof CookieManager)) {
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
    }

    /**
     * @return url, sent to the server that {@code yh.server} names when that is set
     */
    public static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        // The URL's path and query: everything after "scheme://host[:port]".
        int hostStart = url.indexOf("://");
        hostStart = hostStart < 0 ? 0 : hostStart + 3;
        int restStart = hostStart;
        while (restStart < url.length() && "/?#".indexOf(url.charAt(restStart)) < 0) {
            restStart++;
        }
        String rest = url.substring(restStart);
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + (rest.startsWith("/") || rest.length() == 0 ? rest : "/" + rest);
    }
}
