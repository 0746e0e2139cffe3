/*
 * Stand-in for the address-book API's WABP store: it logs in to the WABP server over HTTP with the
 * JDK's client, GET {ab.protocol}://{ab.host}:{ab.port}/{ab.contextURI}/login.wabp.
 */
package com.sun.addressbook.wabp;

import com.sun.addressbook.ABSession;
import com.sun.addressbook.ABStore;
import com.sun.addressbook.ABStoreException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * connect sends the user name and password as URL-encoded query parameters, with unset ones sent
 * empty, and treats only HTTP 200 as logged in; disconnect only clears the flag.
 */
public class WabpABStore extends ABStore {
    private boolean connected = false;

    public void init(ABSession session) {
        this.session = session;
    }

    public void connect() throws ABStoreException {
        String contextURI = session.getProperty("ab.contextURI");
        String url = session.getProperty("ab.protocol") + "://" + session.getProperty("ab.host") + ":"
                + session.getProperty("ab.port") + "/" + (contextURI == null ? "" : contextURI + "/")
                + "login.wabp?username=" + encode(session.getProperty("ab.userName"))
                + "&password=" + encode(session.getProperty("ab.userPassword"));
        int status;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            status = connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            throw new ABStoreException("WABP login failed: " + e);
        }
        if (status != HttpURLConnection.HTTP_OK) {
            throw new ABStoreException("WABP login failed: HTTP " + status);
        }
        connected = true;
    }

    private static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
