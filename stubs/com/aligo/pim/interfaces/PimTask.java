/*
 * Stand-in for the PIM library: a task folder.
 */
package com.aligo.pim.interfaces;

import com.aligo.pim.exceptions.PimException;

public interface PimTask extends PimFolder {
    PimTaskItems getTaskItems() throws PimException;
}
