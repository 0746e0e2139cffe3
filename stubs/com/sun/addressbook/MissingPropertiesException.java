/*
 * Stand-in for the address-book API's MissingPropertiesException.
 */
package com.sun.addressbook;

public class MissingPropertiesException extends ABStoreException {
    public MissingPropertiesException(String message) {
        super(message);
    }
}
