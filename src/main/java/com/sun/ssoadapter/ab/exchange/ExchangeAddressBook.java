package com.sun.ssoadapter.ab.exchange;

import com.aligo.pim.interfaces.PimAddressBook;
import com.sun.ssoadapter.ab.pim.JPimAddressBook;

/**
 * An address book over an Exchange address book folder.
 */
public class ExchangeAddressBook extends JPimAddressBook {
    public ExchangeAddressBook(ExchangeABStore store, PimAddressBook pimAddressBook, String abID) {
        super(store, pimAddressBook, abID);
    }
}
