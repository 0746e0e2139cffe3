/*
 * Stand-in for the PIM library: an appointment or a task of the in-memory mail server. Items handed
 * out are copies of the saved ones: update() writes a copy back, or saves a new item; delete()
 * removes the saved one.
 */
package com.aligo.pim;

import com.aligo.pim.exceptions.PimException;
import com.aligo.pim.interfaces.PimAppointmentItem;
import com.aligo.pim.interfaces.PimTaskItem;

import java.util.Date;

class PimMemoryItem implements PimAppointmentItem, PimTaskItem {
    private final PimMemoryFolder folder;
    private PimMemoryItem saved;
    private String subject;
    private Date start;
    private Date end;

    PimMemoryItem(PimMemoryFolder folder, PimMemoryItem saved) {
        this.folder = folder;
        this.saved = saved;
        if (saved != null) {
            copy(saved, this);
        }
    }

    private static void copy(PimMemoryItem from, PimMemoryItem to) {
        to.subject = from.subject;
        to.start = from.start;
        to.end = from.end;
    }

    /**
     * An unset bound, of the range or of the item, is open.
     */
    boolean overlaps(Date rangeStart, Date rangeEnd) {
        return (rangeEnd == null || start == null || start.before(rangeEnd))
                && (rangeStart == null || end == null || end.after(rangeStart));
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Date getStartTime() {
        return start;
    }

    public void setStartTime(Date start) {
        this.start = start;
    }

    public Date getEndTime() {
        return end;
    }

    public void setEndTime(Date end) {
        this.end = end;
    }

    public Date getStartDate() {
        return start;
    }

    public void setStartDate(Date start) {
        this.start = start;
    }

    public Date getDueDate() {
        return end;
    }

    public void setDueDate(Date due) {
        this.end = due;
    }

    public void update() {
        if (saved == null) {
            saved = new PimMemoryItem(folder, null);
        }
        synchronized (folder) {
            copy(this, saved);
            folder.save(saved);
        }
    }

    public void delete() throws PimException {
        if (saved == null || !folder.remove(saved)) {
            throw new PimException("Item is not saved");
        }
        saved = null;
    }
}
