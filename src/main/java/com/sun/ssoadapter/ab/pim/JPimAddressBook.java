package com.sun.ssoadapter.ab.pim;

import com.aligo.pim.interfaces.PimAddressBook;
import com.sun.addressbook.AddressBook;

/**
 * An address book over a PIM address book folder.
 */
public class JPimAddressBook extends AddressBook {
    protected JPimABStore store;
    protected PimAddressBook pimAddressBook;
    protected String abID;

    public JPimAddressBook(JPimABStore store, PimAddressBook pimAddressBook, String abID) {
        this.store = store;
        this.pimAddressBook = pimAddressBook;
        this.abID = abID;
    }
}
