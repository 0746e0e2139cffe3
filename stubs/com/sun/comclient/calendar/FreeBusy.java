/*
 * Stand-in for the calendar API's free/busy period: a status over a time range.
 */
package com.sun.comclient.calendar;

public class FreeBusy {
    private final String type;
    private final DateTime start;
    private final DateTime end;

    public FreeBusy(String type, DateTime start, DateTime end) {
        this.type = type;
        this.start = start;
        this.end = end;
    }

    public String getType() {
        return type;
    }

    public DateTime getStart() {
        return start;
    }

    public DateTime getEnd() {
        return end;
    }
}
