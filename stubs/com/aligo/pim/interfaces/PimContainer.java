/*
 * Stand-in for the PIM library: a connection to one user's mailbox.
 */
package com.aligo.pim.interfaces;

import com.aligo.pim.PimFolderType;
import com.aligo.pim.exceptions.PimException;

public interface PimContainer {
    PimUserInfo addUserInfo() throws PimException;

    void logon() throws PimException;

    void logoff() throws PimException;

    PimFolder getFolder(PimFolderType type) throws PimException;

    PimAddressEntryItem getCurrentUser() throws PimException;
}
