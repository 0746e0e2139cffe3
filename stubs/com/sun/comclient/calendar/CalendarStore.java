/*
 * Stand-in for the calendar API's store: connects with a URL and opens calendars by id.
 */
package com.sun.comclient.calendar;

public abstract class CalendarStore {
    private final CalendarSession session;

    protected CalendarStore(CalendarSession session) {
        this.session = session;
    }

    public CalendarSession getSession() {
        return session;
    }

    public void connect(URLName url) throws CalendarStoreException {
        connectURL(url);
    }

    /**
     * Opens the calendar with this id, or the default calendar when the id is null.
     */
    public ICalendar openCalendar(String calId) throws CalendarStoreException {
        return loadCalendar(calId == null ? getDefaultCalendarId() : calId);
    }

    protected abstract void connectURL(URLName url) throws CalendarStoreException;

    protected abstract String getDefaultCalendarId();

    protected abstract ICalendar loadCalendar(String calId) throws CalendarStoreException;
}
