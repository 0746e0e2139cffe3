/*
 * Stand-in for the address-book API's store. A store that holds no address books keeps the
 * defaults, which refuse.
 */
package com.sun.addressbook;

/**
 * The session field stays null until a subclass's init stores it; ABSession.getABStore calls init
 * right after creating the store.
 */
public abstract class ABStore {
    protected ABSession session;

    public abstract void init(ABSession session) throws ABStoreException, MissingPropertiesException;

    public abstract void connect() throws ABStoreException;

    public abstract void disconnect() throws ABStoreException;

    public abstract boolean isConnected() throws ABStoreException;

    public String[] getAddressBooks() throws ABStoreException, OperationNotSupportedException {
        throw new OperationNotSupportedException("getAddressBooks() not supported");
    }

    public AddressBook openAddressBook(String abID) throws ABStoreException {
        throw new OperationNotSupportedException("openAddressBook() not supported");
    }

    public void closeAddressBook(AddressBook ab) throws ABStoreException {
        throw new OperationNotSupportedException("closeAddressBook() not supported");
    }
}
