/*
 * Stand-in for the calendar API's OperationNotSupportedException.
 */
package com.sun.comclient.calendar;

public class OperationNotSupportedException extends CalendarException {
    public OperationNotSupportedException(String message) {
        super(message);
    }
}
