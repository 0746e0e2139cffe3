/*
 * Stand-in for the calendar API's date and time.
 */
package com.sun.comclient.calendar;

import java.util.Date;

public class DateTime {
    private final Date time;

    public DateTime(Date time) {
        this.time = time;
    }

    public Date getTime() {
        return time;
    }
}
