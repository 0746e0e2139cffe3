/*
 * Stand-in for the calendar API's CalendarException.
 */
package com.sun.comclient.calendar;

public class CalendarException extends Exception {
    public CalendarException(String message) {
        super(message);
    }
}
