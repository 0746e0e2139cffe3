/*
 * Stand-in for the calendar API's free/busy component: its free/busy periods.
 */
package com.sun.comclient.calendar;

public class VFreeBusy extends CalendarComponent {
    private final FreeBusy[] freeBusy;

    public VFreeBusy(FreeBusy[] freeBusy) {
        this.freeBusy = freeBusy;
    }

    public FreeBusy[] getFreeBusy() {
        return freeBusy;
    }
}
