/*
 * Stand-in for the address-book API's OperationNotSupportedException.
 */
package com.sun.addressbook;

public class OperationNotSupportedException extends ABStoreException {
    public OperationNotSupportedException(String message) {
        super(message);
    }
}
