/*
 * Stand-in for the PIM library: the appointments of a calendar folder, walked with a cursor.
 */
package com.aligo.pim.interfaces;

import com.aligo.pim.exceptions.PimException;

public interface PimAppointmentItems {
    PimAppointmentItemFilter getAppointmentItemFilter();

    PimAppointmentItem getFirstAppointmentItem() throws PimException;

    PimAppointmentItem getNextAppointmentItem() throws PimException;

    /**
     * A new appointment, stored by its update().
     */
    PimAppointmentItem addAppointmentItem() throws PimException;
}
