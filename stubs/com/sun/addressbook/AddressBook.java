/*
 * Stand-in for the address-book API's address book.
 */
package com.sun.addressbook;

public abstract class AddressBook {
}
