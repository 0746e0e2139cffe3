/*
 * Stand-in for the calendar API's session: its properties and its time zone.
 */
package com.sun.comclient.calendar;

import java.util.Properties;
import java.util.TimeZone;

/**
 * The time zone is null until it is set, and property reads and writes go straight to the
 * Properties passed in.
 */
public class CalendarSession {
    private final Properties properties;
    private TimeZone timeZone;

    public CalendarSession(Properties properties) {
        this.properties = properties;
    }

    public String getProperty(String name) {
        return properties.getProperty(name);
    }

    public String getProperty(String name, String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }

    public void setProperty(String name, String value) {
        properties.setProperty(name, value);
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }
}
