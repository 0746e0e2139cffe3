/*
 * Stand-in for the PIM library: an appointment.
 */
package com.aligo.pim.interfaces;

import com.aligo.pim.exceptions.PimException;

import java.util.Date;

public interface PimAppointmentItem {
    String getSubject();

    void setSubject(String subject);

    Date getStartTime();

    void setStartTime(Date start);

    Date getEndTime();

    void setEndTime(Date end);

    void update() throws PimException;

    void delete() throws PimException;
}
