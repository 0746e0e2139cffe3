/*
 * Stand-in for the PIM library: limits the appointments walked to those overlapping a range.
 */
package com.aligo.pim.interfaces;

import java.util.Date;

public interface PimAppointmentItemFilter {
    void setStartTime(Date start);

    void setEndTime(Date end);
}
