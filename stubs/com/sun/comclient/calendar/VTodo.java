/*
 * Stand-in for the calendar API's task.
 */
package com.sun.comclient.calendar;

public class VTodo extends CalendarComponent {
    private DateTime due;

    public DateTime getDue() {
        return due;
    }

    public void setDue(DateTime due) {
        this.due = due;
    }
}
