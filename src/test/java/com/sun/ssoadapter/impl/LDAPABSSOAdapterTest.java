package com.sun.ssoadapter.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.iplanet.sso.SSOToken;
import com.sun.addressbook.ABStore;
import com.sun.addressbook.ldap.LdapABStore;
import com.sun.ssoadapter.SSOAdapterException;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LDAPABSSOAdapterTest {
    static GreenMail imap;
    static InMemoryDirectoryServer ldap;
    SSOToken token = new SSOToken("uid=jdoe,ou=People,o=example");

    @BeforeAll
    static void startServers() throws Exception {
        imap = new GreenMail(ServerSetupTest.IMAP.dynamicPort());
        imap.start();
        imap.setUser("jdoe@example.com", "jdoe", "secret");
        imap.setUser("admin@example.com", "admin", "adminpw");
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=example");
        config.addAdditionalBindCredentials("cn=Directory Manager", "dmpw");
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
                InetAddress.getLoopbackAddress(), 0, null));
        ldap = new InMemoryDirectoryServer(config);
        ldap.startListening();
    }

    @AfterAll
    static void stopServers() {
        imap.stop();
        ldap.shutDown(true);
    }

    static Properties properties(String... extra) {
        Properties p = new Properties();
        p.put("validate", "true");
        p.put("host", "127.0.0.1");
        p.put("port", String.valueOf(ldap.getListenPort()));
        p.put("imapHost", "127.0.0.1");
        p.put("imapPort", String.valueOf(imap.getImap().getPort()));
        p.put("aid", "cn=Directory Manager");
        p.put("adminPassword", "dmpw");
        p.put("userSearchBase", "ou=People,o=example");
        p.put("pabSearchBase", "o=pab");
        p.put("uid", "jdoe");
        p.put("password", "secret");
        for (int i = 0; i < extra.length; i += 2) {
            if (extra[i + 1] == null) p.remove(extra[i]); else p.put(extra[i], extra[i + 1]);
        }
        return p;
    }

    LDAPABSSOAdapter adapter(Properties p) throws SSOAdapterException {
        LDAPABSSOAdapter adapter = new LDAPABSSOAdapter();
        adapter.init("ldapab", token, p);
        return adapter;
    }

    @Test
    void connectsAndHandsBackTheSameStore() throws Exception {
        LDAPABSSOAdapter adapter = adapter(properties());
        Object store = adapter.getConnection();
        assertInstanceOf(LdapABStore.class, store);
        assertTrue(adapter.isAvailable());
        assertSame(store, adapter.getConnection());
    }

    @Test
    void wrongPasswordOrUnreachableImapGivesNull() throws Exception {
        assertNull(adapter(properties("password", "wrong")).getConnection());
        assertNull(adapter(properties("imapPort", "1")).getConnection());
        assertNull(adapter(properties("adminPassword", "wrong")).getConnection());
    }

    @Test
    void proxyAuthLogsInAsProxyAdminForTheTokensUser() throws Exception {
        Properties p = properties("uid", null, "password", null, "enableProxyAuth", "true",
                "proxyAdminUid", "admin", "proxyAdminPassword", "wrong");
        assertNull(adapter(p).getConnection());
        p.put("proxyAdminPassword", "adminpw");
        LDAPABSSOAdapter adapter = adapter(p);
        assertNotNull(adapter.getConnection());
        assertEquals("jdoe", adapter.getABSession().getProperty("ab.userName"));
        token = new SSOToken("cn=nobody,o=example");
        assertNull(adapter(p).getConnection());
    }

    @Test
    void ugHostAndUgPortTakeThePlaceOfHostAndPort() throws Exception {
        String ldapPort = String.valueOf(ldap.getListenPort());
        LDAPABSSOAdapter adapter = adapter(properties("host", "unused.invalid", "port", "1",
                "ugHost", "127.0.0.1", "ugPort", ldapPort));
        assertNotNull(adapter.getConnection());
        assertEquals("127.0.0.1", adapter.getABSession().getProperty("ab.host"));
        assertEquals(ldapPort, adapter.getABSession().getProperty("ab.port"));
        adapter = adapter(properties("port", null, "ugPort", "1"));
        assertEquals("389", adapter.getABSession().getProperty("ab.port"));
    }

    @Test
    void closeConnectionAndTokenChangeDropTheStore() throws Exception {
        LDAPABSSOAdapter adapter = adapter(properties());
        ABStore store = (ABStore) adapter.getConnection();
        assertTrue(adapter.closeConnection());
        assertFalse(store.isConnected());
        assertFalse(adapter.isAvailable());
        assertFalse(adapter.closeConnection());

        store = (ABStore) adapter.getConnection();
        token.changed(1);
        assertFalse(store.isConnected());
        assertFalse(adapter.isAvailable());
        assertNotSame(store, adapter.getConnection());
    }

    static String validationMessage(Properties p) {
        return assertThrows(SSOAdapterException.class,
                () -> new LDAPABSSOAdapter().init("ldapab", null, p)).getMessage();
    }

    @Test
    void validationReportsTheFirstFailureLocalized() throws Exception {
        assertEquals("The host is missing.", validationMessage(properties("host", null, "imapHost", null)));
        assertEquals("The port is not a number.", validationMessage(properties("host", null, "port", "x")));
        assertEquals("The uid is missing.", validationMessage(properties("uid", null, "password", null)));
        assertEquals("The password is missing.", validationMessage(properties("password", null)));
        adapter(properties("uid", null, "password", null, "enableProxyAuth", "true"));
        adapter(properties("host", null, "validate", "false"));
    }
}
