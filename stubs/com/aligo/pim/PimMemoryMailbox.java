/*
 * Stand-in for the PIM library: one user's mailbox on the in-memory mail server, which is also the
 * user's address entry.
 */
package com.aligo.pim;

import com.aligo.pim.lotus.LotusPimAddressEntryItem;

import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

class PimMemoryMailbox implements LotusPimAddressEntryItem {
    private final String name;
    private final Map<PimFolderType, PimMemoryFolder> folders =
            new EnumMap<PimFolderType, PimMemoryFolder>(PimFolderType.class);

    PimMemoryMailbox(String name) {
        this.name = name;
    }

    synchronized PimMemoryFolder getFolder(PimFolderType type) {
        return folders.computeIfAbsent(type, t -> new PimMemoryFolder(t.name()));
    }

    public String getName() {
        return name;
    }

    public String getMailFileName() {
        return "mail/" + name + ".nsf";
    }

    /**
     * BUSY when a saved appointment overlaps the range, else FREE.
     */
    public PimBusyStatusType getBusyStatusType(Date start, Date end, int interval) {
        for (PimMemoryItem item : getFolder(PimFolderType.CALENDAR).savedItems()) {
            if (item.overlaps(start, end)) {
                return PimBusyStatusType.BUSY;
            }
        }
        return PimBusyStatusType.FREE;
    }
}
