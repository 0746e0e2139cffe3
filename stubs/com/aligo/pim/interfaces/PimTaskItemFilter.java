/*
 * Stand-in for the PIM library: limits the tasks walked to those overlapping a range.
 */
package com.aligo.pim.interfaces;

import java.util.Date;

public interface PimTaskItemFilter {
    void setStartDate(Date start);

    void setDueDate(Date due);
}
