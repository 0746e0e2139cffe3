package com.sun.ssoadapter;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Thrown by validate() with the ID of the message that tells what is wrong.
 */
public class ValidationException extends Exception {
    private String errorMessageID;

    public void setErrorMessageID(String errorMessageID) {
        this.errorMessageID = errorMessageID;
    }

    /**
     * Returns the message for the error message ID from the named resource bundle.
     */
    public String getLocalizedMessage(String bundleName, Locale locale) {
        return ResourceBundle.getBundle(bundleName, locale).getString(errorMessageID);
    }
}
