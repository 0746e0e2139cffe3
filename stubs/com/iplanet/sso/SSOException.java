/*
 * Stand-in for the single sign-on service's exception.
 */
package com.iplanet.sso;

public class SSOException extends Exception {
    public SSOException(String message) {
        super(message);
    }
}
