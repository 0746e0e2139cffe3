package com.sun.ssoadapter.calendar.pim;

import com.aligo.pim.exceptions.PimException;
import com.aligo.pim.interfaces.PimAppointmentItem;
import com.aligo.pim.interfaces.PimMeetingItem;
import com.sun.comclient.calendar.DateTime;
import com.sun.comclient.calendar.VEvent;

import java.util.Date;

/**
 * An event over a PIM appointment: the appointment's subject, start and end are the event's
 * summary, start and end.
 */
public class APimEvent extends VEvent {
    private final APimCalendar calendar;
    private PimAppointmentItem item;
    private boolean isNew;

    public APimEvent(APimCalendar calendar, PimAppointmentItem item) {
        this(calendar, item, false, null);
    }

    /**
     * @param isNew true for an event that update() first creates in the calendar folder
     * @param meeting the invitation the appointment belongs to, or null; not kept
     */
    public APimEvent(APimCalendar calendar, PimAppointmentItem item, boolean isNew, PimMeetingItem meeting) {
        this.calendar = calendar;
        this.item = item;
        this.isNew = isNew;
        if (item != null) {
            setSummary(item.getSubject());
            setStart(toDateTime(item.getStartTime()));
            setEnd(toDateTime(item.getEndTime()));
        }
    }

    static DateTime toDateTime(Date date) {
        return date == null ? null : new DateTime(date);
    }

    static Date toDate(DateTime dateTime) {
        return dateTime == null ? null : dateTime.getTime();
    }

    /**
     * Writes the summary, start and end to the appointment and saves it.
     */
    void update() throws PimException {
        if (isNew) {
            item = calendar.getAppointmentItems().addAppointmentItem();
            isNew = false;
        }
        item.setSubject(getSummary());
        item.setStartTime(toDate(getStart()));
        item.setEndTime(toDate(getEnd()));
        item.update();
    }

    void delete() throws PimException {
        item.delete();
    }
}
