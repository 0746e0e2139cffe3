package com.sun.ssoadapter.calendar.pim;

import com.aligo.pim.exceptions.PimException;
import com.aligo.pim.interfaces.PimTaskItem;
import com.sun.comclient.calendar.VTodo;

/**
 * A task over a PIM task: the task's subject, start date and due date are the todo's summary,
 * start and due.
 */
public class APimTask extends VTodo {
    private final APimCalendar calendar;
    private PimTaskItem item;
    private boolean isNew;

    public APimTask(APimCalendar calendar, PimTaskItem item) {
        this(calendar, item, false);
    }

    /**
     * @param isNew true for a task that update() first creates in the task folder
     */
    public APimTask(APimCalendar calendar, PimTaskItem item, boolean isNew) {
        this.calendar = calendar;
        this.item = item;
        this.isNew = isNew;
        if (item != null) {
            setSummary(item.getSubject());
            setStart(APimEvent.toDateTime(item.getStartDate()));
            setDue(APimEvent.toDateTime(item.getDueDate()));
        }
    }

    /**
     * Writes the summary, start and due date to the task and saves it.
     */
    void update() throws PimException {
        if (isNew) {
            item = calendar.getTaskItems().addTaskItem();
            isNew = false;
        }
        item.setSubject(getSummary());
        item.setStartDate(APimEvent.toDate(getStart()));
        item.setDueDate(APimEvent.toDate(getDue()));
        item.update();
    }

    void delete() throws PimException {
        item.delete();
    }
}
