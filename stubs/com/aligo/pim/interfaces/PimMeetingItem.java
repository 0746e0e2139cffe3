/*
 * Stand-in for the PIM library: a meeting invitation.
 */
package com.aligo.pim.interfaces;

import com.aligo.pim.exceptions.PimException;

public interface PimMeetingItem {
    PimAppointmentItem getAssociatedAppointmentItem() throws PimException;
}
