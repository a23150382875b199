/*
 * Lazily opens one HttpURLConnection for the stored URL and request method, going through an HTTP
 * proxy when a proxy host is set. getConnection creates the connection on first call and caches it
 * in a field. getUrl, getMethod and toString all read back from that cached connection, so calling
 * any of them opens it.
 */
package com.umeng.message.proguard;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class HttpConnector {

    /**
     * Cached connection; it stays null until the first getConnection call.
     */
    private HttpURLConnection connection;

    private URL url;
    private String method;
    private String proxyHost;
    private int proxyPort;
    private static final String[] EMPTY_STRINGS = new String[0];
    private static ConnectionFactory connectionFactory = ConnectionFactory.DEFAULT;

    private Proxy createProxy() {
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(this.proxyHost, this.proxyPort));
    }

    /**
     * Wraps an IOException from the factory or from setRequestMethod in the unchecked
     * ConnectionException.
     */
    private HttpURLConnection openConnection() {
        try {
            HttpURLConnection connection;
            // A non-null proxy host selects the proxy path; proxyPort is read only in that case.
            if (this.proxyHost != null) {
                connection = connectionFactory.create(this.url, createProxy());
            } else {
                connection = connectionFactory.create(this.url);
            }

            connection.setRequestMethod(this.method);
            return connection;
        } catch (IOException e) {
            throw new ConnectionException(e);
        }
    }

    public HttpURLConnection getConnection() {
        if (this.connection == null) {
            this.connection = openConnection();
        }
        return this.connection;
    }

    public URL getUrl() {
        return getConnection().getURL();
    }

    public String getMethod() {
        return getConnection().getRequestMethod();
    }

    @Override
    public String toString() {
        return getMethod() + " " + getUrl();
    }
}
