package com.sun.ssoadapter;

public class SSOAdapterException extends Exception {
    /**
     * @param message the message, already localized when localized is true
     */
    public SSOAdapterException(String message, boolean localized) {
        super(message);
    }
}
