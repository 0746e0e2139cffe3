/*
 * Stand-in for the calendar API's event.
 */
package com.sun.comclient.calendar;

public class VEvent extends CalendarComponent {
    private DateTime end;

    public DateTime getEnd() {
        return end;
    }

    public void setEnd(DateTime end) {
        this.end = end;
    }
}
