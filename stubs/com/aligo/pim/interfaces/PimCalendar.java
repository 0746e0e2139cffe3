/*
 * Stand-in for the PIM library: a calendar folder.
 */
package com.aligo.pim.interfaces;

import com.aligo.pim.exceptions.PimException;

public interface PimCalendar extends PimFolder {
    PimAppointmentItems getAppointmentItems() throws PimException;
}
