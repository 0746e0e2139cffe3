/*
 * Stand-in for the PIM library: the appointments or tasks of a folder of the in-memory mail server,
 * walked with a cursor. It is its own filter: a range set on it limits the walk to the items that
 * overlap it.
 */
package com.aligo.pim;

import com.aligo.pim.interfaces.PimAppointmentItem;
import com.aligo.pim.interfaces.PimAppointmentItemFilter;
import com.aligo.pim.interfaces.PimAppointmentItems;
import com.aligo.pim.interfaces.PimTaskItem;
import com.aligo.pim.interfaces.PimTaskItemFilter;
import com.aligo.pim.interfaces.PimTaskItems;

import java.util.Date;
import java.util.Iterator;

/**
 * One view holds a single range and cursor for both appointments and tasks; first() snapshots the
 * folder's saved items, and each hit is a fresh copy, so edits reach the folder only through
 * update().
 */
class PimMemoryItems implements PimAppointmentItems, PimTaskItems, PimAppointmentItemFilter, PimTaskItemFilter {
    private final PimMemoryFolder folder;
    private Date start;
    private Date end;
    private Iterator<PimMemoryItem> cursor;

    PimMemoryItems(PimMemoryFolder folder) {
        this.folder = folder;
    }

    public PimAppointmentItemFilter getAppointmentItemFilter() {
        return this;
    }

    public PimTaskItemFilter getTaskItemFilter() {
        return this;
    }

    public void setStartTime(Date start) {
        this.start = start;
    }

    public void setEndTime(Date end) {
        this.end = end;
    }

    public void setStartDate(Date start) {
        this.start = start;
    }

    public void setDueDate(Date due) {
        this.end = due;
    }

    public PimAppointmentItem getFirstAppointmentItem() {
        return first();
    }

    public PimAppointmentItem getNextAppointmentItem() {
        return next();
    }

    public PimTaskItem getFirstTaskItem() {
        return first();
    }

    public PimTaskItem getNextTaskItem() {
        return next();
    }

    public PimAppointmentItem addAppointmentItem() {
        return new PimMemoryItem(folder, null);
    }

    public PimTaskItem addTaskItem() {
        return new PimMemoryItem(folder, null);
    }

    private PimMemoryItem first() {
        cursor = folder.savedItems().iterator();
        return next();
    }

    private PimMemoryItem next() {
        while (cursor.hasNext()) {
            PimMemoryItem saved = cursor.next();
            if (saved.overlaps(start, end)) {
                return new PimMemoryItem(folder, saved);
            }
        }
        return null;
    }
}
