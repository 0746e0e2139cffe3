/*
 * Stand-in for the calendar API's CalendarStoreException.
 */
package com.sun.comclient.calendar;

public class CalendarStoreException extends CalendarException {
    public CalendarStoreException(String message) {
        super(message);
    }
}
