/*
 * Stand-in for the calendar API's calendar: the calls a host makes on it.
 */
package com.sun.comclient.calendar;

import java.util.TimeZone;

public abstract class ICalendar {
    private final CalendarStore store;
    protected String calId;

    protected ICalendar(CalendarStore store, String calId) {
        this.store = store;
        this.calId = calId;
    }

    public CalendarStore getStore() {
        return store;
    }

    public abstract VEvent createEvent() throws CalendarException;

    public abstract VTodo createTodo() throws CalendarException;

    /**
     * @param types bit mask of component types: 1 for events, 2 for todos, 4 for freebusy
     */
    public abstract CalendarComponent[] fetchComponents(DateTime start, DateTime end, int types)
            throws CalendarException;

    public abstract void addEvent(VEvent event, boolean send) throws CalendarException;

    public abstract void addTodo(VTodo task, boolean send) throws CalendarException;

    public abstract void modifyEvent(VEvent event, String modifier, boolean send) throws CalendarException;

    public abstract void modifyTodo(VTodo task, String modifier, boolean send) throws CalendarException;

    public abstract void deleteEvent(VEvent event, String modifier, boolean send) throws CalendarException;

    public abstract void deleteTodo(VTodo task, String modifier, boolean send) throws CalendarException;

    public abstract void setTimeZone(TimeZone tz);

    public abstract TimeZone getTimeZone();
}
