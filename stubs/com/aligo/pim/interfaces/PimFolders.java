/*
 * Stand-in for the PIM library: the folders below a folder.
 */
package com.aligo.pim.interfaces;

import com.aligo.pim.exceptions.PimException;

public interface PimFolders {
    int getCount() throws PimException;

    PimFolder getFolder(int index) throws PimException;

    PimFolder getFolder(String id) throws PimException;

    /**
     * Adds a folder; its ID is its name.
     */
    PimFolder addFolder(String name) throws PimException;
}
