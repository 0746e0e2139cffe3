/*
 * Stand-in for the PIM library: an address book folder.
 */
package com.aligo.pim.interfaces;

import com.aligo.pim.exceptions.PimException;

public interface PimAddressBook extends PimFolder {
    PimFolders getFolders() throws PimException;
}
