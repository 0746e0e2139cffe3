/*
 * Stand-in for the PIM library's exception.
 */
package com.aligo.pim.exceptions;

public class PimException extends Exception {
    public PimException(String message) {
        super(message);
    }
}
