package com.sun.ssoadapter.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.iplanet.sso.SSOToken;
import com.sun.addressbook.wabp.WabpABStore;
import com.sun.addressbook.wabp.WabpServer;

import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WabpSSOAdapterTest {
    static WabpServer server;

    @BeforeAll
    static void startServer() throws Exception {
        server = new WabpServer("jdoe@example.com", "p&ss word");
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    static WabpSSOAdapter adapter(String password, boolean portAndProtocol) throws Exception {
        Properties p = new Properties();
        p.put("validate", "true");
        p.put("host", "127.0.0.1");
        p.put("uid", "jdoe");
        p.put("domain", "example.com");
        p.put("password", password);
        p.put("uwcContext", "uwc");
        if (portAndProtocol) {
            p.put("port", String.valueOf(server.getPort()));
            p.put("protocol", "http");
        }
        WabpSSOAdapter adapter = new WabpSSOAdapter();
        adapter.init("wabp", new SSOToken("uid=jdoe,o=example"), p);
        return adapter;
    }

    @Test
    void connectsAsUidAtDomainAndHandsBackTheSameStore() throws Exception {
        WabpSSOAdapter adapter = adapter("p&ss word", true);
        Object store = adapter.getConnection();
        assertInstanceOf(WabpABStore.class, store);
        assertTrue(adapter.isAvailable());
        assertSame(store, adapter.getConnection());
        assertTrue(adapter.closeConnection());
        assertFalse(adapter.isAvailable());
    }

    @Test
    void wrongPasswordGivesNull() throws Exception {
        assertNull(adapter("wrong", true).getConnection());
    }

    @Test
    void portAndProtocolDefaultTo80AndHttp() throws Exception {
        WabpSSOAdapter adapter = adapter("p&ss word", false);
        assertEquals("80", adapter.getABSession().getProperty("ab.port"));
        assertEquals("http", adapter.getABSession().getProperty("ab.protocol"));
        assertEquals("jdoe@example.com", adapter.getABSession().getProperty("ab.userName"));
    }
}
