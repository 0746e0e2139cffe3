/*
 * Stand-in for the PIM library: the tasks of a task folder, walked with a cursor.
 */
package com.aligo.pim.interfaces;

import com.aligo.pim.exceptions.PimException;

public interface PimTaskItems {
    PimTaskItemFilter getTaskItemFilter();

    PimTaskItem getFirstTaskItem() throws PimException;

    PimTaskItem getNextTaskItem() throws PimException;

    /**
     * A new task, stored by its update().
     */
    PimTaskItem addTaskItem() throws PimException;
}
