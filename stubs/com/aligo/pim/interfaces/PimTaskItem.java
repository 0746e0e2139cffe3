/*
 * Stand-in for the PIM library: a task.
 */
package com.aligo.pim.interfaces;

import com.aligo.pim.exceptions.PimException;

import java.util.Date;

public interface PimTaskItem {
    String getSubject();

    void setSubject(String subject);

    Date getStartDate();

    void setStartDate(Date start);

    Date getDueDate();

    void setDueDate(Date due);

    void update() throws PimException;

    void delete() throws PimException;
}
