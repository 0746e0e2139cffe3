/*
 * Stand-in for the address-book API's session: it holds the ab.* properties and creates stores by
 * class name.
 */
package com.sun.addressbook;

import java.util.Properties;

public class ABSession {
    private final Properties properties;

    private ABSession(Properties properties) {
        this.properties = properties;
    }

    public static ABSession getInstance(Properties properties) {
        return new ABSession(properties);
    }

    public String getProperty(String name) {
        return properties.getProperty(name);
    }

    /**
     * Creates the store class by name and hands it this session.
     */
    public ABStore getABStore(String className) throws ABStoreException {
        ABStore store;
        try {
            store = (ABStore) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new ABStoreException("Cannot create store " + className + ": " + e);
        }
        store.init(this);
        return store;
    }
}
