package com.sun.ssoadapter.calendar.pim;

import com.sun.comclient.calendar.FreeBusy;
import com.sun.comclient.calendar.VFreeBusy;

/**
 * A free/busy component over the busy status that the PIM reports.
 */
public class APimFreeBusy extends VFreeBusy {
    /**
     * @param isNew whether the component is new; one read from the PIM is not
     */
    public APimFreeBusy(boolean isNew, FreeBusy[] freeBusy) {
        super(freeBusy);
    }
}
