/*
 * Stand-in WABP server on loopback, over the JDK's com.sun.net.httpserver: login.wabp answers 200
 * for the one account it was started with and 401 for anything else.
 */
package com.sun.addressbook.wabp;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Any path not ending in /login.wabp gets 404, query pairs with no name before the equals sign are
 * dropped, and every reply has no body.
 */
public class WabpServer {
    private final HttpServer server;

    /**
     * Starts the server on a free loopback port.
     */
    public WabpServer(String userName, String password) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<String, String>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            boolean login = exchange.getRequestURI().getPath().endsWith("/login.wabp");
            int status = !login ? 404
                    : userName.equals(query.get("username")) && password.equals(query.get("password"))
                    ? 200 : 401;
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
