/*
 * Stand-in for the PIM library: a user's address entry.
 */
package com.aligo.pim.interfaces;

import com.aligo.pim.PimBusyStatusType;
import com.aligo.pim.exceptions.PimException;

import java.util.Date;

public interface PimAddressEntryItem {
    String getName() throws PimException;

    PimBusyStatusType getBusyStatusType(Date start, Date end, int interval) throws PimException;
}
