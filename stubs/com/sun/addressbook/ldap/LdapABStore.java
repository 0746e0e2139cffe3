/*
 * Stand-in for the address-book API's LDAP store: it binds to the directory at ab.host:ab.port as
 * ab.ldap.authId with ab.ldap.authPw through the JDK's JNDI LDAP provider.
 */
package com.sun.addressbook.ldap;

import com.sun.addressbook.ABSession;
import com.sun.addressbook.ABStore;
import com.sun.addressbook.ABStoreException;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * isConnected is true from a successful simple bind until disconnect, which clears the context
 * even when closing it throws.
 */
public class LdapABStore extends ABStore {
    private DirContext context;

    public void init(ABSession session) {
        this.session = session;
    }

    public void connect() throws ABStoreException {
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL,
                "ldap://" + session.getProperty("ab.host") + ":" + session.getProperty("ab.port"));
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, session.getProperty("ab.ldap.authId"));
        env.put(Context.SECURITY_CREDENTIALS, session.getProperty("ab.ldap.authPw"));
        try {
            context = new InitialDirContext(env);
        } catch (NamingException e) {
            throw new ABStoreException("LDAP bind failed: " + e);
        }
    }

    public void disconnect() throws ABStoreException {
        try {
            if (context != null) {
                context.close();
            }
        } catch (NamingException e) {
            throw new ABStoreException("LDAP close failed: " + e);
        } finally {
            context = null;
        }
    }

    public boolean isConnected() {
        return context != null;
    }
}
