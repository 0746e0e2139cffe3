/*
 * Stand-in for the calendar API's calendar component, with its summary and start.
 */
package com.sun.comclient.calendar;

public abstract class CalendarComponent {
    private String summary;
    private DateTime start;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public DateTime getStart() {
        return start;
    }

    public void setStart(DateTime start) {
        this.start = start;
    }
}
