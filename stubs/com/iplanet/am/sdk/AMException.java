/*
 * Stand-in for the sign-in service's identity store exception.
 */
package com.iplanet.am.sdk;

public class AMException extends Exception {
    public AMException(String message) {
        super(message);
    }
}
