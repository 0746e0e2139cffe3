package com.sun.ssoadapter;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Debug log of the SSO adapters, over java.util.logging. Messages go out at FINE, errors at SEVERE.
 */
public class SSOAdapterDebug {
    private static final Logger logger = Logger.getLogger("com.sun.ssoadapter");

    public static boolean messageEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    public static void logMessage(String message) {
        logger.fine(message);
    }

    public static void logMessage(String message, Throwable t) {
        logger.log(Level.FINE, message, t);
    }

    public static void logError(String message, Throwable t) {
        logger.log(Level.SEVERE, message, t);
    }
}
